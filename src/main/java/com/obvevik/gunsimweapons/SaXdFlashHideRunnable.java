/*
 * Runnable that turns off the SaXd activity's muzzle flash view whenever it runs.
 */
package com.obvevik.gunsimweapons;

import android.view.View;

// Hides the muzzle flash view
final class SaXdFlashHideRunnable implements Runnable {

	private SaXd activity;

	SaXdFlashHideRunnable(SaXd activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// INVISIBLE keeps the flash's layout space, so hiding it does not shift the surrounding
		// views.
		activity.muzzleFlash.setVisibility(View.INVISIBLE);
	}
}
