package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

// Plays the click sound and brings the SaXd slide back in once it is out
final class HideSlideListener implements Animation.AnimationListener {

	private SaXd activity;

	HideSlideListener(SaXd activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.slideButton.startAnimation(activity.showSlide);
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.clickStreamId =
		activity.clickPool.play(activity.clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
		// The trigger is locked while the slide moves
		activity.triggerButton.setClickable(false);
	}
}
