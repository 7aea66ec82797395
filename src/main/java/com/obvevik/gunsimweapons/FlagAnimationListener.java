/*
 * Animation listener that sets the owner's pause flag when an animation starts and its first-shot
 * flag when it ends; repeats do nothing, and neither flag is cleared here.
 */
package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

final class FlagAnimationListener implements Animation.AnimationListener{
	private Pis1 owner;
	FlagAnimationListener(Pis1 pis){
		owner = pis;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
	    owner.isFirstShot = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	    
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.isPaused = true;
	}
}
