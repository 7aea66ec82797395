/*
 * Runs side effects around the Elite_officer recoil animation: at start it spawns smoke on API 16
 * and above and, if ammo remains, slides the hammer back over half the delay; at end it clears
 * recoilActive.
 */
package com.obvevik.gunsimweapons;

import android.os.Build;
import android.view.animation.Animation;

final class OfficerDelayedAnimationListener implements Animation.AnimationListener {

    private final int delay;
    private Elite_officer officer;

    OfficerDelayedAnimationListener(Elite_officer elite_officer, int delay) {
        officer = elite_officer;
        this.delay = delay;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        officer.recoilActive = false;
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            officer.spawnSmoke();
        }
        if (officer.ammoCount > 0) {
            // Integer half of the delay, so 301 gives 150.
            officer.startSlideBack(officer.hammerView,
                    delay / 2);
        }
    }
}
