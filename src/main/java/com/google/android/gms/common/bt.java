package com.google.android.gms.common;

final class bt extends aL {

    bt(byte[] passesPig) {
        super(passesPig);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
