/*
 * Robolectric tests that drive the Witness screen as a user would and check its round count, the
 * views it shows and the sounds it plays. Each test starts a fresh screen through ScreenTests,
 * acts on it, then reads its fields directly. The magazine holds 15 rounds here, and most tests
 * start by emptying it with 15 presses. Settings and the shake preference are set up before
 * acting, so the screen sees them when it needs them.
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
public class WitnessTest {

	// The trigger is wired as an OnTouchListener: a press fires
	private static void touchTrigger(Witness witness) {
		// A lone ACTION_DOWN at (0,0) with no matching ACTION_UP is sent, so these tests expect
		// the press by itself to fire.
		witness.fireButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ScreenTests.settle();
	}

	private static void emptyMagazine(Witness witness) {
		// Fifteen presses spend every round, so the next press lands on an empty magazine.
		for (int i = 0; i < 15; i++) {
			touchTrigger(witness);
		}
	}

	@Test
	public void startUpLaysOutTheBulletGridAndEnablesTheTrigger() {
		Witness witness = ScreenTests.start(Witness.class);
		// Ids 1000 to 1014 give one view per round, 15 in all, and they are looked up inside
		// bulletLayer.
		for (int id = 1000; id < 1015; id++) {
			assertNotNull(witness.bulletLayer.findViewById(id));
		}
		assertTrue(witness.fireButton.isClickable());
	}

	@Test
	public void touchingTheTriggerFires() {
		Witness witness = ScreenTests.start(Witness.class);
		touchTrigger(witness);
		// One shot takes the count from 15 to 14.
		assertEquals(14, witness.ammoLeft);
		assertTrue(shadowOf(ScreenTests.pool(witness, "soundFire")).wasResourcePlayed(R.raw.witness_shot));
		// The overlay stays hidden while rounds remain and appears only once the count reaches 0.
		assertEquals(View.INVISIBLE, witness.hudOverlay.getVisibility());
		for (int i = 0; i < 14; i++) {
			touchTrigger(witness);
		}
		assertEquals(0, witness.ammoLeft);
		assertEquals(View.VISIBLE, witness.hudOverlay.getVisibility());
	}

	@Test
	public void touchingTheTriggerWhenEmptyPlaysTheDryClick() {
		Witness witness = ScreenTests.start(Witness.class);
		emptyMagazine(witness);
		// The recorded shots are cleared here, so the check at the end sees only what the dry
		// press played.
		shadowOf(ScreenTests.pool(witness, "soundFire")).clearPlayed();
		touchTrigger(witness);
		assertEquals(0, witness.ammoLeft);
		assertTrue(shadowOf(witness.soundClick).wasResourcePlayed(R.raw.dry_fire));
		assertFalse(shadowOf(ScreenTests.pool(witness, "soundFire")).wasResourcePlayed(R.raw.witness_shot));
	}

	@Test
	public void reloadRefillsTheRoundsAndEnablesTheTrigger() {
		Witness witness = ScreenTests.start(Witness.class);
		emptyMagazine(witness);
		// Clicking the overlay that appeared at zero is what reloads.
		witness.hudOverlay.performClick();
		ScreenTests.settle();
		assertEquals(15, witness.ammoLeft);
		assertTrue(witness.fireButton.isClickable());
		assertEquals(View.INVISIBLE, witness.hudOverlay.getVisibility());
		assertTrue(shadowOf(witness.soundReload).wasResourcePlayed(R.raw.mag_out));
	}

	@Test
	public void closingTheSettingsAppliesUnlimitedAmmo() {
		Witness witness = ScreenTests.start(Witness.class);
		witness.findViewById(R.id.shot_big_ammo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ammoButton).performClick();
		ScreenTests.closeSettings();
		touchTrigger(witness);
		// With unlimited ammo on, a shot leaves the count at 15.
		assertEquals(15, witness.ammoLeft);
	}

	@Test
	public void shakeFiresWhenTheShakePreferenceIsOn() {
		// The preference is written before the screen starts, so it is already in place when the
		// screen sets itself up.
		ScreenTests.setPreference("shake", true);
		Witness witness = ScreenTests.start(Witness.class);
		ScreenTests.shake();
		assertEquals(14, witness.ammoLeft);
	}

	@Test
	public void shakeDoesNotFireWhenTheShakePreferenceIsOff() {
		Witness witness = ScreenTests.start(Witness.class);
		ScreenTests.shake();
		assertEquals(15, witness.ammoLeft);
	}

	@Test
	public void backButtonGoesBack() {
		Witness witness = ScreenTests.start(Witness.class);
		witness.findViewById(R.id.back_button).performClick();
		assertTrue(witness.isFinishing());
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void windowFocusOnAMidSizeScreenSizesTheRecoilAndTheSmoke() {
		Witness witness = ScreenTests.start(Witness.class);
		// Focus is given by a direct call, and the qualifier above sets a 720 by 1280 dp screen;
		// both sizes are read by field name.
		witness.onWindowFocusChanged(true);
		assertTrue((float) ScreenTests.field(witness, "animUnit") > 0);
		assertTrue((float) ScreenTests.field(witness, "puffScaleX") > 0);
	}
}
