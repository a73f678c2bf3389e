/*
 * Robolectric tests of the MoreActivity screen and two app-wide reactions. The first test flips
 * the selected state of the iv_more_liuliang view twice. It then clicks each of three entries,
 * opens the activity that entry started and checks that the back view finishes it. The second test
 * removes the active network before SearchStoreActivity is built and expects an alert whose
 * positive button starts the wireless settings screen. The third sends the WeChat refresh
 * broadcast and expects WXAPIFactory.registeredAppId to hold the app id afterwards.
 */
package com.zenlaro.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenlaro.ktv.activity.HelpPayActivity;
import com.zenlaro.ktv.activity.MoreActivity;
import com.zenlaro.ktv.activity.OnXingMeiActivity;
import com.zenlaro.ktv.activity.RecruitmentActivity;
import com.zenlaro.ktv.activity.SearchStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Test
	public void moreTogglesDataSavingAndOpensItsScreens() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		View saving = more.findViewById(R.id.iv_more_liuliang);
		assertFalse(saving.isSelected());
		Phone.click(more, R.id.iv_more_liuliang);
		assertTrue(saving.isSelected());
		Phone.click(more, R.id.iv_more_liuliang);
		assertFalse(saving.isSelected());

		openAndGoBack(more, R.id.ll_more_help, HelpPayActivity.class, R.id.iv_helppay_back);
		openAndGoBack(more, R.id.ll_more_xingmei, OnXingMeiActivity.class, R.id.iv_xm_back);
		openAndGoBack(more, R.id.ll_more_yingpin, RecruitmentActivity.class, R.id.iv_recruitment_back);
	}

	@Test
	public void screenOpenedOfflineOffersNetworkSettings() {
		// The network is cleared before the activity exists, so the screen sees no connection from
		// its first lifecycle step.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SearchStoreActivity.class).setup();
		// The dialog is looked for only after the work posted to the main looper has run.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("网络状态提示", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, Phone.nextStarted().getAction());
	}

	@Test
	public void weChatRefreshBroadcastRegistersTheAppId() {
		// Cleared first so that a value left by another test cannot satisfy the assertion.
		WXAPIFactory.registeredAppId = null;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		ShadowLooper.idleMainLooper();
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.registeredAppId);
	}

	/**
	 * Phone.open throws unless the next started intent names screen, so each entry must start
	 * exactly that activity.
	 */
	private static void openAndGoBack(MoreActivity more, int entry, Class<? extends Activity> screen, int back) {
		Phone.click(more, entry);
		Activity opened = Phone.open(screen, Phone.nextStarted());
		Phone.click(opened, back);
		assertTrue(opened.isFinishing());
	}
}
