/*
 * Holds global static state: a number and a shared list of activities.
 */
package com.talnolin.utils.photo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 4;
	public static List<Activity> activityList = new ArrayList<Activity>();
}
