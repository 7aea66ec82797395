package com.obvevik.gunsimweapons;

// Used if shake setting is enabled
final class ShakeListener implements ClickAction {

	private SaXd activity;

	ShakeListener(SaXd activity) {
		this.activity = activity;
	}

	@Override
	public final void onShake() {
		if (activity.shakeEnabled) {
			// If out of ammo play the empty click sound
			if (activity.ammoLeft == 0)
				activity.triggerStreamId =
				activity.triggerPool.play(activity.triggerSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			// if trigger is active fire a shot
			else if (activity.triggerButton.isClickable())
				activity.fireShot();
		}
	}
}
