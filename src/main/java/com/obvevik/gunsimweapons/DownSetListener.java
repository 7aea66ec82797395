package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Starts the up recoil on the SaXd panel once the down recoil ends
final class DownSetListener implements Animation.AnimationListener {

	private SaXd activity;
	private final View view;

	DownSetListener(SaXd activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	// Starts the return animation
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.startAnimation(activity.upSet);
		activity.firing = true;
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// The next shot starts with the up recoil
	@Override
	public final void onAnimationStart(Animation animation) {
		activity.downFirst = false;
	}
}
