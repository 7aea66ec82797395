/*
 * Robolectric tests for the XD screen, built the same way as the Witness tests but for a 10-round
 * magazine. Each test starts a fresh screen through ScreenTests, presses the trigger, clicks
 * buttons or shakes, then reads the screen's fields. They also cover the bullet grid laid out for
 * a count that does not fill whole rows. Reload is checked through its three sounds and the
 * buttons it turns back on.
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
public class XDTest {

	// The trigger is wired as an OnTouchListener: a press fires
	private static void touchTrigger(XD weapon) {
		// A lone ACTION_DOWN at (0,0) with no ACTION_UP is sent, so the press by itself is
		// expected to fire.
		weapon.fireButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ScreenTests.settle();
	}

	private static void emptyMagazine(XD weapon) {
		// Ten presses spend the whole magazine.
		for (int i = 0; i < 10; i++) {
			touchTrigger(weapon);
		}
	}

	@Test
	public void startUpLaysOutTheBulletIconsAndEnablesTheTrigger() {
		XD weapon = ScreenTests.start(XD.class);
		// Ids 1000 to 1009 give one icon per round, 10 in all, found anywhere on the screen.
		for (int id = 1000; id < 1010; id++) {
			assertNotNull(weapon.findViewById(id));
		}
		assertTrue(weapon.fireButton.isClickable());
	}

	@Test
	public void aCountThatIsNotWholeRowsGetsAPartialLastRow() {
		XD weapon = ScreenTests.start(XD.class);
		// With 15 rounds the last row is not full, yet the last icon, id 1014, must still exist.
		weapon.layoutGrid(15);
		assertNotNull(weapon.findViewById(1014));
	}

	@Test
	public void touchingTheTriggerFires() {
		XD weapon = ScreenTests.start(XD.class);
		touchTrigger(weapon);
		// One shot takes the count from 10 to 9.
		assertEquals(9, weapon.ammoCount);
		assertTrue(shadowOf(ScreenTests.pool(weapon, "fireSound")).wasResourcePlayed(R.raw.eirineyaudio));
		// By the time the settle call has run, the muzzle flash is hidden again, and the empty
		// overlay stays hidden while rounds remain.
		assertEquals(View.INVISIBLE, weapon.muzzleFlash.getVisibility());
		assertEquals(View.INVISIBLE, weapon.emptyOverlay.getVisibility());
		for (int i = 0; i < 9; i++) {
			touchTrigger(weapon);
		}
		assertEquals(0, weapon.ammoCount);
		assertEquals(View.VISIBLE, weapon.emptyOverlay.getVisibility());
	}

	@Test
	public void touchingTheTriggerWhenEmptyPlaysTheDryClick() {
		XD weapon = ScreenTests.start(XD.class);
		emptyMagazine(weapon);
		// The shots recorded while emptying are cleared, so the final check sees only the dry
		// press.
		shadowOf(ScreenTests.pool(weapon, "fireSound")).clearPlayed();
		touchTrigger(weapon);
		assertEquals(0, weapon.ammoCount);
		assertTrue(shadowOf(weapon.clickSounds).wasResourcePlayed(R.raw.cock));
		assertFalse(shadowOf(ScreenTests.pool(weapon, "fireSound")).wasResourcePlayed(R.raw.eirineyaudio));
	}

	@Test
	public void reloadRefillsTheRoundsAndEnablesTheTrigger() {
		XD weapon = ScreenTests.start(XD.class);
		emptyMagazine(weapon);
		// Clicking the overlay that appeared at zero reloads, which refills to 10 and plays three
		// separate sounds.
		weapon.emptyOverlay.performClick();
		ScreenTests.settle();
		assertEquals(10, weapon.ammoCount);
		assertTrue(weapon.fireButton.isClickable());
		// Reload turns back on both the trigger and the reset button.
		assertTrue(weapon.resetButton.isClickable());
		assertEquals(View.INVISIBLE, weapon.emptyOverlay.getVisibility());
		assertTrue(shadowOf(weapon.magOutSounds).wasResourcePlayed(R.raw.furtherfartherlouder));
		assertTrue(shadowOf(weapon.reloadSounds).wasResourcePlayed(R.raw.bulletloading));
		assertTrue(shadowOf(weapon.magInSounds).wasResourcePlayed(R.raw.bulletszeropeam));
	}

	@Test
	public void closingTheSettingsAppliesUnlimitedAmmo() {
		XD weapon = ScreenTests.start(XD.class);
		weapon.findViewById(R.id.optionsButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ammoButton).performClick();
		ScreenTests.closeSettings();
		touchTrigger(weapon);
		// With unlimited ammo on, a shot leaves the count at 10.
		assertEquals(10, weapon.ammoCount);
	}

	@Test
	public void shakeFiresWhenTheShakePreferenceIsOn() {
		// The preference is written before the screen starts, so it is already in place when the
		// screen sets itself up.
		ScreenTests.setPreference("shake", true);
		XD weapon = ScreenTests.start(XD.class);
		ScreenTests.shake();
		assertEquals(9, weapon.ammoCount);
	}

	@Test
	public void shakeDoesNotFireWhenTheShakePreferenceIsOff() {
		XD weapon = ScreenTests.start(XD.class);
		ScreenTests.shake();
		assertEquals(10, weapon.ammoCount);
	}

	@Test
	public void backButtonGoesBack() {
		XD weapon = ScreenTests.start(XD.class);
		weapon.findViewById(R.id.backButton).performClick();
		assertTrue(weapon.isFinishing());
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void windowFocusOnAMidSizeScreenSizesTheRecoilAndTheSmoke() {
		XD weapon = ScreenTests.start(XD.class);
		// Focus is given by a direct call on a 720 by 1280 dp screen, and the two sizes are read
		// by field name.
		weapon.onWindowFocusChanged(true);
		assertTrue((float) ScreenTests.field(weapon, "recoilScale") > 0);
		assertTrue((float) ScreenTests.field(weapon, "smokeEndScale") > 0);
	}
}
