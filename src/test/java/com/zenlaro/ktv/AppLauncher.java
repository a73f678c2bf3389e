/*
 * Starts the app's main activity under Robolectric with native graphics, prints the text of every
 * shown TextView in its view tree, and saves a PNG of the rendered decor view to
 * target/main-screen.png.
 */
package com.zenlaro.ktv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlaro.ktv.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app as the phone would (README's start command): prints the main screen's texts and saves its screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		// The location is set before start so the screens created at launch see it, and
		// Phone.idleFor(1000) gives posted work time to run before the tree is read.
		Phone.locate(34.2658, 108.9541, "西安市", "陕西省西安市雁塔区小寨东路1号");
		MainActivity main = Phone.start().get();
		Phone.idleFor(1000);
		View root = main.getWindow().getDecorView();
		System.out.println("Main screen:");
		print(root);
		// The bitmap takes the decor view's laid-out size. NATIVE graphics mode is what makes
		// draw() put real pixels into it.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect here.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static void print(View view) {
		// isShown is false when this view or any ancestor is not visible, so a hidden group skips
		// its whole subtree.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out. Buttons are TextViews, so their labels print too.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
