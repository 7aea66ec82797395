/*
 * Builds two menu pages and launches a screen when a row is tapped. Each page is a RelativeLayout
 * holding a full-size picture, five stacked full-width buttons and a text label over each button,
 * with this adapter as the click listener for every button. Clicks are resolved from the button id
 * together with activity.viewPager's current page, so both pages share the ids 100 to 500.
 * Building a page also overwrites the activity's button fields, which therefore hold the buttons
 * of the page built most recently.
 */
package com.obvevik.gunsimweapons;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MenuPagerAdapter extends PagerAdapter implements
        View.OnClickListener {

    /**
     * Must not exceed the lengths of pageImages and pageWords (both 2), since instantiateItem
     * indexes them by position.
     */
    private int pageCount = 2;
    private int[] pageImages = {R.drawable.menu_page_one, R.drawable.menu_page_two};
    private int[] pageBackgrounds = {R.drawable.menu_page_back, R.drawable.menu_page_back,
        R.drawable.menu_page_back, R.drawable.menu_page_back, R.drawable.menu_page_back};
    /**
     * String-array resources for the row labels, one array per page; entries are laid over the
     * buttons from the top down.
     */
    private int[] pageWords = {R.array.menu_page_one_words, R.array.menu_page_two_words};
    private MainActivity activity;

    MenuPagerAdapter(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page layout itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageDrawable(activity.context.getResources().
                getDrawable(pageImages[position]));
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout pageLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        pageLayout.setBackgroundDrawable(activity.context.getResources().
                getDrawable(pageBackgrounds[position]));
        pageLayout.setLayoutParams(layoutParams);
        // Added first, so the buttons and labels added afterwards draw over the picture.
        pageLayout.addView(imageView);
        // Fresh buttons are made for every page and stored in the activity's fields, replacing
        // those of any page built earlier.
        activity.leftButton = new ImageButton(activity);
        activity.rightButton = new ImageButton(activity);
        activity.playButton = new ImageButton(activity);
        activity.fireButton = new ImageButton(activity);
        activity.reloadButton = new ImageButton(activity);
        activity.zoomButton = new ImageButton(activity);
        activity.leftButton.setBackgroundResource(R.color.menu_button);
        activity.rightButton.setBackgroundResource(R.color.menu_button);
        activity.playButton.setBackgroundResource(R.color.menu_button);
        activity.fireButton.setBackgroundResource(R.color.menu_button);
        activity.reloadButton.setBackgroundResource(R.color.menu_button);
        activity.zoomButton.setBackgroundResource(R.color.menu_button);
        // Fixed ids let the rows chain with BELOW rules and let onClick tell rows apart; the same
        // ids repeat on every page.
        activity.leftButton.setId(100);
        activity.rightButton.setId(200);
        activity.playButton.setId(300);
        activity.fireButton.setId(400);
        activity.reloadButton.setId(500);
        activity.zoomButton.setId(622);
        // Each row is a fifth of the pager height by integer division: a 1003-pixel pager gives
        // 200-pixel rows, and a pager not yet laid out reports 0 and gives zero-height rows.
        int buttonHeight = activity.viewPager.getHeight() / 5;
        RelativeLayout.LayoutParams layParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.
                MATCH_PARENT, buttonHeight);
        // Rows stack from the top: id 100 first, then each row BELOW the previous id, ending with
        // 500.
        layParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        activity.leftButton.setLayoutParams(layParams);
        layParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.
                MATCH_PARENT, buttonHeight);
        layParams.addRule(RelativeLayout.BELOW, 100);
        activity.rightButton.setLayoutParams(layParams);
        layParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.
                MATCH_PARENT, buttonHeight);
        layParams.addRule(RelativeLayout.BELOW, 200);
        activity.playButton.setLayoutParams(layParams);
        layParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.
                MATCH_PARENT, buttonHeight);
        layParams.addRule(RelativeLayout.BELOW, 300);
        activity.fireButton.setLayoutParams(layParams);
        layParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.
                MATCH_PARENT, buttonHeight);
        layParams.addRule(RelativeLayout.BELOW, 400);
        activity.reloadButton.setLayoutParams(layParams);
        pageLayout.addView(activity.leftButton);
        pageLayout.addView(activity.rightButton);
        pageLayout.addView(activity.playButton);
        pageLayout.addView(activity.fireButton);
        pageLayout.addView(activity.reloadButton);
        activity.leftButton.setOnClickListener(this);
        activity.rightButton.setOnClickListener(this);
        activity.playButton.setOnClickListener(this);
        activity.fireButton.setOnClickListener(this);
        activity.reloadButton.setOnClickListener(this);
        // Name each row's screen over its clear button
        String[] words = activity.getResources().getStringArray(pageWords[position]);
        for (int row = 0; row < words.length; row++) {
            TextView word = new TextView(activity);
            word.setText(words[row]);
            word.setTextColor(activity.getResources().getColor(R.color.label_high));
            word.setGravity(Gravity.CENTER);
            layParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.
                    MATCH_PARENT, buttonHeight);
            layParams.addRule(RelativeLayout.ALIGN_TOP, (row + 1) * 100);
            word.setLayoutParams(layParams);
            pageLayout.addView(word);
        }
        // The page must be added to the container here; the returned layout is the key later
        // handed to isViewFromObject and destroyItem.
        container.addView(pageLayout);
        return pageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Relies on instantiateItem having returned the RelativeLayout itself.
        container.removeView((RelativeLayout) object);
    }

    public void setPageScroll(float pageScroll) {
    }

    public void setPageOffset(float pageOffset) {

    }

    @Override
    public void onClick(View view) {
        // Picks the target from the row id and the pager's current page rather than from the page
        // owning the button; a row with no case for the current page does nothing.
        Intent intent = null;
        switch (view.getId()) {
            case 100:
                switch (activity.viewPager.getCurrentItem()) {
                    case 0:
                        intent = new Intent(activity, Hk.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(activity, Pis1.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                }
                break;
            case 200:
                switch (activity.viewPager.getCurrentItem()) {
                    case 0:
                        intent = new Intent(activity, Pis2.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(activity, Pis3.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                }
                break;
            case 300:
                switch (activity.viewPager.getCurrentItem()) {
                    case 0:
                        intent = new Intent(activity, SaXd.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(activity, Tanfolio.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                }
                break;
            case 400:
                switch (activity.viewPager.getCurrentItem()) {
                    case 0:
                        intent = new Intent(activity, Witness.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(activity, XD.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                }
                break;
            // Row 500 has a target only on page 0; on page 1 the click ends with no launch.
            case 500:
                switch (activity.viewPager.getCurrentItem()) {
                    case 0:
                        intent = new Intent(activity, Elite_officer.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                }
                break;
        }
    }
}
