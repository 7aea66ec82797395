package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

final class HkImageSwapListener implements Animation.AnimationListener {

    private Hk screen;

    HkImageSwapListener(Hk hk) {
        screen = hk;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        screen.reloadButtonView.setImageDrawable(screen
                .getResources().getDrawable(
                        2130837574));
        screen.reloadButtonView.startAnimation(screen.slideBackSet);
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        screen.slotIdBase = screen.clickSounds.play(screen.hitSoundId,
                1.0f, 1.0f, 0, 0, 1.0f);
        screen.fireButton.setClickable(false);
        if (screen.ammoCount != 0) {
            screen.reloadButtonView.setImageDrawable(screen
                    .getResources().getDrawable(
                            2130837574));
        }
    }
}
