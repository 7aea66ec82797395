package com.obvevik.gunsimweapons;

// Lays out the ammo icons and enables the trigger once SaXd has started
final class DelayedStartRunnable implements Runnable {

	private SaXd activity;

	DelayedStartRunnable(SaXd activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.addHoleViews(activity.ammoLeft);
		activity.triggerButton.setClickable(true);
	}
}
