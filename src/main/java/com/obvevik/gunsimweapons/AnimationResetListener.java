/*
 * Finishes a reload when the animation it listens to ends. A reload view that is not clickable
 * marks a reload in progress, so the listener advances gameState, clears animations on the refill
 * views, refills ammoLeft to bulletsPerRow and makes the reload and fire controls clickable again.
 */
package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

final class AnimationResetListener implements Animation.AnimationListener {
	private Pis2 owner;
	
	/**
	* 
	* @param owner the Pis2 activity.
	*/
	AnimationResetListener(Pis2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		if (!owner.reloadView.isClickable()) {
		    owner.gameState = owner.gameState+ 1;
		    //hide the view and reset the animation
		    while (owner.refillId!=owner.refillEndId) {
		      for (int i =0;i<owner.refillId;i++){
		        owner.findViewById(owner.refillViewId).clearAnimation();
		      }
		      owner.refillId++;
		      owner.refillViewId++;
		    } 
		    
		    // Both counters go back to 1000, the base the other reset paths use too.
		    owner.refillId = 1000;
		    owner.refillViewId = 1000;
		    owner.ammoLeft = owner.bulletsPerRow;
		    owner.reloadView.setClickable(true);
		    owner.fireButton.setClickable(true);
		    owner.resetView.setVisibility(View.INVISIBLE);
		  }
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) { }

	@Override
	public final void onAnimationStart(Animation arg0) { }

}
