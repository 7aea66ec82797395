/*
 * Two-entry h group; g reads its first entry and flattens both.
 */
package com.google.android.gms.common;

final class bx {
    static final h[] a =
                    {new by(h.a("")),
                     new bz(h.a(""))};
}
