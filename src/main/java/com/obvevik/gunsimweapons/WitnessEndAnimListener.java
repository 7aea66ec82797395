package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

// Plays the alarm sound on start and resets the gun state when the animation ends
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
			witness.switchStreamId =
					witness.soundSwitch.play(witness.switchSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
		
		}
		
		if (witness.ammoLeft == 0)
			witness.removeFrames(witness.bulletView,  witness.reloadMs);

		// Set animating to false to signal that animation has completed
		witness.isFiring = false;

		// Hide the HUD overlay
		witness.hudOverlay.setVisibility(View.INVISIBLE);

		// Restore the gun image
		witness.gunView.setImageDrawable(witness.getResources().getDrawable(2130837650));

		// Reload if the gun is locked
		if (!witness.gunView.isClickable()) {

			// Count the round
			witness.roundCount++;

			// Clear each cell's animation
			while (witness.bulletIndex != witness.bulletTotal) {
				for (int i = 0; i < witness.bulletIndex; i++) {
					final ImageView cell = (ImageView) witness.findViewById(witness.bulletIdBase);
					cell.clearAnimation();
				}
				// Move on to the next cell
				witness.bulletIndex++;
				witness.bulletIdBase++;
			}
			// Reset the bullet index and base
			witness.bulletIndex = 1000;
			witness.bulletIdBase = 1000;
			
			// Reset ammoLeft
			witness.ammoLeft = witness.ammoMax;
			// Re-enable the gun and the fire button
			witness.gunView.setClickable(true);
			witness.fireButton.setClickable(true);

			// Hide the HUD overlay
			witness.hudOverlay.setVisibility(View.INVISIBLE);
		}

		witness.bulletLayer.clearAnimation();
		witness.bulletLayer.clearDisappearingChildren();
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Play the alarm sound on animation start
	@Override
	public final void onAnimationStart(Animation animation) {
		witness.alarmStreamId =
				witness.soundAlarm.play(witness.alarmSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
}
