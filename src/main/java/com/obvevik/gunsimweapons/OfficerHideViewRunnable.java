/*
 * Runnable that hides the officer's flash view; INVISIBLE rather than GONE keeps its space, so the
 * layout does not shift.
 */
package com.obvevik.gunsimweapons;

import android.view.View;

final class OfficerHideViewRunnable implements Runnable {

    private Elite_officer officer;

    OfficerHideViewRunnable(Elite_officer elite_officer) {
        officer = elite_officer;
    }

    @Override
    public final void run() {
        officer.flashView.setVisibility(View.INVISIBLE);
    }
}
