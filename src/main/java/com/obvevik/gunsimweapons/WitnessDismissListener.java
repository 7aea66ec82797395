/*
 * Reapplies Witness settings after the settings dialog closes: six preference flags are re-read,
 * an enabled "ammo" flag refills the magazine, then the difficulty and the stored background are
 * applied.
 */
package com.obvevik.gunsimweapons;

import android.content.DialogInterface;
import android.view.View;

final class WitnessDismissListener implements
        DialogInterface.OnDismissListener {

    private Witness witness;

    WitnessDismissListener(Witness witness) {
        this.witness = witness;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        witness.unlimitedEnabled = witness.prefs
                .getBoolean("unlimited", false);
        witness.slowEnabled = witness.prefs.getBoolean("slow",
                false);
        witness.ammoEnabled = witness.prefs
                .getBoolean("ammo", false);
        witness.vibrateEnabled = witness.prefs
                .getBoolean("vibrate", false);
        witness.shakeEnabled = witness.prefs
                .getBoolean("shake", false);
        // Only "smokebool" defaults to true when the key is unset.
        witness.smokeEnabled = witness.prefs
                .getBoolean("smokebool", true);

        if (witness.ammoEnabled) {
            // Skips the loop when ammoLeft already equals bulletsPerRow; the resets below still
            // run.
            if (witness.ammoLeft != witness.bulletsPerRow) {
                // Here bulletIdBase is the pass counter that must reach refillEndId, while
                // ammoIdBase names the view cleared on each pass.
                while (witness.bulletIdBase != witness.refillEndId) {
                    for (int u = 0; u < witness.bulletIdBase; u++) {
                        witness.findViewById(witness.ammoIdBase)
                                .clearAnimation();
                    }
                    witness.bulletIdBase++;
                    witness.ammoIdBase++;
                }
            }
            witness.hudOverlay.setVisibility(View.INVISIBLE);
            witness.bulletIdBase = 1000;
            witness.ammoIdBase = 1000;
            witness.ammoLeft = witness.bulletsPerRow;
        }
        witness.applyDifficulty();
        witness.backgroundRes = witness.prefs.getInt(
                "BackInt", R.drawable.motelwindow);
        // applyBackground is static and takes the instance; it runs after backgroundRes is
        // updated.
        Witness.applyBackground(witness);
    }
}
