/*
 * Robolectric tests for the Pis2 activity with a seven-round magazine. fireButton is the touched
 * trigger, resetView shows the empty state, and reloadView is clicked to reload. Each test starts
 * a fresh screen and settles after every action. It then checks ammoLeft, visibility, and the raw
 * sounds recorded by the SoundPool shadows; private fields such as firePool, recoilUnit and
 * smokeEndScale are read by name.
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
public class Pis2Test {

	// The trigger is wired as an OnTouchListener: a press fires
	private static void touchTrigger(Pis2 pistol) {
		// A single ACTION_DOWN at (0, 0), with no ACTION_UP, dispatched to the trigger's touch
		// listener.
		pistol.fireButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ScreenTests.settle();
	}

	/**
	 * Seven touches empty the seven-round start.
	 */
	private static void emptyMagazine(Pis2 pistol) {
		for (int i = 0; i < 7; i++) {
			touchTrigger(pistol);
		}
	}

	@Test
	public void startUpLaysOutTheBulletsAndEnablesTheTrigger() {
		Pis2 pistol = ScreenTests.start(Pis2.class);
		for (int id = 1000; id < 1007; id++) {
			// The seven ids, 1000 to 1006, are looked up inside gameLayer only, so they must be
			// descendants of it, not elsewhere in the window.
			assertNotNull(pistol.gameLayer.findViewById(id));
		}
		assertTrue(pistol.fireButton.isClickable());
	}

	@Test
	public void touchingTheTriggerFires() {
		Pis2 pistol = ScreenTests.start(Pis2.class);
		touchTrigger(pistol);
		// One shot takes the count from 7 to 6.
		assertEquals(6, pistol.ammoLeft);
		assertTrue(shadowOf(ScreenTests.pool(pistol, "firePool")).wasResourcePlayed(R.raw.pelletslong));
		// resetView stays hidden after the first shot and shows once six more touches reach zero.
		assertEquals(View.INVISIBLE, pistol.resetView.getVisibility());
		for (int i = 0; i < 6; i++) {
			touchTrigger(pistol);
		}
		assertEquals(0, pistol.ammoLeft);
		assertEquals(View.VISIBLE, pistol.resetView.getVisibility());
	}

	@Test
	public void touchingTheTriggerWhenEmptyPlaysTheDryClick() {
		Pis2 pistol = ScreenTests.start(Pis2.class);
		emptyMagazine(pistol);
		// Clearing firePool first makes the assertFalse cover only the touch made after the
		// magazine is empty.
		shadowOf(ScreenTests.pool(pistol, "firePool")).clearPlayed();
		touchTrigger(pistol);
		assertEquals(0, pistol.ammoLeft);
		// On an empty magazine, c45 must play through shotPool and the count must stay at zero.
		assertTrue(shadowOf(pistol.shotPool).wasResourcePlayed(R.raw.c45));
		assertFalse(shadowOf(ScreenTests.pool(pistol, "firePool")).wasResourcePlayed(R.raw.pelletslong));
	}

	@Test
	public void reloadRefillsTheRoundsAndEnablesTheTrigger() {
		Pis2 pistol = ScreenTests.start(Pis2.class);
		emptyMagazine(pistol);
		// Here the click goes to reloadView, while visibility is checked on resetView; the settle
		// lets the reload steps finish.
		pistol.reloadView.performClick();
		ScreenTests.settle();
		assertEquals(7, pistol.ammoLeft);
		assertTrue(pistol.fireButton.isClickable());
		// After reload, the trigger and reloadView must both be clickable, and resetView hidden
		// again.
		assertTrue(pistol.reloadView.isClickable());
		assertEquals(View.INVISIBLE, pistol.resetView.getVisibility());
		assertTrue(shadowOf(pistol.reloadPool).wasResourcePlayed(R.raw.shotgunempty));
	}

	@Test
	public void closingTheSettingsAppliesUnlimitedAmmo() {
		Pis2 pistol = ScreenTests.start(Pis2.class);
		// menubutton opens the settings dialog; after closing it, a touch must leave all 7 rounds.
		pistol.findViewById(R.id.menubutton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ammoButton).performClick();
		ScreenTests.closeSettings();
		touchTrigger(pistol);
		assertEquals(7, pistol.ammoLeft);
	}

	@Test
	public void shakeFiresWhenTheShakePreferenceIsOn() {
		// The shake preference must be written before start; with it set, one shake fires once,
		// leaving 6.
		ScreenTests.setPreference("shake", true);
		Pis2 pistol = ScreenTests.start(Pis2.class);
		ScreenTests.shake();
		assertEquals(6, pistol.ammoLeft);
	}

	@Test
	public void shakeDoesNotFireWhenTheShakePreferenceIsOff() {
		Pis2 pistol = ScreenTests.start(Pis2.class);
		ScreenTests.shake();
		assertEquals(7, pistol.ammoLeft);
	}

	@Test
	public void backButtonGoesBack() {
		Pis2 pistol = ScreenTests.start(Pis2.class);
		// menuscreen_back is the back control on this screen; isFinishing shows finish was called.
		pistol.findViewById(R.id.menuscreen_back).performClick();
		assertTrue(pistol.isFinishing());
	}

	/**
	 * Uses a 720 by 1280 dp screen; recoilUnit and smokeEndScale only need positive values after
	 * the manual focus call.
	 */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void windowFocusOnAMidSizeScreenSizesTheRecoilAndTheSmoke() {
		Pis2 pistol = ScreenTests.start(Pis2.class);
		pistol.onWindowFocusChanged(true);
		assertTrue((float) ScreenTests.field(pistol, "recoilUnit") > 0);
		assertTrue((float) ScreenTests.field(pistol, "smokeEndScale") > 0);
	}
}
