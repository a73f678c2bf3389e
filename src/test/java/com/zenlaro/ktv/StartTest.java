/*
 * Launches the app through Phone.start with a GPS fix and a geocoder address in place. It then
 * checks that each MainActivity button switches the tab's current activity, and that the shop and
 * home buttons become selected.
 */
package com.zenlaro.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;
import android.widget.TextView;

import com.zenlaro.ktv.activity.HomeActivity;
import com.zenlaro.ktv.activity.MainActivity;
import com.zenlaro.ktv.activity.MoreActivity;
import com.zenlaro.ktv.activity.MySetActivity;
import com.zenlaro.ktv.activity.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainWhoseButtonsSwitchTheTabs() throws Exception {
		// Set before start so that the home screen's city comes from this address; the screen
		// shows the city name without its last character.
		Phone.locate(34.2658, 108.9541, "西安市", "陕西省西安市雁塔区小寨东路1号");
		MainActivity main = Phone.start().get();
		TabHost tabs = main.getTabHost();
		assertTrue(main.getCurrentActivity() instanceof HomeActivity);
		assertEquals("西安", ((TextView) main.getCurrentActivity().findViewById(R.id.tv_home_city)).getText().toString());

		Phone.click(main, R.id.btn_main_shop);
		assertTrue(main.getCurrentActivity() instanceof ShopActivity);
		assertTrue(main.findViewById(R.id.btn_main_shop).isSelected());
		Phone.click(main, R.id.btn_main_myset);
		assertTrue(main.getCurrentActivity() instanceof MySetActivity);
		Phone.click(main, R.id.btn_main_more);
		assertTrue(main.getCurrentActivity() instanceof MoreActivity);
		Phone.click(main, R.id.btn_main_home);
		assertEquals(0, tabs.getCurrentTab());
		assertTrue(main.getCurrentActivity() instanceof HomeActivity);
		assertTrue(main.findViewById(R.id.btn_main_home).isSelected());
	}
}
