/*
 * Robolectric tests that drive the account screens: registration with an SMS code, password reset,
 * login from the my-settings screen, refused logins, and settings with logout. Each test works
 * through real activities. It checks toasts, started intents, the user held in MyApp, the userinfo
 * table, and the server log read through Phone. The helpers at the bottom type into fields, sign
 * in, query the database and register users at the server without the UI.
 */
package com.zenlaro.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlaro.ktv.activity.ForgetPasswordActivity;
import com.zenlaro.ktv.activity.LoginActivity;
import com.zenlaro.ktv.activity.MainActivity;
import com.zenlaro.ktv.activity.MySetActivity;
import com.zenlaro.ktv.activity.RegistActivity;
import com.zenlaro.ktv.activity.SettingActivity;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.util.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void freshProcess() {
		MyApp.context.setUser(null); // a static: a fresh process (and database) has no user
	}

	@Test
	public void registerWithTheSmsCodeAsFemaleButNotWithAWrongCode() throws Exception {
		String phone = "13912340001";
		Phone.click(login(), R.id.btn_login_regist);
		RegistActivity regist = Phone.open(RegistActivity.class, Phone.nextStarted());
		type(regist, R.id.tv_regist_user, phone);
		Phone.click(regist, R.id.btn_regist_yzm);
		Button button = regist.findViewById(R.id.btn_regist_yzm);
		// Passes once an SMS code exists and the button shows digits in parentheses after its
		// label.
		Phone.waitFor(() -> Phone.smsCode(phone) != null && button.getText().toString().matches("获取验证码\\(\\d+\\)"));
		Phone.click(regist, R.id.rb_regist_radioFemale);
		Phone.click(regist, R.id.tv_regist_birthday);
		DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(2016, birthday.getDatePicker().getYear());
		assertEquals(6, birthday.getDatePicker().getMonth());
		// Month index 2 must reach the server as month 3, as the log assertion below checks.
		birthday.updateDate(1990, 2, 5);
		birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idleFor(10);
		type(regist, R.id.tv_regist_password, "pw0001");
		type(regist, R.id.tv_regist_repassword, "pw0001");

		// Prefixing a digit makes the code wrong; the expected outcome is the timeout toast and no
		// started activity.
		type(regist, R.id.tv_regist_yzm, "9" + Phone.smsCode(phone));
		Phone.click(regist, R.id.btn_regist_out);
		Phone.waitFor(() -> "网络连接超时，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Phone.nextStarted());

		type(regist, R.id.tv_regist_yzm, Phone.smsCode(phone));
		Phone.click(regist, R.id.btn_regist_out);
		Phone.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(LoginActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
		// sex=2 records the female choice made above.
		assertTrue(Phone.serverLog().matches("(?s).*registered " + phone + " id=\\d+ sex=2 birthday=1990-3-5\n.*"));
		assertTrue(overHttps("getVcode", phone) && overHttps("register", phone));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		String phone = "13912340002";
		user(phone, "old002");
		LoginActivity login = login();
		Phone.click(login, R.id.tv_login_forget_password);
		ForgetPasswordActivity forget = Phone.open(ForgetPasswordActivity.class, Phone.nextStarted());
		type(forget, R.id.et_forgetpassword_userphone, phone);
		Phone.click(forget, R.id.btn_forgetpassword_yzm);
		Phone.waitFor(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
		type(forget, R.id.et_forgetpassword_yzm, Phone.smsCode(phone));
		type(forget, R.id.et_forgetpassword_newpassword, "new002");
		type(forget, R.id.et_forgetpassword_repassword, "new002");
		Phone.click(forget, R.id.btn_forgetpassword_submit);
		Phone.waitFor(() -> "密码修改成功，请登录".equals(ShadowToast.getTextOfLatestToast()));
		// The reset screen closes itself on success.
		assertTrue(forget.isFinishing());
		assertTrue(overHttps("getVcode", phone) && overHttps("updatapwd", phone));

		// Only the new password is tried, which shows that the reset reached the server.
		signIn(login, phone, "new002");
		Phone.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginFromMineShowsTheNameAndStoresTheUser() throws Exception {
		String phone = "13912340003";
		user(phone, "pw0003");
		Phone.locate(34.2658, 108.9541, "西安市", "陕西省西安市雁塔区小寨东路1号");
		MainActivity main = Phone.start().get();
		Phone.click(main, R.id.btn_main_myset);
		MySetActivity mySet = (MySetActivity) main.getCurrentActivity();
		Phone.click(mySet, R.id.ll_myset_login);
		// Request code 3 on the login start must come back as result code 3, which is checked
		// after sign-in.
		assertEquals(3, shadowOf((Activity) main).getNextStartedActivityForResult().requestCode);
		Intent asked = Phone.nextStarted();
		LoginActivity login = Phone.open(LoginActivity.class, asked);
		signIn(login, phone, "pw0003");
		Phone.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, shadowOf(login).getResultCode());
		Intent data = shadowOf(login).getResultIntent();
		assertEquals("用户0003", data.getStringExtra("username"));
		assertTrue(overHttps("login", phone));

		// Delivers the login result to the screen by hand, so the name view and the stored user
		// can be checked.
		shadowOf(mySet).receiveResult(asked, 3, data);
		TextView name = mySet.findViewById(R.id.tv_myset_username_gone);
		assertTrue(name.isShown());
		assertEquals("用户0003", name.getText().toString());
		assertEquals(phone, MyApp.context.getCurrentUser().getUserPhone());
		// Exactly one stored row shows that the login saved the user once.
		try (Cursor c = users()) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals(phone, c.getString(c.getColumnIndexOrThrow("user_phone")));
		}
	}

	@Test
	public void loginRefusesAWrongPasswordAndAShortPhone() throws Exception {
		String phone = "13912340004";
		user(phone, "pw0004");
		LoginActivity login = login();
		// A ten-digit phone is refused locally: the test expects a toast, no dialog, and, per the
		// last assertion, no request that carries it.
		signIn(login, "1391234000", "pw0004");
		assertEquals("手机号码输入有误！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		signIn(login, phone, "wrong4");
		Phone.waitFor(() -> "用户名或者密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password keeps the login screen open with no user set.
		assertFalse(login.isFinishing());
		assertNull(MyApp.context.getCurrentUser());
		// The trailing comma stops the full phone, which starts with these ten digits, from
		// matching.
		assertFalse(Phone.serverLog().contains("phone=1391234000,"));
	}

	@Test
	public void settingsShowThePhoneAndLogOut() throws Exception {
		String phone = "13912340005";
		user(phone, "pw0005");
		signIn(login(), phone, "pw0005");
		// Waits for a stored user, so the my-settings screen opens in its logged-in state.
		Phone.waitFor(() -> MyApp.context.getCurrentUser() != null);
		Phone.locate(34.2658, 108.9541, "西安市", "陕西省西安市雁塔区小寨东路1号");
		MainActivity main = Phone.start().get();
		Phone.click(main, R.id.btn_main_myset);
		Activity mine = main.getCurrentActivity();
		Phone.waitFor(() -> mine.findViewById(R.id.tv_myset_username_gone).isShown());
		Phone.click(mine, R.id.iv_myset_set);
		SettingActivity setting = Phone.open(SettingActivity.class, Phone.nextStarted());
		assertEquals(phone, ((TextView) setting.findViewById(R.id.tv_setting_bindphone)).getText().toString());
		Phone.click(mine, R.id.ll_myset_money);
		assertEquals("我的钱包，程序员正在努力中...", ShadowToast.getTextOfLatestToast());
		Phone.click(mine, R.id.ll_myset_kefu);
		Intent call = Phone.nextStarted();
		// Action and data are compared as one string, so a failure shows both.
		assertEquals(Intent.ACTION_CALL + " tel:000-00000000", call.getAction() + " " + call.getData());
		Phone.click(setting, R.id.ll_setting_password);
		assertEquals(ForgetPasswordActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());

		Phone.click(setting, R.id.btn_setting_out);
		// Logging out must clear both the in-memory user and every userinfo row.
		assertNull(MyApp.context.getCurrentUser());
		try (Cursor c = users()) {
			assertEquals(0, c.getCount());
		}
		// The logout is expected to start MainActivity again, and the new instance must show the
		// logged-out layout.
		main = Phone.open(MainActivity.class, Phone.nextStarted());
		Phone.click(main, R.id.btn_main_myset);
		Activity fresh = main.getCurrentActivity();
		assertEquals(View.VISIBLE, fresh.findViewById(R.id.ll_myset_login).getVisibility());
		assertEquals(View.GONE, fresh.findViewById(R.id.ll_myset_login_gone).getVisibility());
		Phone.click(fresh, R.id.ll_myset_dingdan);
		// Orders need a login: the test expects only a toast, with nothing started.
		assertEquals("请登录您的账号", ShadowToast.getTextOfLatestToast());
		assertNull(Phone.nextStarted());
	}

	private static LoginActivity login() {
		// setup() runs create, start, resume and visible, so the views are laid out and clickable.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void signIn(LoginActivity login, String phone, String password) {
		type(login, R.id.et_login_user, phone);
		type(login, R.id.et_login_password, password);
		Phone.click(login, R.id.btn_login_login);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static Cursor users() {
		// A version above the one on disk would run onUpgrade, which drops the table and leaves it
		// empty before the query.
		return new DBHelper(RuntimeEnvironment.getApplication(), "xm_userinfo.db", null, 4).getReadableDatabase()
				.query("userinfo", null, null, null, null, null, null);
	}

	/** Whether the app sent the phone's request for this route to the server over HTTPS. */
	private static boolean overHttps(String route, String phone) throws Exception {
		// (?s) lets .* span lines, [^\n]* keeps the route and the phone on one log line, and [,}]
		// ends the phone so a longer number sharing its prefix does not match.
		return Phone.serverLog().matches("(?s).*POST https /index.php/App/User/" + route + " \\{[^\n]*phone=" + phone + "[,}].*");
	}

	/** Registers a user at the server directly. */
	private static void user(String phone, String password) throws Exception {
		post("getVcode", "phone=" + phone);
		// The register call needs the code that getVcode just produced for this phone; sex=1
		// differs from the 2 used in the UI registration test.
		post("register", "phone=" + phone + "&password=" + password + "&sex=1&vcode=" + Phone.smsCode(phone));
	}

	private static void post(String route, String form) throws Exception {
		// Any reply that lacks an error of 0 fails the test here.
		assertTrue(Phone.post("index.php/App/User/" + route, form).contains("\"error\":0"));
	}
}
