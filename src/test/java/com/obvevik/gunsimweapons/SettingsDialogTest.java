/*
 * Tests the settings dialog outside any weapon screen. The @Before builds the menu activity as its
 * host, keeps that activity's default SharedPreferences, and shows a new SettingsDialog with its
 * style. Each test clicks dialog views and reads the preferences straight back, so the dialog is
 * expected to write each change as soon as it is clicked.
 */
package com.obvevik.gunsimweapons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

	private SettingsDialog dialog;
	private SharedPreferences prefs;

	@Before
	public void openDialog() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(menu);
		dialog = new SettingsDialog(menu, R.style.SettingsDialog);
		dialog.show();
	}

	@Test
	public void togglesFlipAndCommitTheirPreferences() {
		dialog.findViewById(R.id.ammoButton).performClick();
		// Each read uses the opposite of the expected value as its default, so a key that was
		// never written fails the assertion.
		assertTrue(prefs.getBoolean("ammo", false));
		dialog.findViewById(R.id.ammoButton).performClick();
		assertFalse(prefs.getBoolean("ammo", true));
		dialog.findViewById(R.id.shakeButton).performClick();
		assertTrue(prefs.getBoolean("shake", false));
		// Smoke behaves the other way from ammo and shake: the first click writes false and the
		// second writes true, and only after that second click is the performance toast the latest
		// one.
		dialog.findViewById(R.id.smokeButton).performClick();
		assertFalse(prefs.getBoolean("smokebool", true));
		dialog.findViewById(R.id.smokeButton).performClick();
		assertTrue(prefs.getBoolean("smokebool", false));
		assertEquals("Smoke effect may reduce performance", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backgroundButtonsWriteBackInt() {
		dialog.findViewById(R.id.lowButton).performClick();
		// BackInt holds a resource id: a color for low and high, and a drawable for default. Each
		// click overwrites the last value.
		assertEquals(R.color.back_low, prefs.getInt("BackInt", 0));
		dialog.findViewById(R.id.highButton).performClick();
		assertEquals(R.color.label_high, prefs.getInt("BackInt", 0));
		dialog.findViewById(R.id.defaultButton).performClick();
		assertEquals(R.drawable.motelwindow, prefs.getInt("BackInt", 0));
	}

	@Test
	public void closeAreaDismisses() {
		// Clicking closeLayout alone must dismiss the dialog.
		dialog.findViewById(R.id.closeLayout).performClick();
		assertFalse(dialog.isShowing());
	}
}
