package com.obvevik.gunsimweapons;

// Lays out the bullet grid and enables the fire button once Witness has started
final class WitnessClickEnableRunnable implements Runnable {

	private Witness witness;

	WitnessClickEnableRunnable(Witness witness) {
		this.witness = witness;
	}

	@Override
	public final void run() {
		witness.fillBulletGrid(witness.ammoLeft);
		witness.fireButton.setClickable(true);
	}
}
