/*
 * Reapplies Tanfolio's saved settings when its settings dialog is dismissed. It reads five flags
 * and the background drawable from tanfolio.prefs into Tanfolio's fields. If ammo mode is on, it
 * refills the magazine. It then calls applyTimingMode and applyBackground so the new values take
 * effect.
 */
package com.obvevik.gunsimweapons;

import android.content.DialogInterface;
import android.view.View;

final class DismissListener implements
        DialogInterface.OnDismissListener {

    private Tanfolio tanfolio;

    DismissListener(Tanfolio tanfolio) {
        this.tanfolio = tanfolio;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Every flag defaults to false except smokebool, so smoke stays on until it is turned off.
        tanfolio.slowMode = tanfolio.prefs.getBoolean("slow",
                false);
        tanfolio.ammoMode = tanfolio.prefs
                .getBoolean("ammo", false);
        tanfolio.vibrateMode = tanfolio.prefs
                .getBoolean("vibrate", false);
        tanfolio.shakeMode = tanfolio.prefs
                .getBoolean("shake", false);
        tanfolio.smokeMode = tanfolio.prefs
                .getBoolean("smokebool", true);

        if (tanfolio.ammoMode) {
            // A full magazine skips the loop. Otherwise refillId climbs to bulletCountId with
            // refillViewId in step, clearing the animation on the view that refillViewId names.
            if (tanfolio.ammoCount != tanfolio.rowLength) {
                while (tanfolio.refillId != tanfolio.bulletCountId) {
                    for (int u = 0; u < tanfolio.refillId; u++) {
                        tanfolio.findViewById(tanfolio.refillViewId)
                                .clearAnimation();
                    }
                    tanfolio.refillId++;
                    tanfolio.refillViewId++;
                }
            }
            tanfolio.reloadIcon.setVisibility(View.INVISIBLE);
            // Both counters go back to their base of 1000 and ammoCount to a full row, so the next
            // shots start from the first view.
            tanfolio.refillId = 1000;
            tanfolio.refillViewId = 1000;
            tanfolio.ammoCount = tanfolio.rowLength;
        }
        tanfolio.applyTimingMode();
        // Without a stored BackInt the background falls back to the motelwindow drawable.
        tanfolio.backImage = tanfolio.prefs.getInt(
                "BackInt", R.drawable.motelwindow);
        Tanfolio.applyBackground(tanfolio);
    }
}
