/*
 * Copies SaXd's saved settings into its fields when the settings dialog is dismissed, reading an
 * unlimited flag as well as the five that Tanfolio uses. If ammo mode is on, it refills the ammo
 * row. It then reapplies the speed settings and the background.
 */
package com.obvevik.gunsimweapons;

import android.content.DialogInterface;
import android.view.View;

// Applies the SaXd preferences once the settings dialog closes
final class SettingsDismissListener implements
		DialogInterface.OnDismissListener {

	private SaXd activity;

	SettingsDismissListener(SaXd activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.unlimitedEnabled = activity.prefs.getBoolean("unlimited", false);
		activity.slowEnabled = activity.prefs.getBoolean("slow", false);
		activity.ammoEnabled = activity.prefs.getBoolean("ammo", false);
		activity.vibrateEnabled = activity.prefs.getBoolean("vibrate", false);
		activity.shakeEnabled = activity.prefs.getBoolean("shake", false);
		activity.smokeEnabled = activity.prefs.getBoolean("smokebool", true);

		// Refill when ammo is unlimited
		if (activity.ammoEnabled) {
			// Nothing is cleared when ammoLeft already equals rowSize. Otherwise refillId climbs
			// to refillEndId with refillViewId in step, clearing animations on the view that
			// refillViewId names.
			if (activity.ammoLeft != activity.rowSize) {
				while (activity.refillId != activity.refillEndId) {
					for (int i = 0; i < activity.refillId; i++) {
						activity.findViewById(activity.refillViewId)
								.clearAnimation();
					}
					activity.refillId++;
					activity.refillViewId++;
				}
			}
			activity.toggleView.setVisibility(View.INVISIBLE);
			// Putting both counters back at 1000 and ammoLeft at rowSize readies a full row for
			// the next shots.
			activity.refillId = 1000;
			activity.refillViewId = 1000;
			activity.ammoLeft = activity.rowSize;
		}
		activity.applySpeedSettings();
		// BackInt falls back to motelwindow, and the static applyBackground then takes the
		// activity.
		activity.backgroundId = activity.prefs.getInt("BackInt", R.drawable.motelwindow);
		SaXd.applyBackground(activity);
	}
}
