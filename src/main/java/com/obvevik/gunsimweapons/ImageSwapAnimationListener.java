package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

final class ImageSwapAnimationListener implements Animation.AnimationListener {
	private Pis2 owner;

	/**
	* Complete the barrel slide animation, reset position for new barrel slide.
	*
	* @param owner the Pis2 activity.
	*/
	ImageSwapAnimationListener(Pis2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		//change the image back
		owner.reloadView.setImageDrawable(owner.getResources().getDrawable(R.drawable.reload_frameonly));
		//slide back
		owner.reloadView.startAnimation(owner.slideBackAnimation);
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) { }

	@Override
	public final void onAnimationStart(Animation arg0) { 
		owner.reloadStreamId = owner.reloadPool.play(owner.reloadSoundId, 1, 1, 0, 0, 1);
		owner.fireButton.setClickable(false);
		//if ammo remains change the barrel view, otherwise leave it blank
		if (owner.ammoLeft != 0) {
			owner.reloadView.setImageDrawable(owner.getResources().getDrawable(R.drawable.reload_frameonly));
	    }
	}
}
