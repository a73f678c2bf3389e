/*
 * Tests the map and store screens against values saved in the "location" preferences. My-location
 * shows the saved address and one marker at the saved point. The store screen shares a link
 * through a chooser, dials its number, and opens an online shop whose two tabs swap which panels
 * are visible. The store map shows the store, and confirming navigation starts a view intent from
 * the saved origin to the store. openStore saves the user's position and builds the store screen
 * from string extras.
 */
package com.zenlaro.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.zenlaro.ktv.activity.BaiDuMapActivity;
import com.zenlaro.ktv.activity.MyLocationActivity;
import com.zenlaro.ktv.activity.OnLineShopActivity;
import com.zenlaro.ktv.activity.ShopActivity;
import com.zenlaro.ktv.activity.StoresActicity;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Test
	public void myLocationShowsTheSavedPlaceWithAMarker() {
		// Saved before ShopActivity is built so the location screen it opens reads these values.
		SharePrefenceUtils sp = new SharePrefenceUtils("location");
		sp.setLat(34.2658);
		sp.setLng(108.9541);
		sp.setMyAddress("陕西省西安市雁塔区小寨东路1号");
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		Phone.click(shop, R.id.iv_shop_location);
		MyLocationActivity mine = Phone.open(MyLocationActivity.class, Phone.nextStarted());
		assertEquals("陕西省西安市雁塔区小寨东路1号", ((TextView) mine.findViewById(R.id.tv_mylocation_address)).getText().toString());
		BaiduMap map = ((MapView) mine.findViewById(R.id.mylocation_bmapView)).getMap();
		assertEquals(1, map.getMarkers().size());
		// The marker must match the saved point to within 1e-4 degrees.
		assertEquals(34.2658, map.getMarkers().get(0).getPosition().latitude, 1e-4);
		assertEquals(108.9541, map.getMarkers().get(0).getPosition().longitude, 1e-4);
	}

	@Test
	public void storeSharesCallsAndOpensItsOnlineShop() throws Exception {
		StoresActicity store = openStore();
		Phone.click(store, R.id.iv_stores_share);
		Intent chooser = Phone.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share text sits inside a chooser's EXTRA_INTENT. The inner SEND intent carries the
		// store list link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.shop-portal.example/weixin/ymjl/store/store_list.php?type=1"));

		// The phone icon is looked up by polling until it exists before it is clicked.
		Phone.waitFor(() -> store.findViewById(R.id.iv_stores_phone) != null);
		Phone.click(store, R.id.iv_stores_phone);
		Intent call = Phone.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent uses the store_phone extra as a tel: URI.
		assertEquals(Uri.parse("tel:029-33210015"), call.getData());

		Phone.click(store, R.id.ll_stores_onshop);
		OnLineShopActivity shop = Phone.open(OnLineShopActivity.class, Phone.nextStarted());
		Phone.click(shop, R.id.tv_onlineshop_comment);
		// The comment tab shows its list and hides both commodity views, and the commodity tab
		// reverses this.
		assertShown(shop, R.id.lv_onlineshop_comment, R.id.rel_onlineshop_commdity, R.id.ll_onlineshop_b);
		Phone.click(shop, R.id.tv_onlineshop_commodity);
		assertShown(shop, R.id.rel_onlineshop_commdity, R.id.lv_onlineshop_comment);
		assertShown(shop, R.id.ll_onlineshop_b, R.id.lv_onlineshop_comment);
	}

	@Test
	public void storeMapShowsTheStoreAndNavigatesToIt() throws Exception {
		StoresActicity store = openStore();
		Phone.click(store, R.id.ll_stores_address);
		BaiDuMapActivity map = Phone.open(BaiDuMapActivity.class, Phone.nextStarted());
		String name = "星光量贩KTV(咸阳人民路店)";
		assertEquals(name, ((TextView) map.findViewById(R.id.tv_baidumap_title)).getText().toString());
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		assertEquals(name, ((TextView) baiduMap.getInfoWindow().getView().findViewById(R.id.tv_baidumap_name)).getText().toString());
		// The marker sits at the lat extra "34.330100" read back as 34.3301.
		assertEquals(34.3301, baiduMap.getMarkers().get(0).getPosition().latitude, 1e-9);

		Phone.click(map, R.id.tv_baidumap_gowhere);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets work posted by the OK button finish before the intent is
		// read.
		ShadowLooper.idleMainLooper();
		Intent go = Phone.nextStarted();
		assertEquals(Intent.ACTION_VIEW, go.getAction());
		String uri = go.getData().toString();
		// The origin is the saved position after a pass through float, so the expected text is
		// built from (double) 34.2658f, which need not print as 34.2658. The destination comes
		// from the store's string extras.
		assertTrue(uri, uri.contains("origin=latlng:" + (double) 34.2658f + "," + (double) 108.9541f + "|name:s"));
		assertTrue(uri, uri.contains("destination=latlng:34.3301,108.7087|name:e"));
	}

	private static StoresActicity openStore() {
		SharePrefenceUtils sp = new SharePrefenceUtils("location");
		sp.setLat(34.2658);
		sp.setLng(108.9541);
		sp.setPackageStoresId("15");
		Intent intent = new Intent();
		intent.putExtra("lat", "34.330100");
		intent.putExtra("lng", "108.708700");
		intent.putExtra("store_id", "15");
		intent.putExtra("store_name", "星光量贩KTV(咸阳人民路店)");
		intent.putExtra("store_address", "咸阳市秦都区人民中路40号");
		intent.putExtra("store_phone", "029-33210015");
		intent.putExtra("store_pic", "");
		return Robolectric.buildActivity(StoresActicity.class, intent).setup().get();
	}

	private static void assertShown(OnLineShopActivity shop, int shown, int... hidden) {
		// The hidden ids only need to be not VISIBLE, so either GONE or INVISIBLE passes.
		assertEquals(View.VISIBLE, shop.findViewById(shown).getVisibility());
		for (int id : hidden) {
			assertTrue(shop.findViewById(id).getVisibility() != View.VISIBLE);
		}
	}
}
