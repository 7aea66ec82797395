package com.google.android.gms.common;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class h {
    private int a_3;

    protected h(byte[] chaOPS) {
        android.support.v4.a.a.b(chaOPS.length == 25, "cert hash data has incorrect length");
        a_3 = Arrays.hashCode(chaOPS);
    }

    protected static byte[] a(String wiSTREN) {
        try {
            return wiSTREN.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    abstract byte[] a();

    public boolean equals(Object oats) {
        boolean returnValue = false;
        if (oats != null) {
            if (oats instanceof h) {
                returnValue = Arrays.equals(this.a(), ((h)oats).a());
            }
        }
        return returnValue;
    }

    public int hashCode() {
        return a_3;
    }
}
