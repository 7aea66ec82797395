package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Starts the return animation on the XD gun once its recoil ends
final class RecoilEndListener implements Animation.AnimationListener {

	// Instance fields
	private XD weapon;
	private final View view;

	RecoilEndListener(XD weapon, View view) {
		this.weapon = weapon;
		this.view = view;
	}

	// Starts the return animation
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.startAnimation(weapon.returnAnimSet);
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// The gun is no longer forward
	@Override
	public final void onAnimationStart(Animation animation) {
		weapon.isRecoilForward = false;
	}
}
