/*
 * Contract between a wheel view and its data: the item count, a view for each index or an empty
 * slot, display settings (item resource, text size and colour, selected styling, item height,
 * current index), and observers to notify when the data changes.
 */
package com.nd.ent.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	void setItemResource(int itemResource);

	void setSelectedTextSize(int size);

	void setSelectedTextColor(int textColor);

	void setCurrentIndex(int currentIndex);

	void setTextSize(int textSize);

	void setTextColor(int data);

	void setItemHeight(int itemHeight);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
