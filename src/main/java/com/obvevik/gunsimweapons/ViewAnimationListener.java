/*
 * Chains animations on one view: starting the watched animation clears Pis1's first-shot flag, and
 * ending it starts reloadSet on the same view and sets isPaused.
 */
package com.obvevik.gunsimweapons;

import android.view.View;
import android.view.animation.Animation;

    final class ViewAnimationListener implements Animation.AnimationListener {

        /**
         * The view that receives reloadSet when the watched animation ends.
         */
        private final View view;
        private Pis1 pistol;

        ViewAnimationListener(final Pis1 pistol,
		                                    final View view) {
            this.view = view;
            this.pistol = pistol;
        }

        @Override
        public final void onAnimationStart(final Animation animation) {
            pistol.isFirstShot = false;
        }

        @Override
        public final void onAnimationEnd(final Animation animation) {
        	view.startAnimation(pistol.reloadSet);
        	pistol.isPaused = true;
        }

        @Override
        public final void onAnimationRepeat(final Animation animation) {
        }
    }
