/*
 * Keeps the DataSetObserver registry for wheel adapters, so subclasses only supply item views and
 * call notifyDataChangedEvent after changing what they display. The observer list is created
 * lazily on first registration. Until then, unregistering and notifying do nothing. The empty item
 * view is always null.
 */
package com.gym.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract Wheel adapter: keeps the data set observers, no empty item view.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	/**
	 * Null until the first registerDataSetObserver call. Kept in registration order, and
	 * duplicates are allowed.
	 */
	private List<DataSetObserver> datasetObservers;

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (datasetObservers == null) {
			// A LinkedList keeps registration order, so observers are notified in the order they
			// were added.
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		// No duplicate check: an observer registered twice is notified twice, and each unregister
		// removes only one occurrence.
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}

	// Notifies observers about data changing
	protected void notifyDataChangedEvent() {
		if (datasetObservers != null) {
			// Each observer's onChanged runs synchronously on the caller's thread, in registration
			// order.
			for (DataSetObserver observer : datasetObservers) {
				observer.onChanged();
			}
		}
	}
}
