/*
 * Rereads the pistol screen's settings from its preferences when the settings dialog closes,
 * refilling the clip when ammo counting is on, then reapplies difficulty and background on the
 * activity.
 */
package com.obvevik.gunsimweapons;

import android.content.DialogInterface;
import android.view.View;

final class PistolSettingsListener implements DialogInterface.OnDismissListener {
	private Pis1 activity;
	
	PistolSettingsListener(Pis1 pis){
		this.activity = pis;
	}
	
	@Override
	public final void onDismiss(DialogInterface di) {
		// Each flag is off when its key is absent, except smoke, which defaults to on.
		activity.unlimitedEnabled = activity.prefs.getBoolean("unlimited", false);
		activity.slowEnabled = activity.prefs.getBoolean("slow", false);
		activity.ammoEnabled = activity.prefs.getBoolean("ammo", false);
		activity.vibrateEnabled = activity.prefs.getBoolean("vibrate", false);
		activity.shakeEnabled = activity.prefs.getBoolean("shake", false);
		activity.smokeEnabled = activity.prefs.getBoolean("smokebool", true);
		
		if (activity.ammoEnabled){
			if (activity.ammoLeft != activity.gridColumns){
				// there was not a full clip so fill the clip
				while (activity.refillId != activity.refillEndId){
					int i = 0;
					while (i < activity.refillId){
						activity.findViewById(activity.refillViewId).clearAnimation();
						i++;
					}
					// Both counters advance together until refillId reaches refillEndId.
					activity.refillId++;
					activity.refillViewId++;
				}
			}
			activity.reloadIndicator.setVisibility(View.INVISIBLE);
			// Both counters restart at 1000 after the refill.
			activity.refillId = 1000;
			activity.refillViewId = 1000;
			activity.ammoLeft = activity.gridColumns; // refill clip
		}
		// Runs after the flags above are reloaded, so it sees the new settings.
		activity.applyDifficulty();
		// default background drawable resource
		activity.backgroundRes = activity.prefs.getInt("BackInt", R.drawable.motelwindow);
		activity.applyBackground();
	}
}
