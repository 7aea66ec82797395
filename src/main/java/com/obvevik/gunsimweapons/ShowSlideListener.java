package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

// Plays the reload sound on start and refills the SaXd ammo when the slide is back in
final class ShowSlideListener implements Animation.AnimationListener {

	private SaXd activity;

	ShowSlideListener(SaXd activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Play the slide release sound and bring the barrel back when out of ammo
		if (activity.ammoLeft == 0) {
			activity.slideReleaseStreamId =
					activity.slideReleasePool.play(activity.slideReleaseSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
		}

		// Both ammoLeft == 0 checks must run before the refill below sets ammoLeft to rowSize;
		// this return takes the full recoilMs.
		if (activity.ammoLeft == 0)
			SaXd.startRecoilBack(activity, activity.recoilView, activity.recoilMs);

		// Cleared whether or not the refill below runs.
		activity.reloading = false;

		activity.toggleView.setVisibility(View.INVISIBLE);

		// Refill if a reload is under way
		new RecoilBackListener(activity).onAnimationEnd(animation);

		// Stops any animation left on the ammo layout and drops children still fading out.
		activity.ammoLayout.clearAnimation();
		activity.ammoLayout.clearDisappearingChildren();
	}

	// Implemented from unused interface method
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.reloadStreamId =
				activity.reloadPool.play(activity.reloadSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
}
