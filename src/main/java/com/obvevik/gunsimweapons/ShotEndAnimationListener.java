/*
 * Finishes a shot when its animation ends. With no ammo left it starts the barrel slide-in after
 * reloadDelay and plays the empty sound. It then clears soundOn, hides resetView and shows the
 * frame without a barrel. A reload view that is not clickable marks a reload that has just
 * finished, which gets the same refill reset that AnimationResetListener does.
 */
package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

final class ShotEndAnimationListener implements Animation.AnimationListener {
	private Pis2 owner;

	/**
	* @brief Fired at the end of shot animation.  complete some bookkeeping.
	*/
	ShotEndAnimationListener(Pis2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		if (owner.ammoLeft == 0) {
			Pis2.startSlideIn(owner, owner.barrelView, owner.reloadDelay);
			if (owner.ammoLeft == 0) {
		    	owner.emptyStreamId = owner.emptyPool.play(owner.emptySoundId, 1, 1, 0, 0, 1);	    	
		    }
		}
		
		owner.soundOn = false;
		owner.resetView.setVisibility(View.INVISIBLE);
		
	    owner.reloadView.setImageDrawable(owner.getResources().getDrawable(R.drawable.reload_framenobarrel));
		//if reload just finished set everything back to initial states
		
		
		if (!owner.reloadView.isClickable()) {
	    	// gameState advances once per finished reload, the refill counters return to 1000 and
	    	// ammo is refilled to bulletsPerRow.
	    	owner.gameState = owner.gameState+ 1;
	    	//hide the view and reset the animation
	    	while (owner.refillId !=owner.refillEndId) {
	      		for (int i =0;i<owner.refillId;i++){
	        		owner.findViewById(owner.refillViewId).clearAnimation();
	      		} 
	      		owner.refillId++;
	      		owner.refillViewId++;
	    	}
	    	
	    	owner.refillId = 1000;
	    	owner.refillViewId = 1000;
	    	owner.ammoLeft = owner.bulletsPerRow;
	    	owner.reloadView.setClickable(true);
	    	owner.fireButton.setClickable(true);
	    	owner.resetView.setVisibility(View.INVISIBLE);
	    }
		
		// This runs on every path, so gameLayer ends each shot with no animation attached.
		owner.gameLayer.clearAnimation();
		owner.gameLayer.clearDisappearingChildren();
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) { }

	@Override
	public final void onAnimationStart(Animation arg0) { }

}
