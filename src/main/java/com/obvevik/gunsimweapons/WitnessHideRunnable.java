package com.obvevik.gunsimweapons;

import android.view.View;

// Hides the muzzle flash view 
final class WitnessHideRunnable implements Runnable {

	// Instance fields
	private Witness witness;
	
	WitnessHideRunnable(Witness witness) {
		this.witness = witness;
	}
	
	@Override
	public final void run() {
		// Hide the muzzle flash
		witness.muzzleFlash.setVisibility(View.INVISIBLE);
	}
}
