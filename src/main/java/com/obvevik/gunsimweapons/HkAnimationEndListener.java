/*
 * Finishes a reload on the Hk instance when the animation ends: an empty magazine gets the rack
 * sound and the slider, the loaded image returns, and a locked close view triggers a refill that
 * unlocks input. Starting the animation plays the dry click.
 */
package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

final class HkAnimationEndListener implements Animation.AnimationListener {

    private Hk screen;

    HkAnimationEndListener(Hk hk) {
        screen = hk;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        // Both empty checks read ammoCount before the refill below resets it, so the rack sound
        // and slide-in happen only for a reload from zero.
        if (screen.ammoCount == 0) {
            screen.rackStreamId = screen.rackPool.play(screen.rackSound,
                    1.0f, 1.0f, 0, 0, 1.0f);
        }
        if (screen.ammoCount == 0) {
            screen.startSlideIn(screen.sliderView,
                    screen.sliderDuration);
        }
        screen.slideOpen = false;
        screen.resetView.setVisibility(View.INVISIBLE);
        screen.closeView.setImageDrawable(screen
                .getResources().getDrawable(
                        R.drawable.hk_loaded));
        if (!screen.closeView.isClickable()) {
            screen.adState++;
            // Advances refillId to refillEndId with ammoIdBase in step, clearing the animation of
            // view ammoIdBase on each pass; with both at 1000 and refillEndId 1002, views 1000 and
            // 1001 are cleared.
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
        screen.ejectLayout.clearAnimation();
        screen.ejectLayout.clearDisappearingChildren();
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        screen.dryClickStreamId = screen.dryPool.play(screen.dryClickSound,
                1.0f, 1.0f, 0, 0, 1.0f);
    }
}
