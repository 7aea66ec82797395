package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

// Plays the reload sound and locks the trigger while the XD magazine slides out
final class SlideOutListener implements Animation.AnimationListener {

	// Instance fields
	private XD weapon;

	SlideOutListener(XD weapon) {
		this.weapon = weapon;
	}

	// Slides the magazine back in
	@Override
	public final void onAnimationEnd(Animation animation) {
		// The magazine comes back only after the slide-out has ended.
		weapon.resetButton.startAnimation(weapon.resetTransAnim);
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	// Plays the reload start sound and locks the trigger
	@Override
	public final void onAnimationStart(Animation animation) {
		weapon.magOutSounds.play(weapon.magOutSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
		// Locked for the whole reload; nothing in this listener unlocks it.
		weapon.fireButton.setClickable(false);
	}
}
