/*
 * Redraws the owner's bullets from its current ammo count, then re-enables the owner's fire
 * button.
 */
package com.obvevik.gunsimweapons;

final class ClickableEnableTask implements Runnable {
	private Pis2 owner;
	ClickableEnableTask(Pis2 pis){
		owner = pis;
	}
	@Override
	public final void run() {
		owner.layoutBullets(owner.ammoLeft);
		owner.fireButton.setClickable(true);
	}
	}
