/*
 * Scans QR codes from the live camera preview. onResume opens the camera and starts a preview on
 * the SurfaceView with a one-shot frame callback. Each frame's luminance is decoded by a
 * MultiFormatReader limited to QR codes, and a miss re-arms the callback for the next frame. The
 * first decoded text is shown, toasted, and ends the activity. onPause releases the camera and
 * nulls the shared camera field, which the surface and frame callbacks check before they touch it.
 */
package com.zenlaro.ktv.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.zenlaro.ktv.R;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：打开相机预览，逐帧识别二维码，识别成功后显示并返回
 */
public class CaptureActivity extends BaseActivity {
	SurfaceView svCapture;
	TextView tvResult;
	Camera camera;
	/**
	 * Reused for every frame. decodeWithState keeps the hints set in onCreate, and decode resets
	 * the reader after each attempt.
	 */
	MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		svCapture = (SurfaceView) findViewById(R.id.sv_capture);
		tvResult = (TextView) findViewById(R.id.tv_capture_result);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);
		svCapture.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// 预览界面准备好后重新绑定（onResume时surface可能还未创建）
				if (camera != null) {
					// Restarting binds the preview to the surface that now exists and re-arms the
					// one-shot frame callback.
					camera.stopPreview();
					startPreview();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// open() yields null when there is no back-facing camera, and throws when the camera
			// is busy or fails; both cases end in the toast and finish below.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		startPreview();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(svCapture.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
		// A one-shot callback fires for a single frame and then clears itself, so decoding works
		// on at most one frame at a time.
		camera.setOneShotPreviewCallback(previewCallback);
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera cam) {
			if (camera == null) {
				return;
			}
			String text = decode(data);
			if (text == null) {
				// 没有识别到，继续请求下一帧
				camera.setOneShotPreviewCallback(this);
				return;
			}
			tvResult.setText(text);
			Toast.makeText(CaptureActivity.this, text, Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	/**
	 * 识别一帧NV21数据，只用到前width*height个亮度字节；识别不到返回null
	 */
	private String decode(byte[] data) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// For a 640x480 preview, a buffer shorter than 307200 bytes is rejected here rather than
		// read past its end.
		if (data == null || size == null || size.width <= 0 || size.height <= 0
				|| data.length < size.width * size.height) {
			return null;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}
}
