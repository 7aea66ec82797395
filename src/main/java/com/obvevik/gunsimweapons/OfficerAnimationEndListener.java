/*
 * Completes a reload on Elite_officer when the animation ends: the reload sound plays every time,
 * an empty magazine also gets the hammer slide and bolt sound, the loaded image returns and, if
 * the reload button is locked, ammo refills to ammoPerRow and input unlocks. The ammo rack's
 * animation and disappearing children are cleared last.
 */
package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

final class OfficerAnimationEndListener implements Animation.AnimationListener {

    private Elite_officer officer;

    OfficerAnimationEndListener(Elite_officer elite_officer) {
        officer = elite_officer;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        officer.reloadStreamId = officer.reloadSoundPool.play(officer.reloadSoundId,
                1.0f, 1.0f, 0, 0, 1.0f);

        // Checked before the refill below resets ammoCount, so only a reload from zero gets the
        // hammer slide and bolt sound; the inner check sees the same value.
        if (officer.ammoCount == 0) {
            officer.startSlideBack(officer.hammerView,
                    officer.hammerDuration);
            if (officer.ammoCount == 0) {
                officer.boltStreamId = officer.boltSounds.play(officer.boltSoundId,
                        1.0f, 1.0f, 0, 0, 1.0f);
            }
        }
        officer.slideOpen = false;
        officer.reloadIndicator.setVisibility(View.INVISIBLE);
        officer.reloadButtonView.setImageDrawable(officer
                .getResources().getDrawable(
                        R.drawable.officer_loaded));
        if (!officer.reloadButtonView.isClickable()) {
            officer.reloadState++;
            // Advances refillId to refillEndId with ammoIdBase in step, clearing the animation of
            // view ammoIdBase on each pass.
            while (officer.refillId != officer.refillEndId) {
                for (int u = 0; u < officer.refillId; u++) {
                    officer.findViewById(officer.ammoIdBase)
                            .clearAnimation();
                }
                officer.refillId++;
                officer.ammoIdBase++;
            }
            officer.refillId = 1000;
            officer.ammoIdBase = 1000;
            officer.ammoCount = officer.ammoPerRow;
            officer.reloadButtonView.setClickable(true);
            officer.fireButton.setClickable(true);
            officer.reloadIndicator.setVisibility(View.INVISIBLE);
        }
        officer.ammoRack.clearAnimation();
        officer.ammoRack.clearDisappearingChildren();
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
    }
}
