package com.obvevik.gunsimweapons;

final class BulletHolesRunnable implements Runnable {

    private Pis3 slider = null;

    BulletHolesRunnable(final Pis3 slider) {
        this.slider = slider;
    }

    @Override
    public final void run() {
        slider.addBulletHoles(slider.ammoLeft);
        slider.fireButtonView.setClickable(true);
    }
}
