package com.obvevik.gunsimweapons;

// Used if shake setting is enabled
final class WeaponTickAction implements ClickAction {

	// Instance fields
	private XD weapon;

	WeaponTickAction(XD weapon) {
		this.weapon = weapon;
	}

	/**
	 * At zero ammo a shake only plays the empty click. A shot fires only while fireButton is
	 * clickable, so shakes during an animation do nothing.
	 */
	@Override
	public final void onShake() {
		// Does nothing if shake mode is disabled
		if (weapon.shakeEnabled) {
			// If out of ammo
			if (weapon.ammoCount == 0)
				// play the empty click sound
				weapon.clickStreamId = weapon.clickSounds.play(weapon.clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			// if trigger is active
			else if (weapon.fireButton.isClickable())
				// Fire a shot
				weapon.fire();
		}
	}
}
