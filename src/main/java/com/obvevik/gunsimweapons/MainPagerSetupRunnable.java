/*
 * Runnable that builds a menu pager adapter for the activity, configures it from the activity's
 * stored pager width and height, then attaches it.
 */
package com.obvevik.gunsimweapons;

final class MainPagerSetupRunnable implements Runnable {

    private MainActivity activity;

    MainPagerSetupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pagerAdapter = new MenuPagerAdapter(activity);
        activity.pagerAdapter.setPageScroll(activity.pagerWidth);
        activity.pagerAdapter.setPageOffset(activity.pagerHeight);
        // Attaching comes last, so the view pager only ever gets an already configured adapter.
        activity.viewPager.setAdapter(activity.pagerAdapter);
    }
}
