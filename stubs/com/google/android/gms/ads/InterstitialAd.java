// Stand-in for Google's ad SDK: a full-screen ad that is never loaded, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // no ad network here: nothing is loaded
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // never loaded, so there is nothing to show
    }
}
