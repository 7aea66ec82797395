/*
 * Drives side effects of the slide animation. On start it may spawn smoke and begin the slide-in.
 * On end it clears the ad-shown flag.
 */
package com.obvevik.gunsimweapons;

import android.os.Build;
import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener {

    private final int duration;
    private Pis2 slider = null;

    SlideAnimationListener(final Pis2 slider, final int duration) {
        this.slider = slider;
        this.duration = duration;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        // Smoke is spawned only above API level 15 (ICE_CREAM_SANDWICH_MR1).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            slider.spawnSmoke();
        }
        // The slide-in runs only while ammo remains, over half the duration with integer division:
        // 401 gives 200.
        if (slider.ammoLeft > 0) {
            Pis2.startSlideIn(slider, slider.barrelView, duration / 2);
        }
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        slider.isAdShown = false;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) { /* UNUSED */ }
}
