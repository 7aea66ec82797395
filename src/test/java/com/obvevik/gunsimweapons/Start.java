/*
 * Brings MainActivity up through each lifecycle step to window focus, idles 600 ms of virtual
 * time, and prints the pager's page count, the current page, and the ids of the ImageButtons on
 * that page. It asserts nothing, so it fails only if start-up throws or a view is missing.
 */
package com.obvevik.gunsimweapons;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: Robolectric hosts the app and brings MainActivity up as a device would, then prints the menu
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void startTheApp() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class)
				.create().start().resume().visible().windowFocusChanged(true).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		int page = menu.viewPager.getCurrentItem();
		ViewGroup pageLayout = (ViewGroup) menu.viewPager.getChildAt(page);
		StringBuilder buttons = new StringBuilder();
		// Only direct children of the page are checked; an ImageButton nested in another layout is
		// not listed.
		for (int i = 0; i < pageLayout.getChildCount(); i++) {
			if (pageLayout.getChildAt(i) instanceof ImageButton) {
				buttons.append(' ').append(pageLayout.getChildAt(i).getId());
			}
		}
		// Each id is written after a space, so ids 7 and 9 print as "buttons 7 9".
		System.out.println("Gun Simulator Weapons: menu of " + menu.viewPager.getAdapter().getCount()
				+ " pages; page " + page + " on screen, buttons" + buttons);
	}
}
