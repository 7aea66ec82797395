/*
 * Robolectric tests for the SaXd activity with a nine-round magazine. triggerButton is touched to
 * fire; toggleView shows the empty state and is clicked to reload, which uses three separate sound
 * pools. Each test starts a fresh screen and settles after every action. It then checks ammoLeft,
 * ammoEnabled, view visibility and the recorded sounds; private fields such as shotPool, slideUnit
 * and scaleXEnd are read by name.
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
public class SaXdTest {

	// The trigger is wired as an OnTouchListener: a press fires
	private static void touchTrigger(SaXd gun) {
		// One ACTION_DOWN with no matching ACTION_UP, sent straight to the trigger's touch
		// listener.
		gun.triggerButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ScreenTests.settle();
	}

	/**
	 * Nine touches empty the nine-round start.
	 */
	private static void emptyMagazine(SaXd gun) {
		for (int i = 0; i < 9; i++) {
			touchTrigger(gun);
		}
	}

	@Test
	public void startUpLaysOutTheAmmoIconsAndEnablesTheTrigger() {
		SaXd gun = ScreenTests.start(SaXd.class);
		// Ids 1000 to 1008, nine views for nine starting rounds.
		for (int id = 1000; id < 1009; id++) {
			assertNotNull(gun.findViewById(id));
		}
		assertTrue(gun.triggerButton.isClickable());
	}

	@Test
	public void touchingTheTriggerFires() {
		SaXd gun = ScreenTests.start(SaXd.class);
		touchTrigger(gun);
		assertEquals(8, gun.ammoLeft);
		assertTrue(shadowOf(ScreenTests.pool(gun, "shotPool")).wasResourcePlayed(R.raw.saxd_shot));
		// After settling, the muzzle flash must be hidden again, so a flash that stays up fails
		// this line.
		assertEquals(View.INVISIBLE, gun.muzzleFlash.getVisibility());
		assertEquals(View.INVISIBLE, gun.toggleView.getVisibility());
		for (int i = 0; i < 8; i++) {
			touchTrigger(gun);
		}
		assertEquals(0, gun.ammoLeft);
		// toggleView appears only when the ninth shot brings the count to zero.
		assertEquals(View.VISIBLE, gun.toggleView.getVisibility());
	}

	@Test
	public void touchingTheTriggerWhenEmptyPlaysTheDryClick() {
		SaXd gun = ScreenTests.start(SaXd.class);
		emptyMagazine(gun);
		// Clearing shotPool's record confines the later assertFalse to the touch made on an empty
		// magazine.
		shadowOf(ScreenTests.pool(gun, "shotPool")).clearPlayed();
		touchTrigger(gun);
		assertEquals(0, gun.ammoLeft);
		// An empty trigger must play dry_fire through triggerPool and leave the count at zero.
		assertTrue(shadowOf(gun.triggerPool).wasResourcePlayed(R.raw.dry_fire));
		assertFalse(shadowOf(ScreenTests.pool(gun, "shotPool")).wasResourcePlayed(R.raw.saxd_shot));
	}

	@Test
	public void reloadRefillsTheRoundsAndEnablesTheTrigger() {
		SaXd gun = ScreenTests.start(SaXd.class);
		emptyMagazine(gun);
		// Clicking toggleView starts the reload; the settle lets all of its timed steps run.
		gun.toggleView.performClick();
		ScreenTests.settle();
		assertEquals(9, gun.ammoLeft);
		assertTrue(gun.triggerButton.isClickable());
		assertTrue(gun.slideButton.isClickable());
		assertEquals(View.INVISIBLE, gun.toggleView.getVisibility());
		// The test checks that mag_out, mag_in and slide_release each played on its own pool, but
		// not the order they played in.
		assertTrue(shadowOf(gun.clickPool).wasResourcePlayed(R.raw.mag_out));
		assertTrue(shadowOf(gun.reloadPool).wasResourcePlayed(R.raw.mag_in));
		assertTrue(shadowOf(gun.slideReleasePool).wasResourcePlayed(R.raw.slide_release));
	}

	@Test
	public void closingTheSettingsAppliesUnlimitedAmmo() {
		SaXd gun = ScreenTests.start(SaXd.class);
		// settingsbutton opens the dialog. After the close area is clicked, ammoEnabled must be
		// true and a shot must leave 9.
		gun.findViewById(R.id.settingsbutton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ammoButton).performClick();
		ScreenTests.closeSettings();
		assertTrue(gun.ammoEnabled);
		touchTrigger(gun);
		assertEquals(9, gun.ammoLeft);
	}

	@Test
	public void shakeFiresWhenTheShakePreferenceIsOn() {
		// The preference is set before start, so the screen fires on a shake; without it the count
		// stays at 9.
		ScreenTests.setPreference("shake", true);
		SaXd gun = ScreenTests.start(SaXd.class);
		ScreenTests.shake();
		assertEquals(8, gun.ammoLeft);
	}

	@Test
	public void shakeDoesNotFireWhenTheShakePreferenceIsOff() {
		SaXd gun = ScreenTests.start(SaXd.class);
		ScreenTests.shake();
		assertEquals(9, gun.ammoLeft);
	}

	@Test
	public void backButtonGoesBack() {
		SaXd gun = ScreenTests.start(SaXd.class);
		gun.findViewById(R.id.backbutton).performClick();
		assertTrue(gun.isFinishing());
	}

	/**
	 * On a 720 by 1280 dp screen, slideUnit and scaleXEnd only need to be above zero after focus
	 * is given by hand.
	 */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void windowFocusOnAMidSizeScreenSizesTheRecoilAndTheSmoke() {
		SaXd gun = ScreenTests.start(SaXd.class);
		gun.onWindowFocusChanged(true);
		assertTrue((float) ScreenTests.field(gun, "slideUnit") > 0);
		assertTrue((float) ScreenTests.field(gun, "scaleXEnd") > 0);
	}
}
