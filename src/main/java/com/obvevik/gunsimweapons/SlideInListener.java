package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Refills the XD magazine once it has slid back in
final class SlideInListener implements Animation.AnimationListener {

	// Instance fields
	private XD weapon;

	SlideInListener(XD weapon) {
		this.weapon = weapon;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// If the magazine was empty, release the slide and play the empty reload sound
		if (weapon.ammoCount == 0) {
			// Checked before the refill below resets ammoCount; this release takes the full
			// slideDuration, and the mag-in sound plays either way.
			XD.slideBack(weapon, weapon.crosshair, weapon.slideDuration);
			weapon.reloadSounds.play(weapon.reloadSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
		}
		// Play the reload end sound
		weapon.magInSounds.play(weapon.magInSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
		weapon.emptyOverlay.setVisibility(View.INVISIBLE);
		// Refill the magazine and re-enable the buttons
		new WeaponAnimEndListener(weapon).onAnimationEnd(animation);
		// Stops any animation left on the gun layer and drops children still fading out.
		weapon.gunLayer.clearAnimation();
		weapon.gunLayer.clearDisappearingChildren();
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Implemented from unused interface method
	@Override
	public final void onAnimationStart(Animation animation) {}
}
