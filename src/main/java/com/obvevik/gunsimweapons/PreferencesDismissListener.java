package com.obvevik.gunsimweapons;

import android.content.DialogInterface;
import android.view.View;

/**
 * Picks up settings changes when the preferences dialog closes.
 */
final class PreferencesDismissListener implements DialogInterface.OnDismissListener {
	private Pis2 owner;
	
	/**
	* 
	* @param owner the Pis2 activity.
	*/
	PreferencesDismissListener(Pis2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		//get the prefs from shared preferences
	    owner.unlimitedEnabled = owner.prefs.getBoolean("unlimited", false);
	    owner.slowMode = owner.prefs.getBoolean("slow", false);
	    owner.ammoMode = owner.prefs.getBoolean("ammo", false);
	    owner.vibrateEnabled = owner.prefs.getBoolean("vibrate", false);
	    owner.shakeEnabled = owner.prefs.getBoolean("shake", false);
	    owner.smokeEnabled = owner.prefs.getBoolean("smokebool", true);
	    
	  //if ammo mode is on, update the view immediately
	    if (owner.ammoMode) {
	      //if ammo not full, clear the casing animations first
	      if (owner.ammoLeft != owner.bulletsPerRow) { 
	        while (owner.refillId !=owner.refillEndId) {
	          for (int i =0;i<owner.refillId;i++){
	            owner.findViewById(owner.refillViewId).clearAnimation();
	          } 
	          owner.refillId++;
	          owner.refillViewId++;
	        }
	      }
	      
	      //set everything back to normal 
	      owner.resetView.setVisibility(View.INVISIBLE);
	      owner.refillId = 1000;
	      owner.refillViewId = 1000;
	      owner.ammoLeft = owner.bulletsPerRow;
	    }
	    
	    // Called after the flags above are re-read, so it sees the new values.
	    owner.applyDifficulty();
	    
	    // Falls back to the motel window drawable when no background was saved.
	    owner.backgroundRes = owner.prefs.getInt("BackInt", R.drawable.motelwindow);  
	
	    Pis2.applyBackground(owner);
	}

}
