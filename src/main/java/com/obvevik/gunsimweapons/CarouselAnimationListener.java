/*
 * Listens for the end of the carousel animation and finishes a reload there when the pistol's
 * target is unclickable. It advances the game state, clears animations on the refill views,
 * refills ammo to the maximum, re-enables the target and fire button, and hides the reload view.
 */
package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

final class CarouselAnimationListener implements Animation.AnimationListener {

    private Pis3 pistol = null;

    CarouselAnimationListener(final Pis3 pistol) {
        this.pistol = pistol;
    }

    @Override
    public final void onAnimationStart(final Animation animation) { /* UNUSED */ }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Only acts while the target is unclickable; otherwise the end of the animation changes
        // nothing.
        if (!pistol.targetView.isClickable()) {
            pistol.gameState++;
            // Steps refillId up to refillEndId, moving refillViewId forward in lockstep.
            while (pistol.refillId != pistol.refillEndId) {
                for (int i = 0; i < pistol.refillId; i++) {
                    pistol.findViewById(pistol.refillViewId).clearAnimation();
                }
                pistol.refillId++;
                pistol.refillViewId++;
            }
            // Both counters are reset to 1000 once the loop ends.
            pistol.refillId = 1000;
            pistol.refillViewId = 1000;
            pistol.ammoLeft = pistol.maxBullets;
            pistol.targetView.setClickable(true);
            pistol.fireButtonView.setClickable(true);
            pistol.reloadView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) { /* UNUSED */ }
}
