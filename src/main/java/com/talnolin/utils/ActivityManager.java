/*
 * Eager singleton over a static stack; activities are pushed in the order they call addActivity,
 * and only adding is offered here.
 */
package com.talnolin.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * One app-wide stack that the screens push themselves onto when they are created.
 */
public class ActivityManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static ActivityManager instance = new ActivityManager();

	private ActivityManager() {
	}

	public static ActivityManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}
}
