package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

// Sets the Tanfolio ready flag when the return animation ends
final class FlyOutListener implements Animation.AnimationListener {

	private Tanfolio tanfolio;

	FlyOutListener(Tanfolio tanfolio) {
		this.tanfolio = tanfolio;
	}

	// Set the ready flag
	@Override
	public final void onAnimationEnd(Animation animation) {
		tanfolio.shotReady = true;
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Implemented from unused interface method
	@Override
	public final void onAnimationStart(Animation animation) {}
}
