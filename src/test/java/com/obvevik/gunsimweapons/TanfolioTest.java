/*
 * Robolectric tests for the Tanfolio activity with a fourteen-round magazine. triggerButton is
 * touched to fire, and reloadIcon shows the empty state and is clicked to reload. Each test starts
 * a fresh screen and settles after every action. It then checks ammoCount, visibility, and which
 * of soundFire, soundDry and soundReload played; private fields such as rotateAngleFactor and
 * smokeScaleMax are read by name.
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
public class TanfolioTest {

	// The trigger is wired as an OnTouchListener: a press fires
	private static void touchTrigger(Tanfolio gun) {
		// A lone ACTION_DOWN with no ACTION_UP after it, so the touch listener must fire on the
		// press alone.
		gun.triggerButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ScreenTests.settle();
	}

	/**
	 * Fourteen touches, the starting count, leave the magazine at zero.
	 */
	private static void emptyMagazine(Tanfolio gun) {
		for (int i = 0; i < 14; i++) {
			touchTrigger(gun);
		}
	}

	@Test
	public void startUpLaysOutTheBulletsAndEnablesTheTrigger() {
		Tanfolio gun = ScreenTests.start(Tanfolio.class);
		// Ids 1000 to 1013, fourteen views for fourteen starting rounds.
		for (int id = 1000; id < 1014; id++) {
			assertNotNull(gun.findViewById(id));
		}
		assertTrue(gun.triggerButton.isClickable());
	}

	@Test
	public void touchingTheTriggerFires() {
		Tanfolio gun = ScreenTests.start(Tanfolio.class);
		touchTrigger(gun);
		// One shot takes the count from 14 to 13.
		assertEquals(13, gun.ammoCount);
		assertTrue(shadowOf(ScreenTests.pool(gun, "soundFire")).wasResourcePlayed(R.raw.tanfolio_shot));
		assertEquals(View.INVISIBLE, gun.reloadIcon.getVisibility());
		for (int i = 0; i < 13; i++) {
			touchTrigger(gun);
		}
		assertEquals(0, gun.ammoCount);
		// reloadIcon appears only once thirteen more touches bring the count to zero.
		assertEquals(View.VISIBLE, gun.reloadIcon.getVisibility());
	}

	@Test
	public void touchingTheTriggerWhenEmptyPlaysTheDryClick() {
		Tanfolio gun = ScreenTests.start(Tanfolio.class);
		emptyMagazine(gun);
		// soundFire is private and read by name; clearing its record scopes the assertFalse to the
		// empty touch.
		shadowOf(ScreenTests.pool(gun, "soundFire")).clearPlayed();
		touchTrigger(gun);
		assertEquals(0, gun.ammoCount);
		// An empty trigger must play dry_fire through soundDry and leave the count at zero.
		assertTrue(shadowOf(gun.soundDry).wasResourcePlayed(R.raw.dry_fire));
		assertFalse(shadowOf(ScreenTests.pool(gun, "soundFire")).wasResourcePlayed(R.raw.tanfolio_shot));
	}

	@Test
	public void reloadRefillsTheRoundsAndEnablesTheTrigger() {
		Tanfolio gun = ScreenTests.start(Tanfolio.class);
		emptyMagazine(gun);
		// Clicking reloadIcon starts the reload; after settling, both triggerButton and
		// fireButtonView must be clickable again.
		gun.reloadIcon.performClick();
		ScreenTests.settle();
		assertEquals(14, gun.ammoCount);
		assertTrue(gun.triggerButton.isClickable());
		assertTrue(gun.fireButtonView.isClickable());
		assertEquals(View.INVISIBLE, gun.reloadIcon.getVisibility());
		assertTrue(shadowOf(gun.soundReload).wasResourcePlayed(R.raw.mag_out));
	}

	@Test
	public void closingTheSettingsAppliesUnlimitedAmmo() {
		Tanfolio gun = ScreenTests.start(Tanfolio.class);
		// The settings view opens the dialog, and unlimited ammo applies once it closes, so a
		// touch must leave all 14 rounds.
		gun.findViewById(R.id.settings).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ammoButton).performClick();
		ScreenTests.closeSettings();
		touchTrigger(gun);
		assertEquals(14, gun.ammoCount);
	}

	@Test
	public void shakeFiresWhenTheShakePreferenceIsOn() {
		// The preference is written before start; one shake then fires once, leaving 13.
		ScreenTests.setPreference("shake", true);
		Tanfolio gun = ScreenTests.start(Tanfolio.class);
		ScreenTests.shake();
		assertEquals(13, gun.ammoCount);
	}

	@Test
	public void shakeDoesNotFireWhenTheShakePreferenceIsOff() {
		Tanfolio gun = ScreenTests.start(Tanfolio.class);
		ScreenTests.shake();
		assertEquals(14, gun.ammoCount);
	}

	@Test
	public void backButtonGoesBack() {
		Tanfolio gun = ScreenTests.start(Tanfolio.class);
		gun.findViewById(R.id.backButton).performClick();
		assertTrue(gun.isFinishing());
	}

	/**
	 * Runs on a 720 by 1280 dp screen; rotateAngleFactor and smokeScaleMax only need to be above
	 * zero after the manual focus call.
	 */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void windowFocusOnAMidSizeScreenSizesTheRecoilAndTheSmoke() {
		Tanfolio gun = ScreenTests.start(Tanfolio.class);
		gun.onWindowFocusChanged(true);
		assertTrue((float) ScreenTests.field(gun, "rotateAngleFactor") > 0);
		assertTrue((float) ScreenTests.field(gun, "smokeScaleMax") > 0);
	}
}
