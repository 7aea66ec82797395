/*
 * Shake callback that does nothing unless shaking is enabled; it then plays the reload sound and
 * stores its stream id when ammo is zero.
 */
package com.obvevik.gunsimweapons;

final class HkSoundTickListener implements ClickAction {

    private Hk screen;

    HkSoundTickListener(Hk hk) {
        screen = hk;
    }

    @Override
    public final void onShake() {
        if (screen.shakeEnabled) {
            if (screen.ammoCount == 0) {
                screen.reloadStreamId = screen.reloadPool.play(
                        screen.reloadSound, 1.0f, 1.0f, 0, 0, 1.0f);
            } else if (screen.triggerButton
                    .isClickable()) {
                screen.fireShot();
            }
        }
    }
}
