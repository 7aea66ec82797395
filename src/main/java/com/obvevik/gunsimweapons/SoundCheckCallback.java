package com.obvevik.gunsimweapons;

final class SoundCheckCallback implements ShakeCallback {
	private Pis2 owner;
	
    /** 
    * 
    * @param owner the Pis2 activity.
    */
	SoundCheckCallback(Pis2 owner) {
		this.owner = owner;
	}

	@Override
	public final void checkSound() {
		//if the toggle is on.
		if (owner.shakeEnabled) {
			//if ammo is gone, just play sound
			if (owner.ammoLeft == 0) {
				owner.ammoCount = owner.shotPool.play(owner.shotSoundId, 1, 1, 0, 0, 1);
			//if not disabled, fire the shot
			} else if (owner.fireButton.isClickable()){
				owner.fireShot();
	        }
		}
	}

}
