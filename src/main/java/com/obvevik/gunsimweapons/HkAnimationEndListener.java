package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class HkAnimationEndListener implements Animation.AnimationListener {

    private Hk screen;

    HkAnimationEndListener(Hk hk) {
        screen = hk;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        if (screen.ammoCount == 0) {
            screen.spareCounter = screen.boltSounds.play(screen.boltSoundId,
                    1.0f, 1.0f, 0, 0, 1.0f);
        }
        if (screen.ammoCount == 0) {
            screen.hammerAnimation(screen.hammerView,
                    screen.hammerDuration);
        }
        screen.unusedFlagC = false;
        screen.reloadIndicator.setVisibility(View.INVISIBLE);
        screen.reloadButtonView.setImageDrawable(screen
                .getResources().getDrawable(
                        2130837573));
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
        screen.ammoRack.clearAnimation();
        screen.ammoRack.clearDisappearingChildren();
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        screen.unusedSoundId = screen.reloadSoundPool.play(screen.reloadSoundId,
                1.0f, 1.0f, 0, 0, 1.0f);
    }
}
