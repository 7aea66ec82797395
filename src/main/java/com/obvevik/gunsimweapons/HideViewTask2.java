package com.obvevik.gunsimweapons;

import android.view.View;

final class HideViewTask2 implements Runnable
{
	private Pis3 activity;
	HideViewTask2(Pis3 activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
    	activity.muzzleFlashView.setVisibility(View.INVISIBLE);
	}
}
