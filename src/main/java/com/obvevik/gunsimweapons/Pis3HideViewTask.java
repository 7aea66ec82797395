/*
 * Runnable that hides the activity's muzzle flash view, keeping its layout space since INVISIBLE
 * is used rather than GONE.
 */
package com.obvevik.gunsimweapons;

import android.view.View;

final class Pis3HideViewTask implements Runnable
{
	private Pis3 activity;
	Pis3HideViewTask(Pis3 activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
    	activity.muzzleFlashView.setVisibility(View.INVISIBLE);
	}
}
