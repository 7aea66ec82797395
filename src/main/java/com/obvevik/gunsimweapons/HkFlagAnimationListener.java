/*
 * Toggles two Hk flags around an animation: recoilReturning is set at start and useForward at end,
 * the counterpart of HkViewAnimationListener clearing useForward when its own animation starts.
 */
package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

final class HkFlagAnimationListener implements Animation.AnimationListener {

    private Hk screen;

    HkFlagAnimationListener(Hk hk) {
        screen = hk;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        screen.useForward = true;
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        screen.recoilReturning = true;
    }
}
