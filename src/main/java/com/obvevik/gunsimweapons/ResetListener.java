package com.obvevik.gunsimweapons;

// Tanfolio's shake action: fires a shot if the shake setting is enabled
final class ResetListener implements ClickAction {

	// Instance fields
	private Tanfolio tanfolio;

	ResetListener(Tanfolio tanfolio) {
		this.tanfolio = tanfolio;
	}

	/**
	 * Zero ammo wins: the dry click plays even while the trigger is locked, and an unclickable
	 * trigger blocks the shot.
	 */
	@Override
	public final void onShake() {
		// Does nothing if the shake setting is off
		if (tanfolio.shakeMode) {
			// If out of ammo
			if (tanfolio.ammoCount == 0)
				// play the dry click sound
				tanfolio.dryStreamId =
				tanfolio.soundDry.play(tanfolio.dryClipId, 1.0f, 1.0f, 0, 0, 1.0f);
			// if trigger is active
			else if (tanfolio.triggerButton.isClickable())
				// Fire a shot
				tanfolio.fireShot();
		}
	}
}
