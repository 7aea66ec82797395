/*
 * Chains the Hk recoilBack animation onto the given view when the first animation ends, clearing
 * useForward at the start and setting recoilReturning once the return begins.
 */
package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

final class HkViewAnimationListener implements Animation.AnimationListener {

    private final View view;
    private Hk screen;

    HkViewAnimationListener(Hk hk, View v) {
        screen = hk;
        view = v;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        view.startAnimation(screen.recoilBack);
        screen.recoilReturning = true;
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        screen.useForward = false;
    }
}
