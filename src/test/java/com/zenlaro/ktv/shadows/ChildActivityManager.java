/*
 * Robolectric shadow of LocalActivityManager that keeps one ActivityController per tab id and
 * builds each child once, through create, start and postCreate. Only the current child is resumed,
 * and only while the parent is. startActivity pauses the old current child and resumes the new one
 * when the resumed flag is set. dispatchResume and dispatchPause set that flag and pass the call
 * to the current child. Stop and destroy reach every child, and destroy then empties the map.
 */
package com.zenlaro.ktv.shadows;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/** The phone's part for a TabActivity: starts each tab's activity and resumes only the current one. */
@Implements(LocalActivityManager.class)
public class ChildActivityManager {
	private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
	private String currentId;
	private boolean resumed;

	/**
	 * The parent and single mode are ignored; children are tracked only by their id.
	 */
	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> child = children.get(id);
		if (child == null) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			child = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
			children.put(id, child);
		}
		// Example: with the parent resumed and home current, startActivity("shop") pauses home and
		// resumes shop; calling it again for shop changes nothing.
		if (resumed && currentId != null && !currentId.equals(id)) {
			children.get(currentId).pause();
		}
		if (resumed && !id.equals(currentId)) {
			child.resume();
		}
		currentId = id;
		return child.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : children.get(currentId).get();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> child = children.get(id);
		return child == null ? null : child.get();
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected Bundle saveInstanceState() {
		return null;
	}

	@Implementation
	protected void dispatchResume() {
		resumed = true;
		if (currentId != null) {
			children.get(currentId).resume();
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (resumed && currentId != null) {
			children.get(currentId).pause();
		}
		resumed = false;
	}

	@Implementation
	protected void dispatchStop() {
		for (ActivityController<? extends Activity> child : children.values()) {
			child.stop();
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (ActivityController<? extends Activity> child : children.values()) {
			child.destroy();
		}
		children.clear();
	}
}
