/*
 * Drives the store-finding and booking flows end to end under Robolectric: store list paging and
 * refresh, the filter popups and tabs, the package list and details, sign-up and login, the order
 * form, the pay screen's methods, and the pending-order list. Helpers build list rows through the
 * adapter's getView, read texts by id, and fake drags and taps with MotionEvents. Each started
 * screen is taken from Phone.nextStarted and opened with Phone.open. Asynchronous results are
 * polled with Phone.waitFor, and lambdas hand values back through one-element arrays. Every test
 * starts logged out.
 */
package com.zenlaro.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenlaro.ktv.activity.LoginActivity;
import com.zenlaro.ktv.activity.MainActivity;
import com.zenlaro.ktv.activity.OrderFormActivity;
import com.zenlaro.ktv.activity.PackageDatialsActivity;
import com.zenlaro.ktv.activity.PayOrderActivity;
import com.zenlaro.ktv.activity.PendingPaymentActivity;
import com.zenlaro.ktv.activity.RegistActivity;
import com.zenlaro.ktv.activity.StoresActicity;
import com.zenlaro.ktv.app.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	@Before
	public void logOut() {
		// With no user, the first pay press in the booking test leads to the login screen.
		MyApp.context.setUser(null);
	}

	@Test
	public void storeListPagesRefreshesAndFiltersFromTheServer() throws Exception {
		Activity shop = shop();
		PullToRefreshListView ptr = shop.findViewById(R.id.pull_refresh_list);
		ListView list = ptr.getRefreshableView();
		// Position 0 is a list header, so row 1 is the first store. Its distance is shown in
		// metres, and row 10's in kilometres.
		assertEquals("(<280m)", text(row(list, 1), R.id.tv_item_shop_store_distance));
		assertEquals("(<5.01km)", text(row(list, 10), R.id.tv_item_shop_store_distance));

		// A negative dy drags up from near the end, which loads the next page. The first page's 10
		// stores plus 4 more make 14, and since more came, no last-page toast is shown.
		pull(ptr, -300);
		assertTrue(ptr.isRefreshing());
		Phone.waitFor(() -> !ptr.isRefreshing());
		assertEquals(14, stores(list));
		assertFalse(ShadowToast.showedToast("已经加载到最后一页。"));
		assertEquals("(<12.16km)", text(row(list, 14), R.id.tv_item_shop_store_distance));
		// A positive dy drags down from the top, which refreshes with the header visible. The list
		// still holds 14 stores afterwards.
		pull(ptr, 300);
		assertTrue(ptr.isRefreshing() && ptr.isHeaderShown());
		Phone.waitFor(() -> !ptr.isRefreshing());
		assertEquals(14, stores(list));
		// Paging again brings nothing new, so the last-page toast appears.
		pull(ptr, -300);
		Phone.waitFor(() -> !ptr.isRefreshing());
		assertTrue(ShadowToast.showedToast("已经加载到最后一页。"));

		// Each call gives the filter label id, the popup's row count, the row to pick and its
		// text. For example, the category popup has 4 rows and row 2 reads 商务KTV.
		choose(shop, R.id.tv_shop_all, 4, 2, "商务KTV");
		choose(shop, R.id.tv_shop_quancheng, 3, 1, "咸阳市");
		choose(shop, R.id.tv_shop_order, 3, 2, "人气最高");

		Button all = shop.findViewById(R.id.button_all_shop), offer = shop.findViewById(R.id.button_yh_shop);
		// The two tabs swap looks. The chosen tab gets black text, and the other gets white text
		// on rgb(235, 79, 56).
		Phone.click(shop, R.id.button_yh_shop);
		assertEquals(Color.BLACK, offer.getCurrentTextColor());
		assertEquals(Color.WHITE, all.getCurrentTextColor());
		assertEquals(Color.rgb(235, 79, 56), ((ColorDrawable) all.getBackground()).getColor());
		Phone.click(shop, R.id.button_all_shop);
		assertEquals(Color.BLACK, all.getCurrentTextColor());
		assertEquals(Color.rgb(235, 79, 56), ((ColorDrawable) offer.getBackground()).getColor());
	}

	@Test
	public void bookingAPackageAndPayingWithWeChatLeavesTheOrderPending() throws Exception {
		// Cleared so the later wait can only be satisfied by a request made in this test.
		WXAPIFactory.lastRequest = null;
		ListView list = ((PullToRefreshListView) shop().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		list.performItemClick(row(list, 1), 1, 0);
		StoresActicity store = Phone.open(StoresActicity.class, Phone.nextStarted());
		ListView packages = store.findViewById(R.id.lv_stores_package);
		// Packages arrive asynchronously, so the adapter stays null until then. Row 1 is the
		// medium package and row 2 the large one.
		Phone.waitFor(() -> packages.getAdapter() != null);
		assertEquals(3, packages.getAdapter().getCount());
		assertEquals("商务欢唱4小时(中包)", text(row(packages, 1), R.id.tv_item_goods_packagestore_name));
		// A tap at the store name's position, dispatched to the package list, must start no
		// activity.
		tap(packages, store.findViewById(R.id.tv_stores_name));
		assertNull(Phone.nextStarted());
		packages.performItemClick(row(packages, 1), 1, 0);

		PackageDatialsActivity details = Phone.open(PackageDatialsActivity.class, Phone.nextStarted());
		ListView lv = details.findViewById(R.id.lv_package_details);
		Phone.waitFor(() -> lv.getAdapter() != null);
		View item = row(lv, 0);
		assertEquals("商务欢唱4小时(中包)", text(item, R.id.tv_item_package_details_name));
		assertEquals("268", text(item, R.id.tv_item_package_details_retail_price));
		// Paying while logged out opens the login screen. There a new account is registered and
		// logged in.
		item.findViewById(R.id.btn_item_package_details_pay).performClick();
		signUp(Phone.open(LoginActivity.class, Phone.nextStarted()), "13712340021");
		// After the large package's details are checked, package 1 is opened again and its intent
		// discarded. The earlier details row's pay button is then pressed, now with a user.
		packages.performItemClick(row(packages, 2), 2, 0);
		ListView big = Phone.open(PackageDatialsActivity.class, Phone.nextStarted()).findViewById(R.id.lv_package_details);
		Phone.waitFor(() -> big.getAdapter() != null);
		assertEquals("商务豪华套餐(大包)", text(row(big, 0), R.id.tv_item_package_details_name));
		packages.performItemClick(row(packages, 1), 1, 0);
		Phone.nextStarted();
		item.findViewById(R.id.btn_item_package_details_pay).performClick();

		OrderFormActivity form = Phone.open(OrderFormActivity.class, Phone.nextStarted());
		assertEquals("商务欢唱4小时(中包)", text(form, R.id.tv_show_package_details_name));
		assertEquals("268元", text(form, R.id.tv_show_package_details_price));
		// Minus at 1 stays at 1. Two pluses give 3 × 268 = 804, and one minus gives 2 × 268 = 536.
		Phone.click(form, R.id.iv_order_form_jian);
		assertEquals("1", text(form, R.id.tv_show_package_details_counts));
		Phone.click(form, R.id.iv_order_form_jia);
		Phone.click(form, R.id.iv_order_form_jia);
		assertEquals("804元", text(form, R.id.tv_show_package_details_payment_amount));
		Phone.click(form, R.id.iv_order_form_jian);
		assertEquals("2", text(form, R.id.tv_show_package_details_counts));
		assertEquals("536元", text(form, R.id.tv_show_package_details_payment_amount));
		Phone.click(form, R.id.et_show_package_details_date);
		AlertDialog when = ShadowAlertDialog.getLatestAlertDialog();
		View picker = when.getWindow().getDecorView();
		// DatePicker months count from 0, so 0 is January. After OK the field reads 2027年01月08日
		// 20:30.
		find(picker, DatePicker.class).updateDate(2027, 0, 8);
		find(picker, TimePicker.class).setHour(20);
		find(picker, TimePicker.class).setMinute(30);
		when.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idleFor(10);
		assertEquals("2027年01月08日 20:30", text(form, R.id.et_show_package_details_date));
		((TextView) form.findViewById(R.id.et_show_package_details_peopleNumber)).setText("6");
		Phone.click(form, R.id.btn_show_package_details_payment);
		// Submitting the order waits on the server, so the next started intent is polled for.
		Intent[] next = new Intent[1];
		Phone.waitFor(() -> (next[0] = Phone.nextStarted()) != null);

		PayOrderActivity pay = Phone.open(PayOrderActivity.class, next[0]);
		// The pay screen carries over the form's total of 536.
		assertEquals("¥536", text(pay, R.id.tv_payorder_price));
		Phone.click(pay, R.id.btn_payorder_wechat_choose);
		Phone.click(pay, R.id.btn_order_pay);
		Phone.waitFor(() -> WXAPIFactory.lastRequest != null);
		PayReq req = (PayReq) WXAPIFactory.lastRequest;
		// The prepay id comes from the server's reply. The signature must be 32 uppercase hex
		// characters.
		assertTrue(req.prepayId.startsWith("wx"));
		assertEquals("YOUR_WECHAT_APP_ID", req.appId);
		assertEquals("Sign=WXPay", req.packageValue);
		assertTrue(req.sign.matches("[0-9A-F]{32}"));

		// A fresh pending-payment screen lists exactly the one unpaid order, with amount 536 and
		// status 待付款.
		ListView orders = Robolectric.buildActivity(PendingPaymentActivity.class).setup().get().findViewById(R.id.lv_pending_payment);
		Phone.waitFor(() -> orders.getAdapter() != null);
		assertEquals(1, orders.getAdapter().getCount());
		View order = orders.getAdapter().getView(0, null, orders);
		assertEquals("商务欢唱4小时(中包)", text(order, R.id.tv_item_order_packagestore_name));
		assertEquals("536", text(order, R.id.tv_item_order_packagestore_price));
		assertEquals("待付款", text(order, R.id.tv_item_order_ordering_status));
		// The arrow icon on a package row opens that package's details, as a row click does.
		row(packages, 2).findViewById(R.id.iv_item_goods_packagestore_go).performClick();
		ListView other = Phone.open(PackageDatialsActivity.class, Phone.nextStarted()).findViewById(R.id.lv_package_details);
		Phone.waitFor(() -> other.getAdapter() != null);
		assertEquals("商务豪华套餐(大包)", text(row(other, 0), R.id.tv_item_package_details_name));
	}

	@Test
	public void payScreenAsksForAMethodAndTakesEachOneWithWeChatInCents() throws Exception {
		// The price arrives as the string "98.5" and is shown on the pay button unchanged.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
				.putExtra("packagename", "午场欢唱3小时(小包)").putExtra("order_no", "201601010000000001").putExtra("price", "98.5");
		PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
		assertEquals("确认支付¥98.5", text(pay, R.id.btn_order_pay));
		// With no method chosen, pressing pay only shows a prompt toast.
		Phone.click(pay, R.id.btn_order_pay);
		assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());
		// Choosing a method selects its button and deselects the one chosen before. 银联 and 支付宝
		// only toast their names.
		Phone.click(pay, R.id.btn_payorder_CUP_choose);
		assertTrue(pay.findViewById(R.id.btn_payorder_CUP_choose).isSelected());
		Phone.click(pay, R.id.btn_order_pay);
		assertEquals("选择银联支付方式", ShadowToast.getTextOfLatestToast());
		Phone.click(pay, R.id.btn_payorder_alipay_choose);
		assertFalse(pay.findViewById(R.id.btn_payorder_CUP_choose).isSelected());
		Phone.click(pay, R.id.btn_order_pay);
		assertEquals("选择支付宝支付方式", ShadowToast.getTextOfLatestToast());
		Phone.click(pay, R.id.btn_payorder_wechat_choose);
		Phone.click(pay, R.id.btn_order_pay);
		// WeChat asks the server for an order, which fails here. The server log must still show
		// total_fee in cents: 98.5 × 100 = 9850, for the given out_trade_no.
		Phone.waitFor(() -> "获取订单失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Phone.serverLog().matches("(?s).*out_trade_no=201601010000000001,[^\n]* total_fee=9850,.*"));
	}

	private static Activity shop() throws Exception {
		// The store screen is reached from the main screen's shop button. Its first page holds 10
		// stores, and row 1 is the nearest.
		Phone.locate(34.2658, 108.9541, "西安市", "陕西省西安市碑林区南大街1号");
		MainActivity main = Phone.start().get();
		Phone.click(main, R.id.btn_main_shop);
		ListView list = ((PullToRefreshListView) main.getCurrentActivity().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		Phone.waitFor(() -> list.getAdapter() != null);
		assertEquals(10, stores(list));
		assertEquals("金曲商务KTV(南大街店)", text(row(list, 1), R.id.tv_item_shop_store_name));
		return main.getCurrentActivity();
	}

	private static int stores(ListView list) {
		// The wrapped adapter leaves out the header and footer views the list adds, so this counts
		// stores only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static View row(ListView list, int position) {
		// A fresh row is built through the adapter rather than taken from the list's children, so
		// positions past the visible area work too. Positions include the header.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(Object in, int id) {
		// Searches an activity or a view. The found view must be a TextView, or the cast fails.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static void pull(PullToRefreshListView ptr, int dy) {
		ListView list = ptr.getRefreshableView();
		// Selecting the second-to-last position puts the list at its end for an upward drag, and
		// position 0 puts it at the top for a downward one.
		list.setSelection(dy < 0 ? list.getCount() - 2 : 0);
		// The widget is given a 480×800 layout so the gesture has a size to work against.
		ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		ptr.layout(0, 0, 480, 800);
		long t = SystemClock.uptimeMillis();
		// Down, move and up at x = 100, from y = 400 to 400 + dy, 50 ms apart.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
	}

	/** A finger's tap on the list where the view is. */
	private static void tap(ListView list, View view) {
		int[] at = new int[2], in = new int[2];
		view.getLocationInWindow(at);
		list.getLocationInWindow(in);
		// Converts the view's centre into list coordinates. For example, a 100×40 view at window
		// (40, 300) over a list at (0, 200) gives (90, 120).
		float x = at[0] - in[0] + view.getWidth() / 2f, y = at[1] - in[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Gives a click time to start anything before the caller checks.
		Phone.idleFor(500);
	}

	private static void choose(Activity shop, int filter, int rows, int position, String value) throws Exception {
		PopupWindow[] popup = new PopupWindow[1];
		ListView[] list = new ListView[1];
		// The filter is clicked until its popup's list has an adapter. A popup opened before the
		// data arrived is dismissed before the next try, so only one stays open.
		Phone.waitFor(() -> {
			Phone.click(shop, filter);
			popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			list[0] = popup[0].getContentView().findViewById(R.id.rootcategory);
			if (list[0].getAdapter() == null) {
				popup[0].dismiss();
			}
			return list[0].getAdapter() != null;
		});
		assertEquals(rows, list[0].getAdapter().getCount());
		View row = row(list[0], position);
		assertEquals(value, text(row, R.id.name));
		list[0].performItemClick(row, position, 0);
		// Picking a row copies its text into the filter label and closes the popup.
		assertEquals(value, text(shop, filter));
		assertFalse(popup[0].isShowing());
	}

	private static void signUp(LoginActivity login, String phone) throws Exception {
		Phone.click(login, R.id.btn_login_regist);
		RegistActivity regist = Phone.open(RegistActivity.class, Phone.nextStarted());
		((TextView) regist.findViewById(R.id.tv_regist_user)).setText(phone);
		// Requesting the code makes the server issue one for this number. Phone.smsCode is polled
		// until that code appears.
		Phone.click(regist, R.id.btn_regist_yzm);
		String[] code = new String[1];
		Phone.waitFor(() -> (code[0] = Phone.smsCode(phone)) != null);
		((TextView) regist.findViewById(R.id.tv_regist_yzm)).setText(code[0]);
		((TextView) regist.findViewById(R.id.tv_regist_password)).setText("secret1");
		((TextView) regist.findViewById(R.id.tv_regist_repassword)).setText("secret1");
		// Registering returns to a login screen, where the same phone and password log in. The
		// method ends once MyApp has a current user.
		Phone.click(regist, R.id.btn_regist_out);
		Intent[] next = new Intent[1];
		Phone.waitFor(() -> (next[0] = Phone.nextStarted()) != null);
		login = Phone.open(LoginActivity.class, next[0]);
		((TextView) login.findViewById(R.id.et_login_user)).setText(phone);
		((TextView) login.findViewById(R.id.et_login_password)).setText("secret1");
		Phone.click(login, R.id.btn_login_login);
		Phone.waitFor(() -> MyApp.context.getCurrentUser() != null);
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// Depth-first search that checks the view itself before its children and returns the first
		// match, or null if there is none.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// The instanceof test in the condition ends the loop at once for views that are not
		// groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
