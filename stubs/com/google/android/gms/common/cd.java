// Stand-in for a play-services internal: a certificate hash; Google's hash data can't be had.
package com.google.android.gms.common;

final class cd extends aL {

    cd(byte[] hash) {
        super(hash);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
