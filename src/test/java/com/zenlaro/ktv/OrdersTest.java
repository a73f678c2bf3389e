/*
 * End-to-end tests of the order screens against the HTTP server that Phone.post reaches. Helpers
 * register and log in a user through the server and store that user in MyApp.context. Other
 * helpers create orders with Order/getOrderlist and mark them paid by posting a signed WeChat Pay
 * notification. Each test builds a list activity and uses Phone.waitFor to wait until its adapter
 * holds the expected number of rows, because answers arrive on the main looper. It then clicks row
 * buttons and accepts their confirmation dialogs. Each test registers its own phone number and
 * creates its orders under that user.
 */
package com.zenlaro.ktv;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlaro.ktv.activity.CommentActivity;
import com.zenlaro.ktv.activity.MyOrderActivity;
import com.zenlaro.ktv.activity.MySetActivity;
import com.zenlaro.ktv.activity.OrderFormActivity;
import com.zenlaro.ktv.activity.PendingPaymentActivity;
import com.zenlaro.ktv.activity.RefundActivity;
import com.zenlaro.ktv.activity.ToBeUsedActivity;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.bean.UserBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Path prefix of the App endpoints; the payment notification that pay posts is sent outside
	 * it.
	 */
	private static final String A = "index.php/App/";

	@After
	public void logOut() {
		// MyApp.context is shared across tests, so a user left set would make the next test start
		// logged in.
		MyApp.context.setUser(null);
	}

	@Test
	public void allAndPendingOrdersListedAndPendingCancelled() throws Exception {
		MyApp.context.setUser(null);
		MySetActivity mine = Robolectric.buildActivity(MySetActivity.class).setup().get();
		Phone.click(mine, R.id.ll_myset_dingdan);
		assertEquals("请登录您的账号", ShadowToast.getTextOfLatestToast());
		assertNull(Phone.nextStarted());
		String uid = user("15707310101");
		// The 201 order is paid, and the 101 order created after it stays unpaid. The list shows
		// the later order first, so row 0 is the pending order and row 1 the unused one.
		pay(order(uid, "201", 228), 228);
		order(uid, "101", 68);
		Phone.click(mine, R.id.ll_myset_dingdan);
		ListView all = list(Phone.open(MyOrderActivity.class, Phone.nextStarted()), R.id.lv_myorder, 2);
		assertEquals("待付款", status(row(all, 0)));
		assertEquals("未使用", status(row(all, 1)));
		Phone.click(mine, R.id.ll_myset_daifuk);
		ListView pending = list(Phone.open(PendingPaymentActivity.class, Phone.nextStarted()), R.id.lv_pending_payment, 1);
		assertEquals("待付款", status(row(pending, 0)));
		confirm(row(pending, 0), R.id.tv_item_order_cancel_order);
		// Both conditions are awaited because the answer to the cancel request arrives
		// asynchronously on the main looper.
		Phone.waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()) && pending.getAdapter().getCount() == 0);
	}

	@Test
	public void cancelFromAllOrdersReloadsTheList() throws Exception {
		String uid = user("15707310102");
		order(uid, "101", 68);
		order(uid, "301", 128);
		ListView all = list(Robolectric.buildActivity(MyOrderActivity.class).setup().get(), R.id.lv_myorder, 2);
		// Row 0 is the 301 order, created last. After cancelling it, the one row left is the 101
		// order, whose package name is checked.
		confirm(row(all, 0), R.id.tv_item_order_cancel_order);
		Phone.waitFor(() -> all.getAdapter().getCount() == 1);
		assertEquals("午场欢唱3小时(小包)", text(row(all, 0), R.id.tv_item_order_packagestore_name));
	}

	@Test
	public void paidOrdersAreRefundedOrUsedAndOrderedAgain() throws Exception {
		String uid = user("15707310103");
		pay(order(uid, "101", 68), 68);
		pay(order(uid, "102", 198), 198);
		// Row 0 is the newer 102 order; refunding it leaves the 101 order as the only unused row.
		ListView unused = list(Robolectric.buildActivity(ToBeUsedActivity.class).setup().get(), R.id.lv_to_be_used, 2);
		View newest = row(unused, 0);
		assertEquals("未使用", status(newest));
		assertEquals("退款", text(newest, R.id.tv_item_order_cancel_order));
		confirm(newest, R.id.tv_item_order_cancel_order);
		Phone.waitFor(() -> "退款成功，将会在1-2两个工作日会到账。".equals(ShadowToast.getTextOfLatestToast()) && unused.getAdapter().getCount() == 1);
		View refund = row(list(Robolectric.buildActivity(RefundActivity.class).setup().get(), R.id.lv_refund, 1), 0);
		assertEquals("正在受理", status(refund));
		assertEquals("黄金档欢唱3小时(中包)", text(refund, R.id.tv_item_order_packagestore_name));

		// The row is built again because the adapter's data changed after the refund, while newest
		// still shows the 102 order.
		assertEquals("确认使用", text(row(unused, 0), R.id.tv_item_order_pay));
		confirm(row(unused, 0), R.id.tv_item_order_pay);
		Phone.waitFor(() -> "使用订单成功".equals(ShadowToast.getTextOfLatestToast()) && unused.getAdapter().getCount() == 0);
		// After use, the all-orders list has the refunded 102 order in row 0 and the used 101
		// order in row 1.
		View used = row(list(Robolectric.buildActivity(MyOrderActivity.class).setup().get(), R.id.lv_myorder, 2), 1);
		assertEquals("已消费", status(used));
		assertEquals("再来一单", text(used, R.id.tv_item_order_pay));
		// Row views made by getView are not in the activity's view hierarchy, so they are clicked
		// directly instead of through Phone.click.
		used.findViewById(R.id.tv_item_order_pay).performClick();
		OrderFormActivity form = Phone.open(OrderFormActivity.class, Phone.nextStarted());
		assertEquals("午场欢唱3小时(小包)", text(form.getWindow().getDecorView(), R.id.tv_show_package_details_name));
		assertEquals("68元", text(form.getWindow().getDecorView(), R.id.tv_show_package_details_price));
	}

	@Test
	public void mineShowsTheOrderCountBadges() throws Exception {
		String uid = user("15707310104");
		// Worked counts: the paid 201 order is cancelled and counts once under tuikuan. Two of the
		// five 101 orders are paid, giving 2 under daishiy and 3 under daifuk. No badge is
		// expected under pinglun.
		pay(order(uid, "201", 228), 228);
		// The paid 201 order is the only order at this point, so the first order_id in its detail
		// answer belongs to that order.
		Phone.post(A + "Order/CancelOrder", "order_id=" + find(Phone.post(A + "Order/orderDetail", "uid=" + uid + "&status=1"), "\"order_id\":\"(\\d+)\""));
		for (int i = 0; i < 5; i++) {
			String no = order(uid, "101", 68);
			if (i < 2) {
				pay(no, 68);
			}
		}
		MySetActivity mine = Robolectric.buildActivity(MySetActivity.class).setup().get();
		View screen = mine.getWindow().getDecorView();
		// Counts arrive from the server after the screen is built; the test waits only on the
		// daifuk badge and then reads the others.
		Phone.waitFor(() -> screen.findViewById(R.id.tv_myset_daifuk_counts).getVisibility() == View.VISIBLE);
		assertEquals("用户0104", text(screen, R.id.tv_myset_username_gone));
		assertEquals("3", text(screen, R.id.tv_myset_daifuk_counts));
		assertEquals("2", text(screen, R.id.tv_myset_daishiy_counts));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_myset_daishiy_counts).getVisibility());
		assertEquals("1", text(screen, R.id.tv_myset_tuikuan_counts));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_myset_tuikuan_counts).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.tv_myset_pinglun_counts).getVisibility());
		Phone.click(mine, R.id.ll_myset_pinglun);
		CommentActivity comments = Phone.open(CommentActivity.class, Phone.nextStarted());
		Phone.click(comments, R.id.iv_comment_back);
		assertTrue(comments.isFinishing());
	}

	private static ListView list(Activity activity, int id, int count) throws Exception {
		ListView list = activity.findViewById(id);
		// The adapter is null until one is set, so that is checked before the count.
		Phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row from the adapter's current data with no recycled view; the row is not
		// attached to any window.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String status(View row) {
		return text(row, R.id.tv_item_order_ordering_status);
	}

	private static void confirm(View row, int id) {
		row.findViewById(id).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	private static String find(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// The regex is the failure message, so a missing field names its pattern; only the first
		// group of the first match is returned.
		assertTrue(regex, m.find());
		return m.group(1);
	}

	/** Registers and logs in a user through the server and stores it as the app does after login. */
	private static String user(String phone) throws Exception {
		Phone.post(A + "User/getVcode", "phone=" + phone);
		// smsCode returns the last code logged for this phone, so getVcode must be posted first.
		String code = Phone.smsCode(phone);
		Phone.post(A + "User/register", "phone=" + phone + "&password=pw1234&vcode=" + code + "&sex=1&birthday=1990-01-01");
		String rows = Phone.post(A + "User/login", "phone=" + phone + "&password=pw1234");
		UserBean user = new UserBean();
		user.setUser_id(find(rows, "\"user_id\":\"(\\d+)\""));
		user.setUsername(find(rows, "\"username\":\"([^\"]+)\""));
		user.setUserAcccout(phone);
		user.setUserPhone(phone);
		user.setPassword("pw1234");
		MyApp.context.setUser(user);
		return user.getUser_id();
	}

	private static String order(String uid, String packageId, int price) throws Exception {
		return find(Phone.post(A + "Order/getOrderlist", "user_id=" + uid + "&package_id=" + packageId + "&number=1&price_one=" + price
				+ "&appointment_time=2030-01-01&people_number=4&phone=15707310100"), "\"order_no\":\"(\\d+)\"");
	}

	/** WeChat Pay's notice that the order was paid. */
	private static void pay(String orderNo, int price) throws Exception {
		// TreeMap keeps the keys in ascending order, as WeChat Pay's signature needs. total_fee is
		// in hundredths of the price, so 68 becomes 6800.
		Map<String, String> p = new TreeMap<>(Map.of("appid", "YOUR_WECHAT_APP_ID", "mch_id", "YOUR_MCH_ID", "nonce_str", "n0nce",
				"out_trade_no", orderNo, "result_code", "SUCCESS", "return_code", "SUCCESS", "total_fee", price * 100 + ""));
		StringBuilder signed = new StringBuilder(), xml = new StringBuilder("<xml>");
		p.forEach((k, v) -> {
			signed.append(k).append('=').append(v).append('&');
			xml.append('<').append(k).append('>').append(v).append("</").append(k).append('>');
		});
		// The signature is the uppercase MD5 of the sorted k=v& pairs followed by key=. %032X
		// keeps leading zeros, so the result is always 32 hex digits.
		byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + "key=YOUR_API_KEY").getBytes(UTF_8));
		String reply = Phone.post("APP/Modules/App/Action/notify_url.php", xml + "<sign>" + String.format("%032X", new BigInteger(1, md5)) + "</sign></xml>");
		assertTrue(reply, reply.contains("<return_code><![CDATA[SUCCESS]]>"));
	}
}
