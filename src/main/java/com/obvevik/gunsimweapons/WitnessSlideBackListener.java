package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Refills the bullets and re-enables hideArea and fireButton once the slide is back
final class WitnessSlideBackListener implements Animation.AnimationListener {

	private Witness witness;

	WitnessSlideBackListener(Witness witness) {
		this.witness = witness;
	}

	/**
	 * A clickable hideArea means no reload is under way, so nothing changes.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Refill if the gun is locked
		if (!witness.hideArea.isClickable()) {
			// Count the round
			witness.reloadState++;

			// Clear each cell's animation
			while (witness.ammoIdBase != witness.refillEndId) {
				// Clears view bulletIdBase once per pass; both advance together, e.g. from 1002 to
				// a refillEndId of 1005 clears ids 1002 to 1004.
				for (int i = 0; i < witness.ammoIdBase; i++) {
					witness.findViewById(witness.bulletIdBase).clearAnimation();
				}
				// Move on to the next cell
				witness.ammoIdBase++;
				witness.bulletIdBase++;
			}
			// Reset the bullet index and base
			witness.ammoIdBase = 1000;
			witness.bulletIdBase = 1000;
			// Reset ammoLeft
			witness.ammoLeft = witness.bulletsPerRow;
			// Re-enable the gun and the fire button
			witness.hideArea.setClickable(true);
			// Both are enabled only after ammoLeft is refilled.
			witness.fireButton.setClickable(true);
			// Hide the HUD overlay
			witness.hudOverlay.setVisibility(View.INVISIBLE);
		}
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}
}
