package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

// Marks the XD gun forward again once its return animation ends
final class ReturnEndListener implements Animation.AnimationListener {

	// Instance fields
	private XD weapon;

	ReturnEndListener(XD weapon) {
		this.weapon = weapon;
	}

	// The gun is forward again
	@Override
	public final void onAnimationEnd(Animation animation) {
		weapon.isRecoilForward = true;
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Implemented from unused interface method
	@Override
	public final void onAnimationStart(Animation animation) {}
}
