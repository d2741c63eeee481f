/*
 * Records activities in groups by integer key so that each group can be finished together.
 * getInstance lazily creates one shared instance and hands it out.
 */
package com.utils.lib.ss.common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按key分组记录Activity，可整组关闭；只弱引用，已销毁的Activity不被留住
 */
public class ActivityStack {

	private static ActivityStack activityStack;

	/**
	 * Only weak references are held, so a destroyed activity can still be collected. Its cleared
	 * entry stays in the list until its key is cleared.
	 */
	private final Map<Integer, List<WeakReference<Activity>>> activities = new HashMap<Integer, List<WeakReference<Activity>>>();

	public static ActivityStack getInstance() {
		if (activityStack == null) {
			activityStack = new ActivityStack();
		}
		return activityStack;
	}

	public void add(int key, Activity activity) {
		List<WeakReference<Activity>> list = activities.get(key);
		if (list == null) {
			list = new ArrayList<WeakReference<Activity>>();
			activities.put(key, list);
		}
		list.add(new WeakReference<Activity>(activity));
	}

	/** 关闭key下的所有Activity */
	public void clear(int key) {
		// The list is removed before the activities are finished, so clearing the same key a
		// second time does nothing.
		List<WeakReference<Activity>> list = activities.remove(key);
		if (list == null) {
			return;
		}
		for (WeakReference<Activity> reference : list) {
			Activity activity = reference.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void clearAll() {
		// The keys are copied first because clear removes map entries while this loop runs.
		for (Integer key : new ArrayList<Integer>(activities.keySet())) {
			clear(key);
		}
	}
}
