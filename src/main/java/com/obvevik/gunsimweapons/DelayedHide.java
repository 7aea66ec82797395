package com.obvevik.gunsimweapons;

import android.view.View;

// Hides the Tanfolio muzzle flash view
final class DelayedHide implements Runnable {

	// Instance fields
	private Tanfolio tanfolio;

	DelayedHide(Tanfolio tanfolio) {
		this.tanfolio = tanfolio;
	}

	@Override
	public final void run() {
		// Hide the muzzle flash
		tanfolio.flashView.setVisibility(View.INVISIBLE);
	}
}
