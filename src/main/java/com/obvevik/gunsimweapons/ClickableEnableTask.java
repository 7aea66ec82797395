package com.obvevik.gunsimweapons;

final class ClickableEnableTask implements Runnable {
	private PistolActivity2 owner;
	ClickableEnableTask(PistolActivity2 pis){
		owner = pis;
	}
	@Override
	public final void run() {
		owner.layoutBullets(owner.ammoLeft);
		owner.fireButton.setClickable(true);
	}
	}
