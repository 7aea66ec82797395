package com.obvevik.gunsimweapons;

// Game reset for XD
final class WeaponResetRunnable implements Runnable {
	
	// Instance fields
	private XD weapon;
	
	WeaponResetRunnable(XD weapon) {
		this.weapon = weapon;
	}

	@Override
	public final void run() {
		// Lay out the ammo grid again and re-enable firing
		weapon.layoutGrid(weapon.ammoCount);
		// Firing is re-enabled only after the grid is laid out again from ammoCount.
		weapon.fireButton.setClickable(true);
	}
}
