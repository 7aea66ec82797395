package com.obvevik.gunsimweapons;

import android.os.Build;
import android.view.animation.Animation;

// Spawns smoke and starts the barrel return when the SaXd barrel recoil starts
final class RecoilListener implements Animation.AnimationListener {

	private SaXd activity;
	/**
	 * Halved by integer division for the barrel return, e.g. 301 gives 150.
	 */
	private final int duration;

	RecoilListener(SaXd activity, int duration) {
		this.activity = activity;
		this.duration = duration;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// slideLocked is cleared only when the recoil ends.
		activity.slideLocked = false;
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	/**
	 * At ammoLeft 0 no return starts here; ShowSlideListener starts it with the full recoilMs
	 * after a reload.
	 */
	@Override
	public final void onAnimationStart(Animation animation) {
		// Smoke is only spawned above API level 15
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			activity.spawnSmoke();

		// Bring the barrel back with half the duration while ammo is left
		if (activity.ammoLeft > 0)
			SaXd.startRecoilBack(activity, activity.recoilView, duration / 2);
	}
}
