package com.obvevik.gunsimweapons;

// Game start for Tanfolio
final class TanfolioStartRunnable implements Runnable {

	// Instance fields
	private Tanfolio tanfolio;

	TanfolioStartRunnable(Tanfolio tanfolio) {
		this.tanfolio = tanfolio;
	}

	@Override
	public final void run() {
		// Lay out the bullet rows and enable the trigger
		tanfolio.buildBulletRows(tanfolio.ammoCount);
		tanfolio.triggerButton.setClickable(true);
	}
}
