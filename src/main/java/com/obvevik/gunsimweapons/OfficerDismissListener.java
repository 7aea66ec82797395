/*
 * Reloads Elite_officer settings when the settings dialog closes: six preference flags are
 * re-read, the "ammo" flag refills the magazine, and the speed preset and stored background are
 * applied again.
 */
package com.obvevik.gunsimweapons;

import android.content.DialogInterface;
import android.view.View;

final class OfficerDismissListener implements
        DialogInterface.OnDismissListener {

    private Elite_officer officer;

    OfficerDismissListener(Elite_officer elite_officer) {
        officer = elite_officer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        officer.unlimitedEnabled = officer.prefs.getBoolean("unlimited", false);
        officer.slowMode = officer.prefs.getBoolean("slow", false);
        // The "ammo" key feeds infiniteAmmo; "smokebool" defaults to true and the rest to false.
        officer.infiniteAmmo = officer.prefs.getBoolean("ammo", false);
        officer.vibrateEnabled = officer.prefs.getBoolean("vibrate", false);
        officer.shakeEnabled = officer.prefs.getBoolean("shake", false);
        officer.smokeEnabled = officer.prefs.getBoolean("smokebool", true);

        if (officer.infiniteAmmo) {
            // A full magazine skips the view-clearing loop, yet the counters and ammoCount are
            // still reset below.
            if (officer.ammoCount != officer.ammoPerRow) {
                while (officer.refillId != officer.refillEndId) {
                    for (int u = 0; u < officer.refillId; u++) {
                        officer.findViewById(officer.ammoIdBase)
                                .clearAnimation();
                    }
                    officer.refillId++;
                    officer.ammoIdBase++;
                }
            }
            officer.reloadIndicator.setVisibility(View.INVISIBLE);
            officer.refillId = 1000;
            officer.ammoIdBase = 1000;
            officer.ammoCount = officer.ammoPerRow;
        }
        officer.applySpeedPreset();
        // motelwindow is the fallback when "BackInt" was never saved; applyBackground runs only
        // after the field is set.
        officer.backgroundResId = officer.prefs.getInt("BackInt",
                R.drawable.motelwindow);
        officer.applyBackground();
    }
}
