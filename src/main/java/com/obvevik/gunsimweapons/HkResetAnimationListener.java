/*
 * Refills the Hk ammo when a reset animation ends, but only while the close view is locked; the
 * refill bumps adState, clears the ammo view animations, restores ammoCount to columns and unlocks
 * both buttons.
 */
package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

final class HkResetAnimationListener implements Animation.AnimationListener {

    private Hk screen;

    HkResetAnimationListener(Hk hk) {
        screen = hk;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        // Re-enabling closeView inside this block makes a second end callback a no-op until
        // something locks it again.
        if (!screen.closeView.isClickable()) {
            screen.adState++;
            while (screen.refillId != screen.refillEndId) {
                for (int u = 0; u < screen.refillId; u++) {
                    screen.findViewById(screen.ammoIdBase)
                            .clearAnimation();
                }
                screen.refillId++;
                screen.ammoIdBase++;
            }
            screen.refillId = 1000;
            screen.ammoIdBase = 1000;
            screen.ammoCount = screen.columns;
            screen.closeView.setClickable(true);
            screen.triggerButton.setClickable(true);
            screen.resetView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
    }
}
