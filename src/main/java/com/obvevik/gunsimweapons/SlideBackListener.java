package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

// Plays the reload sound and brings the Tanfolio magazine back once it is out
final class SlideBackListener implements Animation.AnimationListener {

	private Tanfolio tanfolio;

	SlideBackListener(Tanfolio tanfolio) {
		this.tanfolio = tanfolio;
	}

	// Starts the return animation
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Chains the return; the trigger locked at start is re-enabled in
		// TanfolioSlideOutListener.
		tanfolio.fireButtonView.startAnimation(tanfolio.slideUpAnim);
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Trigger sound effects on animation start
	@Override
	public final void onAnimationStart(Animation animation) {
		// Trigger the reload sound effect
		tanfolio.reloadStreamId =
		tanfolio.soundReload.play(tanfolio.reloadClipId, 1.0f, 1.0f, 0, 0, 1.0f);
		// Make the trigger unclickable while animation is running
		tanfolio.triggerButton.setClickable(false);
	}
}
