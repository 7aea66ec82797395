/*
 * Robolectric tests for the Pis1 activity with a ten-round magazine. The trigger is reloadButton,
 * driven by touch, while reloadIndicator both shows the empty state and starts the reload when
 * clicked. Each test starts a fresh screen, acts on it, settles the looper, and then checks
 * ammoLeft, visibility, and which SoundPool played which raw resource. Private fields such as
 * shotSound, baseSize and scaleMaxf are read by name through ScreenTests.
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
public class Pis1Test {

	// The trigger (auto_reset_reloadButton) is wired as an OnTouchListener: a press fires
	private static void touchTrigger(Pis1 pistol) {
		// A lone ACTION_DOWN with no ACTION_UP sent after it; only the touch listener sees it.
		pistol.reloadButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Settling after each touch lets the shot's posted work and animations end before the next
		// touch or assertion.
		ScreenTests.settle();
	}

	/**
	 * Ten touches empty the ten-round start, so the count ends at zero.
	 */
	private static void emptyMagazine(Pis1 pistol) {
		for (int i = 0; i < 10; i++) {
			touchTrigger(pistol);
		}
	}

	@Test
	public void startUpBuildsTheCellsAndEnablesTheTrigger() {
		Pis1 pistol = ScreenTests.start(Pis1.class);
		// Ids 1000 to 1009, one view for each of the ten starting rounds.
		for (int id = 1000; id < 1010; id++) {
			assertNotNull(pistol.findViewById(id));
		}
		assertTrue(pistol.reloadButton.isClickable());
	}

	@Test
	public void touchingTheTriggerFires() {
		Pis1 pistol = ScreenTests.start(Pis1.class);
		touchTrigger(pistol);
		assertEquals(9, pistol.ammoLeft);
		assertTrue(shadowOf(ScreenTests.pool(pistol, "shotSound")).wasResourcePlayed(R.raw.pis1_shot));
		// The indicator stays hidden while any round is left, and appears once the tenth touch
		// brings ammoLeft to zero.
		assertEquals(View.INVISIBLE, pistol.reloadIndicator.getVisibility());
		for (int i = 0; i < 9; i++) {
			touchTrigger(pistol);
		}
		assertEquals(0, pistol.ammoLeft);
		assertEquals(View.VISIBLE, pistol.reloadIndicator.getVisibility());
	}

	@Test
	public void touchingTheTriggerWhenEmptyPlaysTheDryClick() {
		Pis1 pistol = ScreenTests.start(Pis1.class);
		emptyMagazine(pistol);
		// Clears the record of the ten earlier shots, so the assertFalse below concerns only the
		// empty touch.
		shadowOf(ScreenTests.pool(pistol, "shotSound")).clearPlayed();
		touchTrigger(pistol);
		// The empty touch leaves the count at zero rather than going below it.
		assertEquals(0, pistol.ammoLeft);
		assertTrue(shadowOf(pistol.dryFireSound).wasResourcePlayed(R.raw.dry_fire));
		assertFalse(shadowOf(ScreenTests.pool(pistol, "shotSound")).wasResourcePlayed(R.raw.pis1_shot));
	}

	@Test
	public void reloadRefillsTheRoundsAndEnablesTheTrigger() {
		Pis1 pistol = ScreenTests.start(Pis1.class);
		emptyMagazine(pistol);
		// Clicking the indicator starts the reload; the settle that follows lets its timed steps
		// finish before the checks.
		pistol.reloadIndicator.performClick();
		ScreenTests.settle();
		assertEquals(10, pistol.ammoLeft);
		assertTrue(pistol.reloadButton.isClickable());
		// Both trigger views must be clickable again, and two different pools must have played the
		// empty and slide-release sounds.
		assertTrue(pistol.fireButton.isClickable());
		assertEquals(View.INVISIBLE, pistol.reloadIndicator.getVisibility());
		assertTrue(shadowOf(pistol.emptySound).wasResourcePlayed(R.raw.pis1_empty));
		assertTrue(shadowOf(pistol.clickSound).wasResourcePlayed(R.raw.slide_release));
	}

	@Test
	public void closingTheSettingsAppliesUnlimitedAmmo() {
		Pis1 pistol = ScreenTests.start(Pis1.class);
		// muteButton is the view that opens the settings dialog on this screen.
		pistol.findViewById(R.id.muteButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ammoButton).performClick();
		ScreenTests.closeSettings();
		// No shot is fired before the dialog, so 10 after a touch only shows that firing no longer
		// lowers the count.
		touchTrigger(pistol);
		assertEquals(10, pistol.ammoLeft);
	}

	@Test
	public void shakeFiresWhenTheShakePreferenceIsOn() {
		// The preference is written before start; shake then sends 30 on each axis, and one shot
		// leaves 9.
		ScreenTests.setPreference("shake", true);
		Pis1 pistol = ScreenTests.start(Pis1.class);
		ScreenTests.shake();
		assertEquals(9, pistol.ammoLeft);
	}

	@Test
	public void shakeDoesNotFireWhenTheShakePreferenceIsOff() {
		Pis1 pistol = ScreenTests.start(Pis1.class);
		ScreenTests.shake();
		assertEquals(10, pistol.ammoLeft);
	}

	@Test
	public void backButtonGoesBack() {
		Pis1 pistol = ScreenTests.start(Pis1.class);
		pistol.findViewById(R.id.backButton).performClick();
		assertTrue(pistol.isFinishing());
	}

	/**
	 * On a 720 by 1280 dp screen with focus given by hand, baseSize and scaleMaxf only need to be
	 * above zero.
	 */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void windowFocusOnAMidSizeScreenSizesTheRecoilAndTheSmoke() {
		Pis1 pistol = ScreenTests.start(Pis1.class);
		pistol.onWindowFocusChanged(true);
		assertTrue((float) ScreenTests.field(pistol, "baseSize") > 0);
		assertTrue((float) ScreenTests.field(pistol, "scaleMaxf") > 0);
	}
}
