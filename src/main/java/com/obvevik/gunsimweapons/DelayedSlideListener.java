/*
 * Reacts to a Pis1 animation: on start it spawns smoke above API level ICE_CREAM_SANDWICH_MR1 and
 * slides in the recoil view, and on end it clears isFullAuto.
 */
package com.obvevik.gunsimweapons;

import android.os.Build;
import android.view.animation.Animation;

final class DelayedSlideListener implements Animation.AnimationListener{
	private Pis1 owner;
	private final int duration;
	DelayedSlideListener(Pis1 pis, int d){
		owner = pis;
		duration = d;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.isFullAuto = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){ owner.spawnSmoke(); }
		// Recoil only plays while rounds remain, over half the slide duration
		if(owner.ammoLeft > 0){
			// Integer division rounds down, so a duration of 301 gives 150.
			owner.startSlideIn(owner.recoilView, duration/2);
		}
	}
}
