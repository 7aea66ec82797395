package com.obvevik.gunsimweapons;

import android.content.DialogInterface;
import android.view.View;

// Reloads the settings when the settings dialog is dismissed
final class WeaponDismissListener implements DialogInterface.OnDismissListener {

	// Instance fields
	private XD weapon;
	
	WeaponDismissListener(XD weapon) {
		this.weapon = weapon;
	}
	
	/**
	 * Runs on every dismissal and reads the keys SettingsDialog writes, with the same defaults.
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Retrieve the saved values from the shared preferences
		weapon.unlimitedEnabled = weapon.prefs.getBoolean("unlimited", false);
		weapon.slowMode = weapon.prefs.getBoolean("slow", false);
		weapon.ammoMode = weapon.prefs.getBoolean("ammo", false);
		weapon.vibrateEnabled = weapon.prefs.getBoolean("vibrate", false);
		weapon.shakeEnabled = weapon.prefs.getBoolean("shake", false);
		weapon.smokeEnabled = weapon.prefs.getBoolean("smokebool", true);

		
		// Reset the clip when ammoMode is enabled

				if (weapon.ammoMode) {

					// A full clip is left alone; otherwise each cell's animation is cleared, as at
					// the end of a reload.
					if (weapon.ammoCount != weapon.columnCount) {

						while (weapon.shellIdBase != weapon.refillEndId) {
							for (int i = 0; i < weapon.shellIdBase; i++) {
						    	weapon.findViewById(weapon.bulletIdBase).clearAnimation();
							}
							// Move on to the next cell
							weapon.shellIdBase++;
							weapon.bulletIdBase++;
						}
					}

					// Whenever ammo mode is on, the overlay is hidden and the counters reset, even
					// for a full clip.
					weapon.emptyOverlay.setVisibility(View.INVISIBLE);
					// Reset the bullet index and base
					weapon.shellIdBase = 1000;
					weapon.bulletIdBase = 1000;
					// Reset ammoCount
					weapon.ammoCount = weapon.columnCount;
					
				}
		
		// Apply the timing mode
		weapon.applyTimingMode();
		
		// Set the background picture to the updated choice
		weapon.backgroundId = weapon.prefs.getInt("BackInt", R.drawable.motelwindow);

		// Start a new game
		XD.applyBackground(weapon);

}
}
