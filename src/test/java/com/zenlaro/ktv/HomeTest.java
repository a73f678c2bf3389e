/*
 * Checks the home screen: the countdown text, the banner pager and its dots, the tiles and search,
 * the back-twice exit, and the city picker's result. The exit test installs a SecurityManager
 * whose checkExit throws, so System.exit surfaces as a SecurityException. The old manager is
 * restored in finally.
 */
package com.zenlaro.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlaro.ktv.activity.CityChooseActivity;
import com.zenlaro.ktv.activity.HomeActivity;
import com.zenlaro.ktv.activity.SearchStoreActivity;
import com.zenlaro.ktv.activity.ShopActivity;
import com.zenlaro.ktv.bean.ShopCategoryList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.LocalTime;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void countdownBannerTilesAndSearch() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView time = home.findViewById(R.id.tv_home_time);
		// The countdown starts at 07:20:00, which is 26400 seconds, within one second. It drops by
		// exactly 3 after 3000 ms of idle.
		int start = LocalTime.parse(time.getText()).toSecondOfDay();
		assertEquals(7 * 3600 + 20 * 60, start, 1);
		Phone.idleFor(3000);
		assertEquals(start - 3, LocalTime.parse(time.getText()).toSecondOfDay());

		ViewPager pager = home.findViewById(R.id.vp_home_viewpager);
		LinearLayout dots = home.findViewById(R.id.ll_home_point);
		int shown = pager.getCurrentItem();
		assertDots(dots, shown);
		// The pager advances by itself and wraps after the fourth page, so from 3 it goes to 0.
		// The dot for the new page follows.
		Phone.waitFor(() -> pager.getCurrentItem() == (shown + 1) % 4);
		assertDots(dots, (shown + 1) % 4);

		Phone.click(home, R.id.ll_home_discount);
		assertEquals("活动即将启动，敬请期待", ShadowToast.getTextOfLatestToast());
		Phone.click(home, R.id.ll_home_ktv);
		Intent shop = Phone.nextStarted();
		assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
		// The KTV tile starts the shop screen with tag "1".
		assertEquals("1", shop.getStringExtra("tag"));
		Phone.click(home, R.id.tv_home_search);
		Phone.open(SearchStoreActivity.class, Phone.nextStarted());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		back(home);
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		// Real time is slept past two seconds, so the second press counts as a first press again.
		// The toast repeats and nothing finishes.
		Thread.sleep(2100);
		ShadowToast.reset();
		back(home);
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check passes, so only exits are blocked.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// This press comes within two seconds of the previous one, so the screen finishes and
			// calls System.exit(0). If no exception follows, the test fails.
			back(home);
			throw new AssertionError("no System.exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(home.isFinishing());
	}

	@Test
	public void chosenCityShowsOnHome() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Phone.click(home, R.id.tv_home_city);
		// The city label starts the chooser for a result with request code 1.
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(1, asked.requestCode);
		CityChooseActivity choose = Phone.open(CityChooseActivity.class, asked.intent);
		ListView list = choose.findViewById(R.id.lv_city_choose);
		Phone.waitFor(() -> list.getAdapter() != null);
		int row = 0;
		// Walks the items from position 0 until the key is 咸阳市.
		while (!((ShopCategoryList.cities) list.getItemAtPosition(row)).getKey().equals("咸阳市")) {
			row++;
		}
		list.performItemClick(null, row, row);
		assertTrue(choose.isFinishing());
		// The chooser returns result code 1 with the full name, and home then shows 咸阳.
		assertEquals(1, shadowOf(choose).getResultCode());
		Intent result = shadowOf(choose).getResultIntent();
		assertEquals("咸阳市", result.getStringExtra("city"));

		shadowOf(home).receiveResult(asked.intent, 1, result);
		TextView city = home.findViewById(R.id.tv_home_city);
		assertEquals("咸阳", city.getText().toString());
		// A cancelled result with no data leaves the label unchanged.
		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		assertEquals("咸阳", city.getText().toString());
	}

	private static void assertDots(LinearLayout dots, int current) {
		assertEquals(4, dots.getChildCount());
		for (int i = 0; i < 4; i++) {
			// There are four dots, and only the dot for the current page is disabled.
			assertEquals(i != current, dots.getChildAt(i).isEnabled());
		}
	}

	private static void back(Activity activity) {
		// One press is a single BACK key-down event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
