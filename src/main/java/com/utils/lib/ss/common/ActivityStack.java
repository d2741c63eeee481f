/*
 * Groups activities under integer keys in one process-wide instance, so a whole group can be
 * finished at once. add creates the group's list on first use. clear removes the group from the
 * map before finishing each member that is not already finishing. clearAll repeats clear over a
 * snapshot of the keys.
 */
package com.utils.lib.ss.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按key分组记录Activity，可整组关闭
 */
public class ActivityStack {

	private static ActivityStack activityStack;

	private final Map<Integer, List<Activity>> activities = new HashMap<Integer, List<Activity>>();

	public static ActivityStack getInstance() {
		if (activityStack == null) {
			// Created lazily on the first getInstance call and reused after that.
			activityStack = new ActivityStack();
		}
		return activityStack;
	}

	public void add(int key, Activity activity) {
		List<Activity> list = activities.get(key);
		if (list == null) {
			list = new ArrayList<Activity>();
			activities.put(key, list);
		}
		list.add(activity);
	}

	/** 关闭key下的所有Activity */
	public void clear(int key) {
		// The group is removed before it is finished, so a later add under the same key starts a
		// new list.
		List<Activity> list = activities.remove(key);
		if (list == null) {
			return;
		}
		for (Activity activity : list) {
			// Skips activities already finishing, including a second entry of the same activity.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void clearAll() {
		// Iterates a copy of the key set, because clear removes entries from the map while it
		// runs.
		for (Integer key : new ArrayList<Integer>(activities.keySet())) {
			clear(key);
		}
	}
}
