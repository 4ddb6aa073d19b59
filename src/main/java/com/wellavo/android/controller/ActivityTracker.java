/*
 * A lazily created singleton that adds each activity passed to track to a list of weak references,
 * so the list does not keep a finished activity from being collected.
 */
package com.wellavo.android.controller;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps the activities that were started, without holding them alive.
 */
public class ActivityTracker {
	private static ActivityTracker instance;
	private ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static ActivityTracker getInstance() {
		if (instance == null)
			instance = new ActivityTracker();
		return instance;
	}

	public void track(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}
}
