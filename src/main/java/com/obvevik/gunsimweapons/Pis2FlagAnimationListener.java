package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

final class Pis2FlagAnimationListener implements Animation.AnimationListener {
	private Pis2 owner;
	
    /**
    * @brief Sets the running and recoil flags as the animation starts and ends.
    * @param owner the Pis2 activity.
    */
	Pis2FlagAnimationListener(Pis2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		// Set only when the animation ends, never at start or on repeat.
		owner.isRecoilForward = true;
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) { }

	@Override
	public final void onAnimationStart(Animation arg0) {
		// Set at start; nothing in this listener clears it.
		owner.isRunning = true;
	}

}
