/*
 * Shows the empty image on Elite_officer's reload button around an animation: the start plays a
 * click and disables the fire button, and the end swaps the image and chains slideBackSet.
 */
package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

final class OfficerImageSwapListener implements Animation.AnimationListener {

    private Elite_officer officer;

    OfficerImageSwapListener(Elite_officer elite_officer) {
        officer = elite_officer;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        officer.reloadButtonView.setImageDrawable(officer
                .getResources().getDrawable(
                        R.drawable.officer_empty));
        officer.reloadButtonView.startAnimation(officer.slideBackSet);
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        officer.clickStreamId = officer.clickSounds.play(officer.clickSoundId,
                1.0f, 1.0f, 0, 0, 1.0f);
        officer.fireButton.setClickable(false);
        // With rounds left the empty image appears at once; at zero it waits for the end callback.
        if (officer.ammoCount != 0) {
            officer.reloadButtonView.setImageDrawable(officer
                    .getResources().getDrawable(
                            R.drawable.officer_empty));
        }
    }
}
