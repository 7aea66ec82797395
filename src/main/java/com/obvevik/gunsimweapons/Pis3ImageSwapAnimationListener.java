/*
 * Listens to the reload animation on the activity's target view: at start it plays the reload
 * sound and makes the fire button unclickable, and at end it resets the target image and starts
 * the slide-in animation.
 */
package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

final class Pis3ImageSwapAnimationListener implements Animation.AnimationListener
{
	private Pis3 activity;
	Pis3ImageSwapAnimationListener(Pis3 activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		activity.targetView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mp5_target_0));
		activity.targetView.startAnimation(activity.slideInAnimation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		activity.reloadStreamId = activity.soundPoolReload.play(activity.reloadSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
		activity.fireButtonView.setClickable(false);
		// With ammo remaining the target image is reset right away; with none it is reset only in
		// onAnimationEnd.
		if (activity.ammoLeft != 0)
			activity.targetView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mp5_target_0));
	}
}
