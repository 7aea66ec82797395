// Stand-in for a play-services internal: a group of certificate hashes; Google's hash data can't be had.
package com.google.android.gms.common;

final class u {
    static final h[] a =
                    {new bv(h.a(""))};
}
