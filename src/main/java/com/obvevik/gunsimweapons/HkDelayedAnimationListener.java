/*
 * Runs side effects around the Hk recoil animation: at start it spawns smoke on API 16 and above
 * and, while ammo remains, starts the slider over half the delay; at end it clears recoilActive.
 */
package com.obvevik.gunsimweapons;

import android.os.Build;
import android.view.animation.Animation;

final class HkDelayedAnimationListener implements Animation.AnimationListener {

    private final int delay;
    private Hk screen;

    HkDelayedAnimationListener(Hk hk, int delay) {
        screen = hk;
        this.delay = delay;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        screen.recoilActive = false;
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            screen.spawnSmoke();
        }
        if (screen.ammoCount > 0) {
            // Integer half of the delay, so a delay of 301 gives 150.
            screen.startSlideIn(screen.sliderView,
                    delay / 2);
        }
    }
}
