/*
 * Animation callbacks for the fire button that read and write the Pis1 activity's fields directly.
 */
package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

// Swaps the fire button's drawable while the fire animation runs
final class DrawableSwapListener implements Animation.AnimationListener {
	private Pis1 pistol;
	
	DrawableSwapListener(final Pis1 pistols) {
	    pistol = pistols;
	}

	/**
	 * At the end, shows the raised drawable whatever the ammo count and starts translateBackAnim.
	 */
	@Override
	public final void onAnimationEnd(final Animation animation) {
		pistol.fireButton.setImageDrawable(
				pistol.getResources().getDrawable(R.drawable.raised));
		pistol.fireButton.startAnimation(pistol.translateBackAnim);
	}
	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}
	@Override
	public final void onAnimationStart(final Animation animation) {
		// At the start, plays the empty sound and disables reload, which ShotEndListener
		// re-enables. Raised is shown only while ammo remains.
		pistol.emptyStreamId = pistol.emptySound.play(pistol.emptySoundId,
                                               1, 1, 0, 0, 1);
		pistol.reloadButton.setClickable(false);
		if (pistol.ammoLeft != 0) {
			pistol.fireButton.setImageDrawable(
					pistol.getResources().getDrawable(R.drawable.raised));
		}
	}
}
