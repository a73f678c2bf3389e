/*
 * Encodes the current user's phone number as a 400-pixel QR code and shows it; with no user or no
 * phone it toasts a login prompt and finishes.
 */
package com.zenlaro.ktv.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenlaro.ktv.R;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的二维码：把当前用户的手机号生成二维码显示
 */
public class ProducedCodActivity extends BaseActivity {
	ImageView ivCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_produced_cod);
		ivCode = (ImageView) findViewById(R.id.iv_produced_code);
		UserBean user = MyApp.context.getCurrentUser();
		if (user == null || TextUtils.isEmpty(user.getUserPhone())) {
			Toast.makeText(this, "请登录您的账号", Toast.LENGTH_SHORT).show();
			finish();
			// Returning here keeps onCreate from encoding a missing phone after finish().
			return;
		}
		try {
			ivCode.setImageBitmap(createQRCode(user.getUserPhone(), 400));
		} catch (WriterException e) {
			// An encoding failure is only printed, which leaves the image view empty.
			e.printStackTrace();
		}
	}

	private Bitmap createQRCode(String content, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		// MARGIN 1 keeps a one-module quiet zone instead of the writer's wider default.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		// The dimensions are read from the matrix, because the writer may make it larger than the
		// requested size.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The pixel array is row-major: in a 400-wide matrix, module (3, 2) lands at index
				// 2*400+3 = 803.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
