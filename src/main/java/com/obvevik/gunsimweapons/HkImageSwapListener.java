/*
 * Swaps the Hk close view to the empty image around an animation: the start plays a click and
 * disables the trigger, and the end chains slideBackAnim on the close view.
 */
package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

final class HkImageSwapListener implements Animation.AnimationListener {

    private Hk screen;

    HkImageSwapListener(Hk hk) {
        screen = hk;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        screen.closeView.setImageDrawable(screen
                .getResources().getDrawable(
                        R.drawable.hk_empty));
        screen.closeView.startAnimation(screen.slideBackAnim);
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        screen.clickStreamId = screen.clickPool.play(screen.clickSound,
                1.0f, 1.0f, 0, 0, 1.0f);
        screen.triggerButton.setClickable(false);
        // With ammo left the empty image shows right away; at zero it appears only when the
        // animation ends.
        if (screen.ammoCount != 0) {
            screen.closeView.setImageDrawable(screen
                    .getResources().getDrawable(
                            R.drawable.hk_empty));
        }
    }
}
