package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

final class CarouselAnimationListener implements Animation.AnimationListener {

    private Pis3 slider = null;

    CarouselAnimationListener(final Pis3 slider) {
        this.slider = slider;
    }

    @Override
    public final void onAnimationStart(final Animation animation) { /* UNUSED */ }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        if (!slider.targetView.isClickable()) {
            slider.gameState++;
            while (slider.fireDelay != slider.ammoMax) {
                for (int i = 0; i < slider.fireDelay; i++) {
                    slider.findViewById(slider.reloadDelay).clearAnimation();
                }
                slider.fireDelay++;
                slider.reloadDelay++;
            }
            slider.fireDelay = 1000;
            slider.reloadDelay = 1000;
            slider.ammoLeft = slider.maxBullets;
            slider.targetView.setClickable(true);
            slider.fireButtonView.setClickable(true);
            slider.reloadView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) { /* UNUSED */ }
}
