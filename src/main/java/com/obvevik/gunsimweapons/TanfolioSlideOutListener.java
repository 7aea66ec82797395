package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Resets the refillId and refillViewId values
// Reenables fireButtonView and triggerButton and hides the reload icon
final class TanfolioSlideOutListener implements Animation.AnimationListener {

	// Instance fields
	private Tanfolio tanfolio;

	TanfolioSlideOutListener(Tanfolio tanfolio) {
		this.tanfolio = tanfolio;
	}

	/**
	 * Also called directly by SlideForwardListener, so the guard below alone decides whether it
	 * refills.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		// If the reload button is locked
		if (!tanfolio.fireButtonView.isClickable()) {
			// Increment the number of spent clips
			tanfolio.gameState++;

			// Clear each bullet's animation
			while (tanfolio.refillId != tanfolio.bulletCountId) {
				// Clears view refillViewId once per pass; both counters advance together, e.g.
				// from 1003 to a bulletCountId of 1007 clears ids 1003 to 1006.
				for (int i = 0; i < tanfolio.refillId; i++) {
					tanfolio.findViewById(tanfolio.refillViewId).clearAnimation();
				}
				// Move on to the next bullet
				tanfolio.refillId++;
				tanfolio.refillViewId++;
			}
			// Reset the bullet index and base
			tanfolio.refillId = 1000;
			tanfolio.refillViewId = 1000;
			// Reset ammoCount
			tanfolio.ammoCount = tanfolio.rowLength;
			// Re-enable the reload and trigger buttons
			tanfolio.fireButtonView.setClickable(true);
			// The buttons come back only after ammoCount is full.
			tanfolio.triggerButton.setClickable(true);
			// Hide the reload icon
			tanfolio.reloadIcon.setVisibility(View.INVISIBLE);
		}
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	/**
	 * Nothing happens at start; all refill work waits for the end.
	 */
	@Override
	public final void onAnimationStart(Animation animation) {}
}
