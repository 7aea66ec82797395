/*
 * Robolectric tests for the Hk activity. Each test starts a fresh screen through
 * ScreenTests.start, then acts on it: a raw trigger touch, a click on reload, settings or back, or
 * a fake shake. It then checks public fields, view visibility, and private pools or sizing fields
 * read by reflection. touchTrigger and emptyMagazine are the shared steps, and every action is
 * followed by a settle so posted work ends before anything is read.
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
public class HkTest {

	// The trigger is wired as an OnTouchListener: a press fires
	private static void touchTrigger(Hk hk) {
		// A bare ACTION_DOWN at (0, 0) with no ACTION_UP after it, so only the touch listener can
		// react; performClick is never involved.
		hk.triggerButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ScreenTests.settle();
	}

	/**
	 * Ten touches match the starting count of 10, so the magazine ends at zero; if the start count
	 * changes, this loop must change with it.
	 */
	private static void emptyMagazine(Hk hk) {
		for (int i = 0; i < 10; i++) {
			touchTrigger(hk);
		}
	}

	@Test
	public void startUpLaysOutTheRoundsAndEnablesTheTrigger() {
		Hk hk = ScreenTests.start(Hk.class);
		// Ten consecutive ids, 1000 to 1009, the same number as the starting ammo.
		for (int id = 1000; id < 1010; id++) {
			assertNotNull(hk.findViewById(id));
		}
		assertTrue(hk.triggerButton.isClickable());
	}

	@Test
	public void aCountThatIsNotWholeRowsGetsAPartialLastRow() {
		Hk hk = ScreenTests.start(Hk.class);
		// With 15 views the ids run from 1000 to 1000 + 15 - 1 = 1014, so finding 1014 shows the
		// fifteenth view was placed.
		hk.layoutShells(15);
		assertNotNull(hk.findViewById(1014));
	}

	@Test
	public void touchingTheTriggerFires() {
		Hk hk = ScreenTests.start(Hk.class);
		touchTrigger(hk);
		assertEquals(9, hk.ammoCount);
		// shotPool is private and is read by field name, so renaming it makes this line throw an
		// AssertionError, not a compile error.
		assertTrue(shadowOf(ScreenTests.pool(hk, "shotPool")).wasResourcePlayed(R.raw.shot));
		assertEquals(View.INVISIBLE, hk.resetView.getVisibility());
		for (int i = 0; i < 9; i++) {
			touchTrigger(hk);
		}
		assertEquals(0, hk.ammoCount);
		assertEquals(View.VISIBLE, hk.resetView.getVisibility());
	}

	@Test
	public void touchingTheTriggerWhenEmptyPlaysTheDrySound() {
		Hk hk = ScreenTests.start(Hk.class);
		emptyMagazine(hk);
		// Clearing first limits the later assertFalse to this one touch, not the ten shots before
		// it.
		shadowOf(ScreenTests.pool(hk, "shotPool")).clearPlayed();
		touchTrigger(hk);
		assertEquals(0, hk.ammoCount);
		assertTrue(shadowOf(hk.reloadPool).wasResourcePlayed(R.raw.reload));
		assertFalse(shadowOf(ScreenTests.pool(hk, "shotPool")).wasResourcePlayed(R.raw.shot));
	}

	@Test
	public void reloadRefillsTheRoundsAndEnablesTheTrigger() {
		Hk hk = ScreenTests.start(Hk.class);
		emptyMagazine(hk);
		hk.resetView.performClick();
		ScreenTests.settle();
		assertEquals(10, hk.ammoCount);
		assertTrue(hk.triggerButton.isClickable());
		assertEquals(View.INVISIBLE, hk.resetView.getVisibility());
		assertTrue(shadowOf(hk.rackPool).wasResourcePlayed(R.raw.hk_rack));
	}

	@Test
	public void closingTheSettingsAppliesUnlimitedAmmo() {
		Hk hk = ScreenTests.start(Hk.class);
		touchTrigger(hk);
		hk.findViewById(R.id.settingsButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ammoButton).performClick();
		// One shot leaves 9, so reading 10 after the dialog closes shows the dismiss listener
		// refilled the count; the next touch then leaves it unchanged.
		ScreenTests.closeSettings();
		assertEquals(10, hk.ammoCount);
		touchTrigger(hk);
		assertEquals(10, hk.ammoCount);
	}

	@Test
	public void shakeFiresWhenTheShakePreferenceIsOn() {
		// Written before start so the screen sees it from the beginning; without it, the same
		// shake must leave 10.
		ScreenTests.setPreference("shake", true);
		Hk hk = ScreenTests.start(Hk.class);
		ScreenTests.shake();
		assertEquals(9, hk.ammoCount);
	}

	@Test
	public void shakeDoesNotFireWhenTheShakePreferenceIsOff() {
		Hk hk = ScreenTests.start(Hk.class);
		ScreenTests.shake();
		assertEquals(10, hk.ammoCount);
	}

	@Test
	public void backButtonGoesBack() {
		Hk hk = ScreenTests.start(Hk.class);
		hk.findViewById(R.id.backButton).performClick();
		assertTrue(hk.isFinishing());
	}

	/**
	 * Runs on a 720 by 1280 dp screen with focus given by hand, and checks only that both fields
	 * are above zero, not their exact values.
	 */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void windowFocusOnAMidSizeScreenSizesTheRecoilAndTheSmoke() {
		Hk hk = ScreenTests.start(Hk.class);
		hk.onWindowFocusChanged(true);
		assertTrue((float) ScreenTests.field(hk, "recoilUnit") > 0);
		assertTrue((float) ScreenTests.field(hk, "flashScaleX") > 0);
	}
}
