package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

// Plays the reload sound and switches the gun image for each shot fired
final class WitnessStartAnimListener implements Animation.AnimationListener {

	private Witness witness;
	
	WitnessStartAnimListener(Witness witness) {
		this.witness = witness;
	}
	
	// Switches the gun image and starts the return animation
	@Override
	public final void onAnimationEnd(Animation animation) {
		// On the last round onAnimationStart skips this image, so it changes only here, at the
		// end.
		witness.hideArea.setImageDrawable(witness.getResources().getDrawable(R.drawable.witness_empty));
		// Chains hudReturnAnim on hideArea once this animation finishes.
		witness.hideArea.startAnimation(witness.hudReturnAnim);
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Trigger sound effects and visual events on animation start
	@Override
	public final void onAnimationStart(Animation animation) {
		// Trigger the reload sound effect
		witness.reloadStreamId =
		witness.soundReload.play(witness.reloadSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
		// Make the gun unclickable while animation is running
		witness.fireButton.setClickable(false);

		// Switch the gun image unless the gun is empty
		if (witness.ammoLeft != 0) 	
			witness.hideArea.setImageDrawable(witness.getResources().getDrawable(R.drawable.witness_empty));
	}
}
