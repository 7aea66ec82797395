// Stand-in for Google's ad SDK (not served by Maven Central): a banner view that loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the SDK, this never throws when the size or unit ID is unset.
     */
    public void loadAd(AdRequest request) {
        // no ad network here: nothing is loaded
    }

    public void destroy() {
        // nothing was loaded, so there is nothing to release
    }
}
