/*
 * When the settings dialog closes, reloads the pistol's toggles and background from its shared
 * preferences and pushes them back into the Pis3 activity. If ammo counting is on, it also clears
 * pending refill animations and refills the magazine.
 */
package com.obvevik.gunsimweapons;

import android.content.DialogInterface;
import android.view.View;

final class PreferenceDismissListener implements DialogInterface.OnDismissListener {
    private Pis3 pistol;

    PreferenceDismissListener(Pis3 pistol) {
        this.pistol = pistol;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        pistol.unlimitedEnabled = pistol.prefs.getBoolean("unlimited", false);
        pistol.slowModeEnabled = pistol.prefs.getBoolean("slow", false);
        pistol.ammoEnabled = pistol.prefs.getBoolean("ammo", false);
        pistol.vibrateEnabled = pistol.prefs.getBoolean("vibrate", false);
        pistol.shakeEnabled = pistol.prefs.getBoolean("shake", false);
        // Smoke is the one toggle that defaults to on when no value is stored.
        pistol.smokeEnabled = pistol.prefs.getBoolean("smokebool", true);
        if (pistol.ammoEnabled) {
            if (pistol.ammoLeft != pistol.maxBullets) {
                // Advances refillId and refillViewId together until refillId reaches refillEndId,
                // clearing the animation on each view id along the way.
                while (pistol.refillId != pistol.refillEndId) {
                    for (int i = 0; i < pistol.refillId; i++) {
                        pistol.findViewById(pistol.refillViewId).clearAnimation();
                    }
                    (pistol.refillId)++;
                    (pistol.refillViewId)++;
                }
            }
            pistol.reloadView.setVisibility(View.INVISIBLE);
            // Both counters restart at 1000 for the next refill sequence.
            pistol.refillViewId = pistol.refillId = 1000;
            pistol.ammoLeft = pistol.maxBullets;
        }
        pistol.applyDifficultySettings();
        // Falls back to the motel window drawable when no background has been saved.
        pistol.backgroundResId = pistol.prefs.getInt("BackInt", R.drawable.motelwindow);
        Pis3.applyBackground(pistol);
    }
}
