/*
 * Refills Pis1 ammo when a reset animation ends, but only while its fire button is locked:
 * stateCode goes up, ammo view animations are cleared, ammoLeft returns to gridColumns and both
 * buttons are enabled again.
 */
package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

final class Pis1ResetAnimationListener implements Animation.AnimationListener {

    private Pis1 screen;

    Pis1ResetAnimationListener(Pis1 pis) {
        screen = pis;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        if (!screen.fireButton.isClickable()) {
            screen.stateCode++;
            // refillId is the pass counter and refillViewId the view id; with both at 1000 and
            // refillEndId 1003, views 1000 to 1002 are cleared.
            while (screen.refillId != screen.refillEndId) {
                for (int u = 0; u < screen.refillId; u++) screen.findViewById(screen.refillViewId).clearAnimation();
                screen.refillId++;
                screen.refillViewId++;
            }
            screen.refillId = 1000;
            screen.refillViewId = 1000;
            screen.ammoLeft = screen.gridColumns;
            screen.fireButton.setClickable(true);
            screen.reloadButton.setClickable(true);
            screen.reloadIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
    }
}
