package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

// Updates the SaXd recoil flags when the up recoil starts and ends
final class UpSetListener implements Animation.AnimationListener {

	private SaXd activity;

	UpSetListener(SaXd activity) {
		this.activity = activity;
	}

	// The next shot starts with the down recoil
	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.downFirst = true;
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.firing = true;
	}
}
