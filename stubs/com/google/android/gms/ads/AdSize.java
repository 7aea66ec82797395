// Stand-in for Google's ad SDK: the banner size constant the screens ask for.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Unlike the SDK's smart banner, this one carries no width or height.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
