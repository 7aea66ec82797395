package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Starts the return animation on a Pis3 view once the first animation ends
final class AnimationRestarter implements Animation.AnimationListener {

	// Instance fields
	private Pis3 pistol;
	private final View view;

	// Constructor
	AnimationRestarter(Pis3 pistol, View view) {
		this.pistol = pistol;	
		this.view = view;
	}

	// Starts the return animation
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.startAnimation(pistol.returnAnimSet);
		pistol.isFiring = true;
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Clears the first run flag
	@Override
	public final void onAnimationStart(Animation animation) {
		pistol.isFirstRun = false;
	}
}
