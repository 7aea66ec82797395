/*
 * Sets Elite_officer's recoilReturning when an animation starts and pullInNext when it ends,
 * undoing the pullInNext reset that OfficerViewAnimationListener makes at its start.
 */
package com.obvevik.gunsimweapons;

import android.view.animation.Animation;

final class OfficerFlagAnimationListener implements Animation.AnimationListener {

    private Elite_officer officer;

    OfficerFlagAnimationListener(Elite_officer elite_officer) {
        officer = elite_officer;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        officer.pullInNext = true;
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        officer.recoilReturning = true;
    }
}
