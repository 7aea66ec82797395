package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Plays the magazine-in sound on start and resets the gun state when the animation ends
final class WitnessEndAnimListener implements Animation.AnimationListener {

	private Witness witness;
	
	WitnessEndAnimListener(Witness witness) {
		this.witness = witness;
	}
	
	// Restores the gun image and reloads once the gun is locked
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Play the switch sound when out of ammo
		if (witness.ammoLeft == 0) {
			// The switch sound and the slide-back run only once the last round is gone.
			witness.switchStreamId =
					witness.soundSwitch.play(witness.switchSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
		
		}
		
		// This uses slideOutTime, while each shot in WitnessDelayedStart slides back in half its
		// delay.
		if (witness.ammoLeft == 0)
			Witness.startSlideBack(witness, witness.slidingImage,  witness.slideOutTime);

		// Set animating to false to signal that animation has completed
		witness.doneFlag = false;

		// Hide the HUD overlay
		witness.hudOverlay.setVisibility(View.INVISIBLE);

		// Restore the gun image
		witness.hideArea.setImageDrawable(witness.getResources().getDrawable(R.drawable.witness_loaded));

		// Reload if the gun is locked
		if (!witness.hideArea.isClickable()) {

			// Count the round
			witness.reloadState++;

			// Clear each cell's animation
			while (witness.ammoIdBase != witness.refillEndId) {
				// Each outer pass clears the view whose id is bulletIdBase. Both counters advance
				// together until ammoIdBase equals refillEndId, so ammoIdBase must start at or
				// below refillEndId.
				for (int i = 0; i < witness.ammoIdBase; i++) {
					witness.findViewById(witness.bulletIdBase).clearAnimation();
				}
				// Move on to the next cell
				witness.ammoIdBase++;
				witness.bulletIdBase++;
			}
			// Reset the bullet index and base
			witness.ammoIdBase = 1000;
			// Both bases go back to 1000, the first cell id.
			witness.bulletIdBase = 1000;
			
			// Reset ammoLeft
			witness.ammoLeft = witness.bulletsPerRow;
			// Re-enable the gun and the fire button
			witness.hideArea.setClickable(true);
			// hideArea and fireButton are re-enabled only after ammoLeft is refilled to
			// bulletsPerRow.
			witness.fireButton.setClickable(true);

			// Hide the HUD overlay
			witness.hudOverlay.setVisibility(View.INVISIBLE);
		}

		// Runs after every shot, so nothing left on the bullet layer keeps animating.
		witness.bulletLayer.clearAnimation();
		witness.bulletLayer.clearDisappearingChildren();
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Play the magazine-in sound on animation start
	@Override
	public final void onAnimationStart(Animation animation) {
		witness.magInStreamId =
				witness.soundMagIn.play(witness.magInSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
}
