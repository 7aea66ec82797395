package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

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
			tanfolio.switchPlaceholder =
					tanfolio.soundSwitch.play(tanfolio.switchClipId, 1.0f, 1.0f, 0, 0, 1.0f);
		
		}
		
		if (tanfolio.ammoCount == 0)
			Tanfolio.startSlideOut(tanfolio, tanfolio.shellView, tanfolio.reloadTime);

		// Hide the reload icon
		tanfolio.reloadIcon.setVisibility(View.INVISIBLE);

		// Reload if the magazine is locked
		if (!tanfolio.fireButtonView.isClickable()) {

			// Count the round
			tanfolio.gameState++;

			// Clear each bullet's animation
			while (tanfolio.firstViewId != tanfolio.bulletCountId) {
				for (int i = 0; i < tanfolio.firstViewId; i++) {
					final ImageView bullet = (ImageView) tanfolio.findViewById(tanfolio.secondViewId);
					bullet.clearAnimation();
				}
				// Move on to the next bullet
				tanfolio.firstViewId++;
				tanfolio.secondViewId++;
			}
			// Reset the bullet index and base
			tanfolio.firstViewId = 1000;
			tanfolio.secondViewId = 1000;
			
			// Reset ammoCount
			tanfolio.ammoCount = tanfolio.rowLength;
			// Re-enable the magazine and the trigger
			tanfolio.fireButtonView.setClickable(true);
			tanfolio.triggerButton.setClickable(true);

			// Hide the reload icon
			tanfolio.reloadIcon.setVisibility(View.INVISIBLE);
		}

		tanfolio.gunLayout.clearAnimation();
		tanfolio.gunLayout.clearDisappearingChildren();
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Play the click sound on animation start
	@Override
	public final void onAnimationStart(Animation animation) {
		tanfolio.clickPlaceholder =
				tanfolio.soundClick.play(tanfolio.clickClipId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
}
