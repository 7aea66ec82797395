/*
 * Tests the menu activity. Each test starts from a MainActivity that is set up and idled; it then
 * clicks views and reads the Intent the shadow recorded, or checks heights set when the window
 * gains focus. clickButton selects a pager page without smooth scrolling, idles so that page is
 * attached, clicks a view by id inside that page, and returns the Intent that was started.
 */
package com.obvevik.gunsimweapons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity menu;

	@Before
	public void startMenu() {
		menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling 600 ms of virtual time lets work posted with a delay up to that long run before a
		// test reads the pager.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private Intent clickButton(int page, int id) {
		menu.viewPager.setCurrentItem(page, false);
		shadowOf(Looper.getMainLooper()).idle();
		// This relies on the pager child at index page being that page; searching only inside it
		// keeps views with the same id on other pages out of reach.
		menu.viewPager.getChildAt(page).findViewById(id).performClick();
		// getNextStartedActivity removes the Intent it returns, so each call sees only the newest
		// unread start, or null.
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void pagerHoldsTwoPagesAfterSetUp() {
		assertEquals(2, menu.viewPager.getAdapter().getCount());
	}

	@Test
	public void pageButtonsStartTheirScreens() {
		// Ids 100 and 500 on page 0 and id 400 on page 1 must start Hk, Elite_officer and XD,
		// compared by class name.
		assertEquals(Hk.class.getName(), clickButton(0, 100).getComponent().getClassName());
		assertEquals(Elite_officer.class.getName(), clickButton(0, 500).getComponent().getClassName());
		assertEquals(XD.class.getName(), clickButton(1, 400).getComponent().getClassName());
	}

	@Test
	public void labelsOpenTheirIntents() {
		menu.findViewById(R.id.textView1).performClick();
		// The clicks and reads alternate, because each read consumes one recorded Intent.
		assertEquals("market://search?q=pub:ExampleDeveloper", shadowOf(menu).getNextStartedActivity().getDataString());
		menu.findViewById(R.id.TextView01).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.obvevik.gunsimweapons",
				shadowOf(menu).getNextStartedActivity().getDataString());
		menu.findViewById(R.id.textView2).performClick();
		// The share label starts a chooser-style Intent; the subject and text are on the Intent
		// wrapped in EXTRA_INTENT, not on the outer one.
		Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(menu.getString(R.string.sharesubj), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(menu.getString(R.string.sharetext) + menu.getString(R.string.sharesuffix) + "com.obvevik.gunsimweapons",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void windowFocusSizesTheTitleAndTheAdContainerFromTheRoot() {
		int rootHeight = menu.findViewById(R.id.mainLayout).getHeight();
		menu.onWindowFocusChanged(true);
		// The int cast truncates. For example, a root 1050 px tall expects 100 for the title and
		// (int) (1050 / 9.5) = 110 for the ad container.
		assertEquals((int) (rootHeight / 10.5), menu.findViewById(R.id.titleLayout).getLayoutParams().height);
		assertEquals((int) (rootHeight / 9.5), menu.findViewById(R.id.adContainer1).getLayoutParams().height);
	}
}
