/*
 * Shake handler: when shaking is enabled, dry-fires on an empty magazine; otherwise it fires only
 * while the reload button is clickable.
 */
package com.obvevik.gunsimweapons;

final class FireAction implements ClickAction {
	private Pis1 pistol;

	FireAction(final Pis1 pistols) {
	    pistol = pistols;
	}
	
	@Override
	public final void onShake() {
		if (pistol.shakeEnabled) {
			if (pistol.ammoLeft == 0) {
				pistol.dryFireStreamId = pistol.dryFireSound.play(pistol.dryFireSoundId, 1, 1, 0, 0, 1);
			} else {
				if (pistol.reloadButton.isClickable()) {
					pistol.fireShot();
				}
			}
		}
	}
}
