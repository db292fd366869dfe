/*
 * Keeps a process-wide handle to the Application and a list of open activities, which BaseActivity
 * fills on creation and empties on destruction, so finishAllActivity can close every registered
 * screen at once.
 */
package com.bradetec.PIE1023;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	// 关闭所有界面
	public void finishAllActivity() {
		// Iterates over a copy so the list can change, for example through removeActivity, without
		// breaking the loop.
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}

	// 退出应用
	public void exit() {
		finishAllActivity();
	}
}
