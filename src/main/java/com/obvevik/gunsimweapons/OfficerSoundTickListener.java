/*
 * Handles a shake for Elite_officer only when shaking is enabled: an empty magazine plays the
 * empty sound, otherwise a shot fires only if the fire button is clickable, so shakes while it is
 * disabled do nothing.
 */
package com.obvevik.gunsimweapons;

final class OfficerSoundTickListener implements ClickAction {

    private Elite_officer officer;

    OfficerSoundTickListener(Elite_officer elite_officer) {
        officer = elite_officer;
    }

    @Override
    public final void onShake() {
        if (officer.shakeEnabled) {
            if (officer.ammoCount == 0) {
                officer.emptyStreamId = officer.emptySounds.play(
                        officer.emptySoundId, 1.0f, 1.0f, 0, 0, 1.0f);
            } else if (officer.fireButton
                    .isClickable()) {
                officer.fireShot();
            }
        }
    }
}
