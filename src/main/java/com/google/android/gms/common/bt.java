/*
 * Subclass of aL whose b override returns a fixed string's bytes.
 */
package com.google.android.gms.common;

final class bt extends aL {

    bt(byte[] hash) {
        super(hash);
    }

    @Override
    protected final byte[] b() {
        return h.a("");
    }
}
