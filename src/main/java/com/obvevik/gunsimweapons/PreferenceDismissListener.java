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
        pistol.isReloading = pistol.prefs.getBoolean("unlimited", false);
        pistol.slowModeEnabled = pistol.prefs.getBoolean("slow", false);
        pistol.ammoEnabled = pistol.prefs.getBoolean("ammo", false);
        pistol.vibrateEnabled = pistol.prefs.getBoolean("vibrate", false);
        pistol.shakeEnabled = pistol.prefs.getBoolean("shake", false);
        pistol.smokeEnabled = pistol.prefs.getBoolean("smokebool", true);
        if (pistol.ammoEnabled) {
            if (pistol.ammoLeft != pistol.maxBullets) {
                while (pistol.fireDelay != pistol.ammoMax) {
                    for (int i = 0; i < pistol.fireDelay; i++) {
                        pistol.findViewById(pistol.reloadDelay).clearAnimation();
                    }
                    (pistol.fireDelay)++;
                    (pistol.reloadDelay)++;
                }
            }
            pistol.reloadView.setVisibility(View.INVISIBLE);
            pistol.reloadDelay = pistol.fireDelay = 1000;
            pistol.ammoLeft = pistol.maxBullets;
        }
        pistol.applyDifficultySettings();
        pistol.backgroundResId = pistol.prefs.getInt("BackInt", R.drawable.motelwindow);
        Pis3.applyBackground(pistol);
    }
}
