package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

// Updates the Pis3 animation flags when an animation starts and ends
final class AnimationFlagSetter implements Animation.AnimationListener {

	// Instance fields
	private Pis3 pistol;

	// Constructor
	AnimationFlagSetter(Pis3 pistol) {
		this.pistol = pistol;	
	}

	// Set the first run flag
	@Override
	public final void onAnimationEnd(Animation animation) {
		pistol.isFirstRun = true;
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Set the slow mode flag 
	@Override
	public final void onAnimationStart(Animation animation) {
		pistol.isFiring = true;
	}
}
