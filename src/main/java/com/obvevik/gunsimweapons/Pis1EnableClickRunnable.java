/*
 * Runnable that rebuilds the cell grid from the remaining ammo, then makes the reload button
 * clickable again.
 */
package com.obvevik.gunsimweapons;

final class Pis1EnableClickRunnable implements Runnable {

    private Pis1 screen;

    Pis1EnableClickRunnable(Pis1 pis) {
        screen = pis;
    }

    @Override
    public final void run() {
        screen.buildCellGrid(screen.ammoLeft);
        screen.reloadButton.setClickable(true);
    }
}
