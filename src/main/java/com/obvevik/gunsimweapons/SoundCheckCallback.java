package com.obvevik.gunsimweapons;

final class SoundCheckCallback implements ClickAction {
	private Pis2 owner;
	
    /** 
    * 
    * @param owner the Pis2 activity.
    */
	SoundCheckCallback(Pis2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onShake() {
		//if the toggle is on.
		if (owner.shakeEnabled) {
			//if ammo is gone, just play sound
			if (owner.ammoLeft == 0) {
				owner.shotStreamId = owner.shotPool.play(owner.shotSoundId, 1, 1, 0, 0, 1);
			//if not disabled, fire the shot
			} else if (owner.fireButton.isClickable()){
				owner.fireShot();
	        }
		}
	}

}
