/*
 * Runnable that lays out the officer's ammo icons for the current ammo count, then makes the fire
 * button clickable again.
 */
package com.obvevik.gunsimweapons;

final class OfficerEnableClickRunnable implements Runnable {

    private Elite_officer officer;

    OfficerEnableClickRunnable(Elite_officer elite_officer) {
        officer = elite_officer;
    }

    @Override
    public final void run() {
        officer.layoutAmmoIcons(officer.ammoCount);
        officer.fireButton.setClickable(true);
    }
}
