/*
 * Chains pushOutSet onto the given view when the first animation ends and sets recoilReturning;
 * the start clears pullInNext, which OfficerFlagAnimationListener sets again at its end.
 */
package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

final class OfficerViewAnimationListener implements Animation.AnimationListener {

    private final View view;
    private Elite_officer officer;

    OfficerViewAnimationListener(Elite_officer elite_officer, View v) {
        officer = elite_officer;
        view = v;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        view.startAnimation(officer.pushOutSet);
        officer.recoilReturning = true;
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        officer.pullInNext = false;
    }
}
