package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

final class ViewFlashAnimationListener implements Animation.AnimationListener {
	private final View targetView;
	private Pis2 owner;
	
	/**
	* @brief When this animation ends, start the idle animation on the target view.
	* @param owner the Pis2 activity.
	*/
	ViewFlashAnimationListener(Pis2 owner, View targetView) {
		this.owner = owner;
		this.targetView = targetView;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {	    
	    targetView.startAnimation(owner.idleAnimation);
	    owner.isRunning = true;
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public final void onAnimationStart(Animation arg0) {
		owner.isRecoilForward = false;
	}

}
