/*
 * At startup, this Application subclass restores the first saved user from a local SQLite table
 * into a static field and configures the global image loader. Both are exposed through static
 * members shared across the app. onCreate must run before loadImage or imageLoader are used,
 * because those statics are assigned only there. getCurrentUser returns null when the userinfo
 * table has no rows.
 */
package com.zenlaro.ktv.app;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenlaro.ktv.bean.UserBean;
import com.zenlaro.ktv.util.DBHelper;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import java.io.File;

public class MyApp extends Application {
	/**
	 * Set to this instance in onCreate and null before then.
	 */
	public static MyApp context;
	public static ImageLoader imageLoader;
	private static DisplayImageOptions imageOption;
	private static UserBean user;
	public static SharePrefenceUtils sp;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		sp = new SharePrefenceUtils("login");
		DBHelper helper = new DBHelper(getApplicationContext(), "xm_userinfo.db", null, 4);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Reads all columns but only the first row. Columns are taken by index 0 to 3, so the
		// table's column order must match user id, username, phone and password.
		Cursor cursor = db.query("userinfo", null, null, null, null, null, null);
		if (cursor.moveToNext()) {
			user = new UserBean();
			user.setUser_id(cursor.getString(0));
			user.setUsername(cursor.getString(1));
			user.setUserPhone(cursor.getString(2));
			user.setPassword(cursor.getString(3));
		}
		db.close();
		cursor.close();

		initImageLoader();
	}

	/**
	 * Null or whitespace-only URLs are skipped without touching the view, so it keeps whatever it
	 * showed before.
	 */
	public static void loadImage(String imageUrl, ImageView imageView, ImageLoadingListener l) {
		if (imageUrl != null && imageUrl.trim().length() != 0) {
			imageLoader.displayImage(imageUrl, imageView, imageOption, l);
		}
	}

	private void initImageLoader() {
		System.out.println("initImageLoader");
		// Because imageOption is static, the options are built once per process and reused on
		// later calls.
		if (imageOption == null) {
			imageOption = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).delayBeforeLoading(0)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
		}

		File cacheDir = StorageUtils.getCacheDirectory(this);
		// Sets ten download threads in FIFO order, an unlimited disk cache in the app cache
		// directory, and at most one cached size per image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCacheExtraOptions(400, 800, null)
				.threadPoolSize(10)
				.threadPriority(4)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.imageDownloader(new BaseImageDownloader(this))
				.defaultDisplayImageOptions(imageOption).writeDebugLogs().build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	public UserBean getCurrentUser() {
		return user;
	}

	/**
	 * Replaces the in-memory user only; nothing here writes it to the database.
	 */
	public void setUser(UserBean user) {
		MyApp.user = user;
	}
}
