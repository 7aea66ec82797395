/*
 * Two-entry h group; g reads its first entry and flattens both.
 */
package com.google.android.gms.common;

final class cb {
    static final h[] a =
                    {new cc(h.a("")),
                     new cd(h.a(""))};
}
