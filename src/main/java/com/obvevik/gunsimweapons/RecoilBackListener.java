package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Refills the ammo and re-enables slideButton and triggerButton once the barrel is back during a reload
final class RecoilBackListener implements Animation.AnimationListener {

	private SaXd activity;

	RecoilBackListener(SaXd activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Refill if a reload is under way
		if (!activity.slideButton.isClickable()) {
			// An unclickable slideButton marks a reload under way; adState counts each refill.
			activity.adState++;

			// Clear each icon's animation
			while (activity.refillId != activity.refillEndId) {
				// Clears view refillViewId once per pass; e.g. from 1004 to a refillEndId of 1007
				// clears ids 1004 to 1006.
				for (int i = 0; i < activity.refillId; i++) {
					activity.findViewById(activity.refillViewId).clearAnimation();
				}
				activity.refillId++;
				activity.refillViewId++;
			}
			activity.refillId = 1000;
			activity.refillViewId = 1000;
			activity.ammoLeft = activity.rowSize;
			// The buttons come back only after ammoLeft is full.
			activity.slideButton.setClickable(true);
			activity.triggerButton.setClickable(true);
			activity.toggleView.setVisibility(View.INVISIBLE);
		}
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}
}
