/*
 * Refills Elite_officer ammo when a reset animation ends, only while the reload button is locked:
 * it bumps reloadState, clears the ammo view animations, restores ammoCount to ammoPerRow and
 * unlocks both buttons.
 */
package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

final class OfficerResetAnimationListener implements Animation.AnimationListener {

    private Elite_officer officer;

    OfficerResetAnimationListener(Elite_officer elite_officer) {
        officer = elite_officer;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        // Unlocking reloadButtonView inside this block turns later end callbacks into no-ops until
        // it is locked again.
        if (!officer.reloadButtonView.isClickable()) {
            officer.reloadState++;
            while (officer.refillId != officer.refillEndId) {
                for (int pos = 0; pos < officer.refillId; pos++) {
                    officer.findViewById(officer.ammoIdBase)
                            .clearAnimation();
                }
                officer.refillId++;
                officer.ammoIdBase++;
            }
            // Both counters go back to 1000, the value the clearing loop starts from next time.
            officer.refillId = 1000;
            officer.ammoIdBase = 1000;
            officer.ammoCount = officer.ammoPerRow;
            officer.reloadButtonView.setClickable(true);
            officer.fireButton.setClickable(true);
            officer.reloadIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
    }
}
