package com.zenlaro.ktv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.zenlaro.ktv.activity.MainActivity;
import com.zenlaro.ktv.activity.SplashActivity;
import com.zenlaro.ktv.shadows.PhoneGeocoder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The host's part in the tests and the launcher: a location fix, waiting for the app, starting what it asked for. */
public class Phone {

	/** Gives the phone a GPS fix and the city and address its geocoder names for it. */
	public static void locate(double lat, double lng, String city, String addressLine) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		address.setAddressLine(0, addressLine);
		PhoneGeocoder.addresses.add(address);
	}

	/** Runs the main looper until the condition holds (server answers arrive on it), failing after 20 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(30);
		}
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity the app asked for, as the phone would. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but the app started " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Launches the app from SplashActivity and waits out the splash: returns the main screen. */
	public static ActivityController<MainActivity> start() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		ShadowLooper.idleMainLooper(1200, java.util.concurrent.TimeUnit.MILLISECONDS);
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		if (!next[0].getComponent().getClassName().equals(MainActivity.class.getName())) {
			throw new AssertionError("splash opened " + next[0]);
		}
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
	}

	/** Clicks a view of an activity by id. */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + id);
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** What the server stand-in has logged so far (its SMS stand-in among it). */
	public static String serverLog() throws Exception {
		return new String(Files.readAllBytes(Paths.get("target/server/server.log")), StandardCharsets.UTF_8);
	}

	/** The last verification code the server sent to the phone, or null. */
	public static String smsCode(String phone) throws Exception {
		Matcher m = Pattern.compile("SMS to " + phone + ": verification code (\\d+)").matcher(serverLog());
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** Posts a form (or XML) straight to the server stand-in at http://www.ktvshop.example/PATH; returns its answer. */
	public static String post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.ktvshop.example/" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
