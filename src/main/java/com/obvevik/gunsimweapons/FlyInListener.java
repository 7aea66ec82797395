package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Starts the return animation on a Tanfolio view once the recoil ends
final class FlyInListener implements Animation.AnimationListener {

	// Instance fields
	private Tanfolio tanfolio;
	private final View view;

	// Constructor
	FlyInListener(Tanfolio tanfolio, View view) {
		this.tanfolio = tanfolio;
		this.view = view;
	}

	// Starts the return animation
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.startAnimation(tanfolio.idleSet);
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Clears the ready flag
	@Override
	public final void onAnimationStart(Animation animation) {
		tanfolio.shotReady = false;
	}
}
