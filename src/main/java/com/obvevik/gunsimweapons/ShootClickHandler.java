/*
 * Handles shake gestures when shake is enabled: an empty gun plays the empty-click sound,
 * otherwise a shot fires.
 */
package com.obvevik.gunsimweapons;

final class ShootClickHandler implements ClickAction
{
	private Pis3 activity;
	ShootClickHandler(Pis3 activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onShake()
	{
		if (activity.shakeEnabled) {
			if (activity.ammoLeft == 0)
				activity.emptyStreamId = activity.soundPoolEmpty.play(activity.emptySoundId, 1.0F, 1.0F, 0, 0, 1.0F);
			else {
				// onAnimationStart in the reload listener makes the fire button unclickable, so
				// shakes during that animation fire nothing.
				if (activity.fireButtonView.isClickable())
					activity.fireShot();
			}
		}
	}
}
