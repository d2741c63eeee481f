package com.gym.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
	// Gets items count
	int getItemsCount();
	
	// Gets a view for item by its index
	View getItem(int index, View convertView, ViewGroup parent);
	
	// Gets a view for an empty item
    View getEmptyItem(View convertView, ViewGroup parent);
	
	// Registers an observer for data changes
	void registerDataSetObserver(DataSetObserver observer);
	
	// Unregisters an observer for data changes
	void unregisterDataSetObserver(DataSetObserver observer);
}
