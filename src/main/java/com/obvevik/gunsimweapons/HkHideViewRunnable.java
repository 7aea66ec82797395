/*
 * Runnable that hides the screen's flash view; INVISIBLE keeps its layout space, so nothing around
 * it shifts.
 */
package com.obvevik.gunsimweapons;

import android.view.View;

final class HkHideViewRunnable implements Runnable {

    private Hk screen;

    HkHideViewRunnable(Hk hk) {
        screen = hk;
    }

    @Override
    public final void run() {
        screen.flashView.setVisibility(View.INVISIBLE);
    }
}
