package com.obvevik.gunsimweapons;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

final class WitnessDismissListener implements
        DialogInterface.OnDismissListener {

    private Witness witness;

    WitnessDismissListener(Witness witness) {
        this.witness = witness;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        witness.unlimited = witness.prefs
                .getBoolean("unlimited", false);
        witness.slowMode = witness.prefs.getBoolean("slow",
                false);
        witness.infiniteAmmo = witness.prefs
                .getBoolean("ammo", false);
        witness.vibrateEnabled = witness.prefs
                .getBoolean("vibrate", false);
        witness.shakeEnabled = witness.prefs
                .getBoolean("shake", false);
        witness.smokeEnabled = witness.prefs
                .getBoolean("smokebool", true);

        if (witness.infiniteAmmo) {
            if (witness.ammoLeft != witness.maxAmmo) {
                while (witness.shellIdBase != witness.shotsIdBase) {
                    for (int u = 0; u < witness.shellIdBase; u++) {
                        ((ImageView) witness.findViewById(witness.ammoIdBase))
                                .clearAnimation();
                    }
                    witness.shellIdBase++;
                    witness.ammoIdBase++;
                }
            }
            witness.hudOverlay.setVisibility(View.INVISIBLE);
            witness.shellIdBase = 1000;
            witness.ammoIdBase = 1000;
            witness.ammoLeft = witness.maxAmmo;
        }
        boolean slw = witness.slowMode;
        witness.applyDifficulty();
        witness.backgroundResId = witness.prefs.getInt(
                "BackInt", 2130837646);
        witness.applyBackground();
    }
}
