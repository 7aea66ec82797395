/*
 * Runnable that redraws the shell layout for the current ammo count, then makes the trigger button
 * clickable again.
 */
package com.obvevik.gunsimweapons;

final class HkEnableClickRunnable implements Runnable {

    private Hk screen;

    HkEnableClickRunnable(Hk hk) {
        screen = hk;
    }

    @Override
    public final void run() {
        screen.layoutShells(screen.ammoCount);
        screen.triggerButton.setClickable(true);
    }
}
