package com.obvevik.gunsimweapons;

// Used if shake setting is enabled
final class WitnessSoundTick implements ClickAction {

	// Instance fields
	private Witness witness;

	WitnessSoundTick(Witness witness) {
		this.witness = witness;
	}

	/**
	 * At zero ammo a shake plays the empty click. Otherwise a shot fires only while fireButton is
	 * clickable.
	 */
	@Override
	public final void onShake() {
		// Does nothing if the trigger is disabled
		if (witness.shakeEnabled) {
			// If out of ammo
			if (witness.ammoLeft == 0)
				// play the empty click sound
				witness.clickStreamId =
				witness.soundClick.play(witness.clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			// if trigger is active
			else if (witness.fireButton.isClickable())
				// Fire a shot
				witness.fireShot();
		}
	}
}
