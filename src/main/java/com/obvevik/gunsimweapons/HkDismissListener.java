package com.obvevik.gunsimweapons;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

final class HkDismissListener implements DialogInterface.OnDismissListener {

    private Hk screen;

    HkDismissListener(Hk hk) {
        screen = hk;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        screen.unusedFlag = screen.prefs.getBoolean("unlimited", false);
        screen.slowMode = screen.prefs.getBoolean("slow", false);
        screen.infiniteAmmo = screen.prefs.getBoolean("ammo", false);
        screen.vibrateEnabled = screen.prefs.getBoolean("vibrate", false);
        screen.shakeEnabled = screen.prefs.getBoolean("shake", false);
        screen.smokeEnabled = screen.prefs.getBoolean("smokebool", true);

        if (screen.infiniteAmmo) {
            if (screen.ammoCount != screen.ammoPerRow) {
                while (screen.shellIdBase != screen.shotsIdBase) {
                    for (int u = 0; u < screen.shellIdBase; u++) {
                        ((ImageView) screen.findViewById(screen.ammoIdBase))
                                .clearAnimation();
                    }
                    screen.shellIdBase++;
                    screen.ammoIdBase++;
                }
            }
            screen.reloadIndicator.setVisibility(View.INVISIBLE);
            screen.shellIdBase = 1000;
            screen.ammoIdBase = 1000;
            screen.ammoCount = screen.ammoPerRow;
        }
        boolean slw = screen.slowMode;
        screen.applySpeedPreset();
        screen.backgroundResId = screen.prefs.getInt("BackInt",
                2130837646);
        screen.applyBackground();
    }
}
