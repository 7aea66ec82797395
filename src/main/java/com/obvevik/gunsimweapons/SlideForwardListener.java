package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Plays the click sound on start and refills the Tanfolio when the magazine is back in
final class SlideForwardListener implements Animation.AnimationListener {

	private Tanfolio tanfolio;

	SlideForwardListener(Tanfolio tanfolio) {
		this.tanfolio = tanfolio;
	}

	// Racks the slide when empty and reloads once the magazine is locked
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Play the switch sound when out of ammo
		if (tanfolio.ammoCount == 0) {
			tanfolio.switchStreamId =
					tanfolio.soundSwitch.play(tanfolio.switchClipId, 1.0f, 1.0f, 0, 0, 1.0f);
		
		}
		
		// Both ammoCount == 0 checks must precede the refill below, which sets ammoCount to
		// rowLength; this slide-out takes the full reloadTime.
		if (tanfolio.ammoCount == 0)
			Tanfolio.startSlideOut(tanfolio, tanfolio.shellView, tanfolio.reloadTime);

		// Hide the reload icon
		tanfolio.reloadIcon.setVisibility(View.INVISIBLE);

		// Refill if the magazine is locked
		new TanfolioSlideOutListener(tanfolio).onAnimationEnd(animation);

		// Stops any animation left on the gun layout and drops children still fading out.
		tanfolio.gunLayout.clearAnimation();
		tanfolio.gunLayout.clearDisappearingChildren();
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Play the click sound on animation start
	@Override
	public final void onAnimationStart(Animation animation) {
		tanfolio.clickStreamId =
				tanfolio.soundClick.play(tanfolio.clickClipId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
}
