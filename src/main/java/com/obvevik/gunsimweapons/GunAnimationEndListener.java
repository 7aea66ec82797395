/*
 * Reacts to the end of an animation on the Pis3 activity by playing the click sound, sliding the
 * casing view back (with the slide sound) when ammoLeft is zero, resetting the fire and reload
 * visuals, and, if the target view is unclickable, finishing a refill that restores ammo and
 * clickability.
 */
package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

//===================================================================================== ANIMATION
final class GunAnimationEndListener implements Animation.AnimationListener {

	private Pis3 activity;

	GunAnimationEndListener(Pis3 pis) {
		activity = pis;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {

		if (activity.ammoLeft == 0) {
			Pis3.slideBack(activity, activity.casingView, activity.slideDuration);
			if (activity.ammoLeft == 0) {
				activity.slideStreamId = activity.soundPoolSlide.play(
						activity.slideSoundId, 1, 1, 0, 0, 1);
			}
		}

		activity.clickStreamId = activity.soundPoolClick.play(
				activity.clickSoundId, 1, 1, 0, 0, 1);
		activity.isTouchingFire = false;
		activity.reloadView.setVisibility(View.INVISIBLE);
		activity.targetView.setImageDrawable(activity.getResources()
				.getDrawable(R.drawable.colt_loaded));
		// An unclickable target view triggers the refill: gameState advances, ammoLeft returns to
		// maxBullets, and the target and fire button become clickable again.
		if (!activity.targetView.isClickable()) {
			activity.gameState++;
			// stop the animations of the views with ids counted up to refillEndId
			for (; activity.refillId != activity.refillEndId; activity.refillId++) {
				for (int i = 0; i < activity.refillId; i++) {
					activity.findViewById(activity.refillViewId).clearAnimation();
				}
				activity.refillViewId++;
			}
			// Both counters go back to 1000, so the next refill's loop counts up from there.
			activity.refillId = 1000;
			activity.refillViewId = 1000;
			activity.ammoLeft = activity.maxBullets;
			activity.targetView.setClickable(true);
			activity.fireButtonView.setClickable(true);
			activity.reloadView.setVisibility(View.INVISIBLE);
		}
		// Clears leftover layout animation and fading child views once the sequence ends.
		activity.gameLayout.clearAnimation();
		activity.gameLayout.clearDisappearingChildren();
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public final void onAnimationStart(Animation arg0) {
	}

}
