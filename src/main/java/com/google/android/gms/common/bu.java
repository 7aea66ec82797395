/*
 * Two-entry h group; g reads its first entry and flattens both.
 */
package com.google.android.gms.common;

final class bu {
    static final h[] a =
                    {new bv(h.a("")),
                     new bw(h.a(""))};
}
