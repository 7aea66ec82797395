package com.obvevik.gunsimweapons;

import android.view.View;

// Hides the XD muzzle flash after it has been shown
final class FlashHideRunnable implements Runnable {

	// Instance fields
	private XD weapon;

	FlashHideRunnable(XD weapon) {
		this.weapon = weapon;
	}

	@Override
	public final void run() {
		weapon.muzzleFlash.setVisibility(View.INVISIBLE);
	}
}
