package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Resets the firstViewId and secondViewId values
// Reenables fireButtonView and triggerButton and hides the reload icon
final class TanfolioSlideOutListener implements Animation.AnimationListener {

	// Instance fields
	private Tanfolio tanfolio;

	TanfolioSlideOutListener(Tanfolio tanfolio) {
		this.tanfolio = tanfolio;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// If the reload button is locked
		if (!tanfolio.fireButtonView.isClickable()) {
			// Increment the number of spent clips
			tanfolio.gameState++;

			// Clear each bullet's animation
			while (tanfolio.firstViewId != tanfolio.bulletCountId) {
				for (int i = 0; i < tanfolio.firstViewId; i++) {
					tanfolio.findViewById(tanfolio.secondViewId).clearAnimation();
				}
				// Move on to the next bullet
				tanfolio.firstViewId++;
				tanfolio.secondViewId++;
			}
			// Reset the bullet index and base
			tanfolio.firstViewId = 1000;
			tanfolio.secondViewId = 1000;
			// Reset ammoCount
			tanfolio.ammoCount = tanfolio.rowLength;
			// Re-enable the reload and trigger buttons
			tanfolio.fireButtonView.setClickable(true);
			tanfolio.triggerButton.setClickable(true);
			// Hide the reload icon
			tanfolio.reloadIcon.setVisibility(View.INVISIBLE);
		}
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}
}
