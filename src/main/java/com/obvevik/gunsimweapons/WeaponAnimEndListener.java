package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Resets the shellIdBase and bulletIdBase values
// Reenables resetButton and fireButton and hides the empty overlay
final class WeaponAnimEndListener implements Animation.AnimationListener {

	// Instance fields
	private XD weapon;
	
	WeaponAnimEndListener(XD weapon) {
		this.weapon = weapon;
	}
	
	/**
	 * This reloads only while resetButton is unclickable; otherwise the end of the animation
	 * changes nothing.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		// If reset button is locked
		if (!weapon.resetButton.isClickable()) {
			// Increment the number of spent clips
			weapon.gameState++;

			// Clear each cell's animation
			while (weapon.shellIdBase != weapon.refillEndId) {
				// Each outer pass clears the view whose id is bulletIdBase. Both counters advance
				// together until shellIdBase equals refillEndId, so shellIdBase must start at or
				// below refillEndId.
				for (int i = 0; i < weapon.shellIdBase; i++) {
					weapon.findViewById(weapon.bulletIdBase).clearAnimation();
				}
				// Move on to the next cell
				weapon.shellIdBase++;
				weapon.bulletIdBase++;
			}
			// Reset the bullet index and base
			weapon.shellIdBase = 1000;
			// Both bases go back to 1000, the first cell id, ready for the next clip.
			weapon.bulletIdBase = 1000;
			// Reset ammoCount
			weapon.ammoCount = weapon.columnCount;
			// Re-enable the reset and fire buttons
			weapon.resetButton.setClickable(true);
			// Firing is re-enabled only after the counters and ammoCount are reset.
			weapon.fireButton.setClickable(true);
			// Hide the empty overlay
			weapon.emptyOverlay.setVisibility(View.INVISIBLE);
		}
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}
}
