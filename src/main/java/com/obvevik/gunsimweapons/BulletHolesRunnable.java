/*
 * Runnable that, when run, adds bullet holes for the pistol's remaining ammo and makes its fire
 * button clickable again.
 */
package com.obvevik.gunsimweapons;

final class BulletHolesRunnable implements Runnable {

    private Pis3 pistol = null;

    BulletHolesRunnable(final Pis3 pistol) {
        this.pistol = pistol;
    }

    @Override
    public final void run() {
        pistol.addBulletHoles(pistol.ammoLeft);
        pistol.fireButtonView.setClickable(true);
    }
}
