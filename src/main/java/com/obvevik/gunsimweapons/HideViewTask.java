/*
 * Runnable that hides the muzzle flash while keeping its layout space.
 */
package com.obvevik.gunsimweapons;

import android.view.View;

final class HideViewTask implements Runnable {
	private Pis1 pistol;

	HideViewTask(final Pis1 pistols) {
	    pistol = pistols;
	}

	@Override
	public final void run() {
		pistol.muzzleFlash.setVisibility(View.INVISIBLE);
	}
}
