/*
 * Robolectric tests for the Pis3 activity with a seven-round magazine. fireButtonView is the
 * touched trigger, and reloadView serves both as the empty indicator and as the reload control.
 * Each test starts a fresh screen and settles the looper after every action. It then checks
 * ammoLeft, visibility, and which of the soundPoolMain, soundPoolEmpty and soundPoolReload pools
 * played each raw sound.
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
public class Pis3Test {

	// The trigger is wired as an OnTouchListener: a press fires
	private static void touchTrigger(Pis3 pistol) {
		// Only an ACTION_DOWN at (0, 0) is sent; no ACTION_UP follows, so the press alone must
		// fire.
		pistol.fireButtonView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ScreenTests.settle();
	}

	/**
	 * Seven touches, one for each starting round, bring the count to zero.
	 */
	private static void emptyMagazine(Pis3 pistol) {
		for (int i = 0; i < 7; i++) {
			touchTrigger(pistol);
		}
	}

	@Test
	public void startUpLaysOutTheBulletIconsAndEnablesTheTrigger() {
		Pis3 pistol = ScreenTests.start(Pis3.class);
		// Seven ids, 1000 to 1006, matching the starting count of seven.
		for (int id = 1000; id < 1007; id++) {
			assertNotNull(pistol.findViewById(id));
		}
		assertTrue(pistol.fireButtonView.isClickable());
	}

	@Test
	public void touchingTheTriggerFires() {
		Pis3 pistol = ScreenTests.start(Pis3.class);
		touchTrigger(pistol);
		assertEquals(6, pistol.ammoLeft);
		assertTrue(shadowOf(ScreenTests.pool(pistol, "soundPoolMain")).wasResourcePlayed(R.raw.shot));
		// reloadView is hidden while rounds remain and becomes visible only when the seventh shot
		// reaches zero.
		assertEquals(View.INVISIBLE, pistol.reloadView.getVisibility());
		for (int i = 0; i < 6; i++) {
			touchTrigger(pistol);
		}
		assertEquals(0, pistol.ammoLeft);
		assertEquals(View.VISIBLE, pistol.reloadView.getVisibility());
	}

	@Test
	public void touchingTheTriggerWhenEmptyPlaysTheDryClick() {
		Pis3 pistol = ScreenTests.start(Pis3.class);
		emptyMagazine(pistol);
		// soundPoolMain is private and read by name; clearing it lets the assertFalse check only
		// the empty touch.
		shadowOf(ScreenTests.pool(pistol, "soundPoolMain")).clearPlayed();
		touchTrigger(pistol);
		assertEquals(0, pistol.ammoLeft);
		// The empty touch must play the empty sound through its own pool and leave the count at
		// zero.
		assertTrue(shadowOf(pistol.soundPoolEmpty).wasResourcePlayed(R.raw.empty));
		assertFalse(shadowOf(ScreenTests.pool(pistol, "soundPoolMain")).wasResourcePlayed(R.raw.shot));
	}

	@Test
	public void reloadRefillsTheRoundsAndEnablesTheTrigger() {
		Pis3 pistol = ScreenTests.start(Pis3.class);
		emptyMagazine(pistol);
		// The same reloadView that appeared at zero is clicked, and after settling it must be
		// hidden again.
		pistol.reloadView.performClick();
		ScreenTests.settle();
		assertEquals(7, pistol.ammoLeft);
		assertTrue(pistol.fireButtonView.isClickable());
		assertEquals(View.INVISIBLE, pistol.reloadView.getVisibility());
		// The reload is expected to play clik through soundPoolReload.
		assertTrue(shadowOf(pistol.soundPoolReload).wasResourcePlayed(R.raw.clik));
	}

	@Test
	public void closingTheSettingsAppliesUnlimitedAmmo() {
		Pis3 pistol = ScreenTests.start(Pis3.class);
		// menuButton opens the settings dialog here, and button2 acts as the back control.
		pistol.findViewById(R.id.menuButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ammoButton).performClick();
		ScreenTests.closeSettings();
		// With unlimited ammo turned on in the dialog, a touch after closing must leave all seven
		// rounds.
		touchTrigger(pistol);
		assertEquals(7, pistol.ammoLeft);
	}

	@Test
	public void shakeFiresWhenTheShakePreferenceIsOn() {
		// Shake is only acted on when the preference is set before start; one shake then removes
		// one round.
		ScreenTests.setPreference("shake", true);
		Pis3 pistol = ScreenTests.start(Pis3.class);
		ScreenTests.shake();
		assertEquals(6, pistol.ammoLeft);
	}

	@Test
	public void shakeDoesNotFireWhenTheShakePreferenceIsOff() {
		Pis3 pistol = ScreenTests.start(Pis3.class);
		ScreenTests.shake();
		assertEquals(7, pistol.ammoLeft);
	}

	@Test
	public void backButtonGoesBack() {
		Pis3 pistol = ScreenTests.start(Pis3.class);
		pistol.findViewById(R.id.button2).performClick();
		assertTrue(pistol.isFinishing());
	}

	/**
	 * Runs on a 720 by 1280 dp screen; recoilScale and flashScaleX only need to be positive.
	 */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void windowFocusOnAMidSizeScreenSizesTheRecoilAndTheSmoke() {
		Pis3 pistol = ScreenTests.start(Pis3.class);
		pistol.onWindowFocusChanged(true);
		assertTrue((float) ScreenTests.field(pistol, "recoilScale") > 0);
		assertTrue((float) ScreenTests.field(pistol, "flashScaleX") > 0);
	}
}
