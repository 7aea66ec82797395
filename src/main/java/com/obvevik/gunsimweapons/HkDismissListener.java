/*
 * Re-applies settings to the Hk instance after the settings dialog closes: it re-reads six
 * preference flags, refills the ammo when the "ammo" flag is on, then reapplies the mode settings
 * and the stored background.
 */
package com.obvevik.gunsimweapons;

import android.content.DialogInterface;
import android.view.View;

final class HkDismissListener implements DialogInterface.OnDismissListener {

    private Hk screen;

    HkDismissListener(Hk hk) {
        screen = hk;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        screen.unlimitedEnabled = screen.prefs.getBoolean("unlimited", false);
        screen.slowEnabled = screen.prefs.getBoolean("slow", false);
        screen.ammoEnabled = screen.prefs.getBoolean("ammo", false);
        screen.vibrateEnabled = screen.prefs.getBoolean("vibrate", false);
        screen.shakeEnabled = screen.prefs.getBoolean("shake", false);
        // Smoke defaults to on when the key is unset; every other flag defaults to off.
        screen.smokeEnabled = screen.prefs.getBoolean("smokebool", true);

        if (screen.ammoEnabled) {
            // A full magazine skips the view-clearing loop, but the counters below are reset
            // either way.
            if (screen.ammoCount != screen.columns) {
                while (screen.refillId != screen.refillEndId) {
                    for (int u = 0; u < screen.refillId; u++) {
                        screen.findViewById(screen.ammoIdBase)
                                .clearAnimation();
                    }
                    screen.refillId++;
                    screen.ammoIdBase++;
                }
            }
            screen.resetView.setVisibility(View.INVISIBLE);
            screen.refillId = 1000;
            screen.ammoIdBase = 1000;
            screen.ammoCount = screen.columns;
        }
        screen.applyModeSettings();
        // Falls back to motelwindow when "BackInt" was never stored.
        screen.backgroundRes = screen.prefs.getInt("BackInt",
                R.drawable.motelwindow);
        screen.applyBackground();
    }
}
