package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class HkResetAnimationListener implements Animation.AnimationListener {

    private Hk screen;

    HkResetAnimationListener(Hk hk) {
        screen = hk;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        if (!screen.reloadButtonView.isClickable()) {
            screen.reloadState++;
            while (screen.shellIdBase != screen.shotsIdBase) {
                for (int u = 0; u < screen.shellIdBase; u++) {
                    ((ImageView) screen.findViewById(screen.ammoIdBase))
                            .clearAnimation();
                }
                screen.shellIdBase++;
                screen.ammoIdBase++;
            }
            screen.shellIdBase = 1000;
            screen.ammoIdBase = 1000;
            screen.ammoCount = screen.ammoPerRow;
            screen.reloadButtonView.setClickable(true);
            screen.fireButton.setClickable(true);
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
