/*
 * Covers the QR features reached from the home screen's code popup. A user row written to the
 * local userinfo database is loaded by MyApp.onCreate, and the "my code" screen shows that user's
 * phone number as a QR image, which ZXing decodes back. Without a user, that screen toasts and
 * finishes. The scan test feeds preview frames to the capture screen's camera through the
 * Robolectric shadow, first a blank one and then one with a QR code drawn in. The user is cleared
 * after each test.
 */
package com.zenlaro.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenlaro.ktv.activity.CaptureActivity;
import com.zenlaro.ktv.activity.HomeActivity;
import com.zenlaro.ktv.activity.ProducedCodActivity;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.bean.UserBean;
import com.zenlaro.ktv.util.DBHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CodeTest {

	@After
	public void forgetUser() {
		MyApp.context.setUser(null);
	}

	@Test
	public void storedUserIsRestoredAndShownAsMyCode() throws Exception {
		// The row is written before MyApp.onCreate runs again, and that call loads it as the
		// current user.
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication(), "xm_userinfo.db", null, 4).getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("user_id", "77");
		row.put("user_name", "小周");
		row.put("user_phone", "13757300421");
		row.put("user_password", "pw7788");
		db.insert("userinfo", null, row);
		db.close();
		((MyApp) RuntimeEnvironment.getApplication()).onCreate();
		UserBean user = MyApp.context.getCurrentUser();
		assertEquals(Arrays.asList("77", "小周", "13757300421", "pw7788"),
				Arrays.asList(user.getUser_id(), user.getUsername(), user.getUserPhone(), user.getPassword()));

		PopupWindow popup = popupOfHome();
		popup.getContentView().findViewById(R.id.tv_popup_erweima).performClick();
		// Choosing the QR item closes the popup before the code screen opens.
		assertFalse(popup.isShowing());
		ProducedCodActivity code = Phone.open(ProducedCodActivity.class, Phone.nextStarted());
		Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_produced_code)).getDrawable()).getBitmap();
		// ZXing reads the pixels as ARGB ints, and the decoded text must equal the stored phone
		// number.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
		assertEquals("13757300421", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

		MyApp.context.setUser(null);
		code = Robolectric.buildActivity(ProducedCodActivity.class).setup().get();
		assertEquals("请登录您的账号", ShadowToast.getTextOfLatestToast());
		// With no user, the code screen toasts and finishes as soon as it is set up.
		assertTrue(code.isFinishing());
	}

	@Test
	public void scanShowsTheCodeInTheCameraPreview() throws Exception {
		popupOfHome().getContentView().findViewById(R.id.tv_popup_saoyisao).performClick();
		CaptureActivity capture = Phone.open(CaptureActivity.class, Phone.nextStarted());
		// The activity's camera field is read by reflection to reach its preview callback. The
		// preview size is set to 320×240 so the frames below fit it.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(320, 240);
		camera.setParameters(parameters);
		// A YUV 4:2:0 frame: 76800 luma bytes followed by half as many chroma bytes, 115200 in
		// all. White luma and neutral chroma hold no code, so the activity stays open.
		byte[] frame = new byte[320 * 240 * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		Arrays.fill(frame, 0, 320 * 240, (byte) 255);
		shadowOf(camera).invokePreviewCallback(frame);
		assertFalse(capture.isFinishing());

		// Only the luma plane is overwritten: dark modules become 0 and light ones 255. A decoded
		// code is shown and closes the screen.
		BitMatrix qr = new QRCodeWriter().encode("KTV-ORDER-5521", BarcodeFormat.QR_CODE, 320, 240);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 320; x++) {
				frame[y * 320 + x] = (byte) (qr.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals("KTV-ORDER-5521", ((TextView) capture.findViewById(R.id.tv_capture_result)).getText().toString());
		assertTrue(capture.isFinishing());
	}

	private static PopupWindow popupOfHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Phone.click(home, R.id.iv_home_code);
		// The popup is the latest one the shadow application recorded after the icon click.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}
}
