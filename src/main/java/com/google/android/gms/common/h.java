/*
 * Base for 25-byte certificate-hash values used as set keys: the constructor checks the length and
 * caches Arrays.hashCode of the bytes, while equals compares the bytes each subclass returns from
 * a().
 */
package com.google.android.gms.common;

import com.google.common.base.Preconditions;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class h {
    private int hashCode;

    protected h(byte[] hash) {
        Preconditions.checkArgument(hash.length == 25, "cert hash data has incorrect length");
        hashCode = Arrays.hashCode(hash);
    }

    protected static byte[] a(String text) {
        try {
            // ISO-8859-1 is a charset every Java platform must support.
            return text.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    abstract byte[] a();

    public boolean equals(Object other) {
        boolean returnValue = false;
        if (other != null) {
            if (other instanceof h) {
                returnValue = Arrays.equals(this.a(), ((h)other).a());
            }
        }
        return returnValue;
    }

    public int hashCode() {
        return hashCode;
    }
}
