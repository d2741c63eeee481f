/*
 * Caches child lookups per item view in a SparseArray kept as that view's tag.
 */
package com.gym.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T getView(View item, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) item.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			item.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			// A null lookup is stored, but get returns null again, so it is retried.
			childView = item.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
