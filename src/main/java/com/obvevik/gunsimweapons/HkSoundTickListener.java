package com.obvevik.gunsimweapons;

final class HkSoundTickListener implements ClickAction {

    private Hk screen;

    HkSoundTickListener(Hk hk) {
        screen = hk;
    }

    @Override
    public final void onSoundTick() {
        if (screen.shakeEnabled) {
            if (screen.ammoCount == 0) {
                screen.spareSoundId = screen.emptySounds.play(
                        screen.emptySoundId, 1.0f, 1.0f, 0, 0, 1.0f);
            } else if (screen.fireButton
                    .isClickable()) {
                screen.fireShot();
            }
        }
    }
}
