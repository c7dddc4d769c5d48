package com.nd.social.wheelview.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a wheel, and how they look.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    void setTextColor(int color);

    void setTextSize(int size);

    void setSelectedTextColor(int selectedColor);

    void setItemHeight(int itemHeight);

    void setItemResource(int itemResource);

    /**
     * The wheel's current item, which the adapter may show apart.
     */
    void setCurrentIndex(int currentIndex);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
