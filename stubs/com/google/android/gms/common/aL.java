// Stand-in for a play-services internal: a certificate hash whose bytes a subclass supplies.
package com.google.android.gms.common;

abstract class aL extends h {

    aL(byte[] hash) {
        super(hash);
    }

    @Override
    final byte[] a() {
        return b();
    }

    protected abstract byte[] b();
}
