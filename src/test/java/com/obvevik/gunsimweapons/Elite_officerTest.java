/*
 * Robolectric tests that start an Elite_officer screen through ScreenTests and drive it as a user
 * would: trigger touches, clicks on the reload indicator, settings and back buttons, and simulated
 * shakes. Each test checks the resulting ammoCount, the trigger's clickability, the indicator's
 * visibility or which sound resources the pools played. A full magazine holds seven rounds, laid
 * out as views with ids 1000 to 1006.
 */
package com.obvevik.gunsimweapons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Elite_officerTest {

	// The trigger is wired as an OnTouchListener: a press fires
	private static void touchTrigger(Elite_officer officer) {
		// The press is a single ACTION_DOWN at time and position zero, and ScreenTests.settle runs
		// after it before anything is checked.
		officer.fireButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ScreenTests.settle();
	}

	private static void emptyMagazine(Elite_officer officer) {
		// Seven presses spend the full magazine of seven, leaving ammoCount at zero.
		for (int i = 0; i < 7; i++) {
			touchTrigger(officer);
		}
	}

	@Test
	public void startUpLaysOutTheRoundsAndEnablesTheTrigger() {
		Elite_officer officer = ScreenTests.start(Elite_officer.class);
		for (int id = 1000; id < 1007; id++) {
			assertNotNull(officer.findViewById(id));
		}
		assertTrue(officer.fireButton.isClickable());
	}

	@Test
	public void touchingTheTriggerFires() {
		Elite_officer officer = ScreenTests.start(Elite_officer.class);
		touchTrigger(officer);
		// One shot takes the count from 7 to 6. The reload indicator stays hidden until the
		// seventh shot brings the count to 0.
		assertEquals(6, officer.ammoCount);
		assertTrue(shadowOf(ScreenTests.pool(officer, "shotSounds")).wasResourcePlayed(R.raw.shoot));
		assertEquals(View.INVISIBLE, officer.reloadIndicator.getVisibility());
		for (int i = 0; i < 6; i++) {
			touchTrigger(officer);
		}
		assertEquals(0, officer.ammoCount);
		assertEquals(View.VISIBLE, officer.reloadIndicator.getVisibility());
	}

	@Test
	public void touchingTheTriggerWhenEmptyPlaysTheDrySound() {
		Elite_officer officer = ScreenTests.start(Elite_officer.class);
		emptyMagazine(officer);
		// Clearing the shot pool's record first means the later assertFalse sees only what the
		// empty press played.
		shadowOf(ScreenTests.pool(officer, "shotSounds")).clearPlayed();
		touchTrigger(officer);
		assertEquals(0, officer.ammoCount);
		assertTrue(shadowOf(officer.emptySounds).wasResourcePlayed(R.raw.dry_empty_6));
		assertFalse(shadowOf(ScreenTests.pool(officer, "shotSounds")).wasResourcePlayed(R.raw.shoot));
	}

	@Test
	public void reloadRefillsTheRoundsAndEnablesTheTrigger() {
		Elite_officer officer = ScreenTests.start(Elite_officer.class);
		emptyMagazine(officer);
		// The reload indicator also acts as the reload button. After settling, the count is back
		// at 7 and the bolt pool has played shoot2.
		officer.reloadIndicator.performClick();
		ScreenTests.settle();
		assertEquals(7, officer.ammoCount);
		assertTrue(officer.fireButton.isClickable());
		assertEquals(View.INVISIBLE, officer.reloadIndicator.getVisibility());
		assertTrue(shadowOf(officer.boltSounds).wasResourcePlayed(R.raw.shoot2));
	}

	@Test
	public void closingTheSettingsAppliesUnlimitedAmmo() {
		Elite_officer officer = ScreenTests.start(Elite_officer.class);
		touchTrigger(officer);
		officer.findViewById(R.id.officer_info_button).performClick();
		// Pressing ammoButton in the latest dialog turns ammo mode on. Closing the dialog refills
		// the count from 6 to 7, and a further shot leaves it at 7.
		ShadowDialog.getLatestDialog().findViewById(R.id.ammoButton).performClick();
		ScreenTests.closeSettings();
		assertEquals(7, officer.ammoCount);
		touchTrigger(officer);
		assertEquals(7, officer.ammoCount);
	}

	@Test
	public void shakeFiresWhenTheShakePreferenceIsOn() {
		// The preference is set before the screen starts, so the screen picks it up at startup
		// rather than through the settings dialog.
		ScreenTests.setPreference("shake", true);
		Elite_officer officer = ScreenTests.start(Elite_officer.class);
		ScreenTests.shake();
		assertEquals(6, officer.ammoCount);
	}

	@Test
	public void shakeDoesNotFireWhenTheShakePreferenceIsOff() {
		Elite_officer officer = ScreenTests.start(Elite_officer.class);
		ScreenTests.shake();
		assertEquals(7, officer.ammoCount);
	}

	@Test
	public void backButtonGoesBack() {
		Elite_officer officer = ScreenTests.start(Elite_officer.class);
		officer.findViewById(R.id.back_button).performClick();
		assertTrue(officer.isFinishing());
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void windowFocusOnAMidSizeScreenSizesTheRecoilAndTheSmoke() {
		Elite_officer officer = ScreenTests.start(Elite_officer.class);
		officer.onWindowFocusChanged(true);
		assertTrue((float) ScreenTests.field(officer, "scaleBase") > 0);
		assertTrue((float) ScreenTests.field(officer, "flashScaleX") > 0);
	}
}
