/*
 * Runnable that hides the owner's flashView when run.
 */
package com.obvevik.gunsimweapons;

import android.view.View;

final class HideViewRunnable implements Runnable {
	private Pis2 owner;
	
    /** 
    * 
    * @param owner the Pis2 activity.
    */	
	HideViewRunnable(Pis2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// INVISIBLE, unlike GONE, keeps the view's layout space, so neighbouring views do not
		// shift.
		owner.flashView.setVisibility(View.INVISIBLE);
	}

}
