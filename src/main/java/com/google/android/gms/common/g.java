/*
 * Gathers h certificate-hash entries from many group classes into lookup sets. The static
 * initializer copies every entry of every group into one flat array a, while b holds selected
 * entries, mostly each group's first. a() and b() turn these arrays into HashSets on their first
 * call and cache them in c and d, so later calls return the same set. Membership uses h's equals
 * and hashCode, so entries with equal a() bytes match.
 */
package com.google.android.gms.common;

import java.util.HashSet;
import java.util.Set;

final class g {
  /**
   * Every entry of every group in the listed order; assigned once by the static initializer.
   */
  static final h[] a;
  // The first hashes of the groups
  private static h[] b =
                             {ad.a[0],
                              ag.a[0],
                              S.a[0],
                              bl.a[0],
                              bP.a[0],
                              bc.a[0],
                              V.a[0],
                              bY.a[0],
                              bi.a[0],
                              bf.a[0],
                              P.a[0],
                              G.a[0],
                              Y.a[0],
                              bx.a[0],
                              D.a[0],
                              aa.a[0],
                              aI.a[0],
                              bV.a[0],
                              at.a[0],
                              aw.a[0],
                              an.a[0],
                              bM.a[0],
                              o.a[0],
                              i.a[0],
                              l.a[0],
                              aq.a[0],
                              aP.a[0],
                              bG.a[0],
                              bJ.a[0],
                              M.a[0],
                              x.a[0],
                              aV.a[0],
                              aV.a[1],
                              bA.a[0],
                              bu.a[0],
                              aS.a[0],
                              aM.a[0],
                              aE.a[0],
                              u.a[0],
                              aj.a[0],
                              aj.a[1],
                              cb.a[0],
                              r.a[0],
                              bD.a[0],
                              bo.a[0],
                              bS.a[0],
                              br.a[0],
                              A.a[0],
                              az.a[0],
                              aB.a[0],
                              J.a[0]};
  /**
   * Cache for a(); stays null until the first call builds it.
   */
  private static Set c; // = null
  /**
   * Cache for b(); stays null until the first call builds it.
   */
  private static Set d; // = null

  static {
    // Flattens every group's hashes into one array
    h[][] arrayOfHashes = {
        ad.a,
        ag.a,
        ba.a,
        S.a,
        bl.a,
        bP.a,
        bc.a,
        V.a,
        bY.a,
        bi.a,
        bf.a,
        P.a,
        G.a,
        Y.a,
        bx.a,
        D.a,
        aa.a,
        aI.a,
        bV.a,
        at.a,
        aw.a,
        an.a,
        bM.a,
        o.a,
        i.a,
        l.a,
        aq.a,
        aP.a,
        bG.a,
        bJ.a,
        M.a,
        x.a,
        aV.a,
        bA.a,
        bu.a,
        aS.a,
        aM.a,
        aE.a,
        u.a,
        aj.a,
        cb.a,
        r.a,
        bD.a,
        bo.a,
        bS.a,
        br.a,
        A.a,
        az.a,
        aB.a,
        J.a};
    // The first pass sums the group lengths so the flat array is sized exactly; for example,
    // groups of 2 and 3 entries give size 5.
    int size = 0;

    for (h[] hashes : arrayOfHashes) {
      size += hashes.length;
    }
    h[] allHashes = new h[size];
    int n = 0;


    // The second pass copies entries in order, with n marking the next free slot; afterwards n
    // equals size.
    for (h[] hashes2 : arrayOfHashes) {
      for (int j = 0; j < hashes2.length; j++) {
        allHashes[n++] = hashes2[j];
      }
    }
    a = allHashes;
  }

  static Set a() {
    if (c == null) {
      c = a(a);
    }
    return c;
  }

  static Set b() {
    if (d == null) {
      d = a(b);
    }
    return d;
  }

  /**
   * Sized to the array length; duplicates with equal a() bytes collapse into a single element.
   */
  private static Set a(h[] certHashes) {
    HashSet hashSet = new HashSet(certHashes.length);
    int count = certHashes.length;
    for (int i = 0; i < count; i++) {
      hashSet.add(certHashes[i]);
    }
    return hashSet;
  }
}
