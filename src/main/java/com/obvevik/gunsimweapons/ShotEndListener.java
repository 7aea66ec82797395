/*
 * Finishes a shot animation on Pis1. When the ammo is gone, it starts the slide-in and the click
 * sound, then it always clears hasAmmo, hides the reload indicator and shows the loaded drawable.
 * If the fire button was left unclickable, it refills ammo to gridColumns, resets both id counters
 * to 1000 and re-enables both buttons.
 */
package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

final class ShotEndListener implements Animation.AnimationListener {
    private Pis1 pistol;
    
    ShotEndListener(final Pis1 pistols) {
        pistol = pistols;
    }

	@Override
	public final void onAnimationEnd(final Animation animation) {
		if (pistol.ammoLeft == 0) {
			pistol.startSlideIn(pistol.recoilView, pistol.shellDelay);
			if (pistol.ammoLeft == 0) {
				pistol.clickStreamId = pistol.clickSound.play(pistol.clickSoundId,
                                                     1, 1, 0, 0, 1);
			}
		}
		pistol.hasAmmo = false;
		pistol.reloadIndicator.setVisibility(View.INVISIBLE);
		pistol.fireButton.setImageDrawable(pistol
				.getResources().getDrawable(R.drawable.loaded));
		if (!pistol.fireButton.isClickable()) {
			pistol.stateCode++;
			// Clears leftover animations before the id counters are reset
			while (pistol.refillId != pistol.refillEndId) {
				// Each pass clears the view at refillViewId, then both counters advance; the loop
				// stops once refillId reaches refillEndId.
				for (int i = 0; i < pistol.refillId; i++) {
					pistol.findViewById(pistol.refillViewId).clearAnimation();
				}
				pistol.refillId++;
				pistol.refillViewId++;
			}
			pistol.refillId = 1000;
			pistol.refillViewId = 1000;
			pistol.ammoLeft = pistol.gridColumns;
			pistol.fireButton.setClickable(true);
			pistol.reloadButton.setClickable(true);
			pistol.reloadIndicator.setVisibility(View.INVISIBLE);
		}
		pistol.cellLayer.clearAnimation();
		pistol.cellLayer.clearDisappearingChildren();
	}
	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}
	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
