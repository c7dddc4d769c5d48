package com.nd.ent.widget.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Items shown as text: a centred TextView, or the TextView of the item layout when one is set;
 * the current item in the selected colour and size.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected final Context context;
    private final List<DataSetObserver> mObservers = new ArrayList<>();
    private int mTextColor = Color.GRAY;
    private int mSelectedTextColor = Color.BLACK;
    private int mTextSize = 16;
    private int mSelectedTextSize = 18;
    private int mItemHeight;
    private int mItemResource;
    private int mCurrentIndex = -1;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView text;
        if (convertView instanceof TextView) {
            text = (TextView) convertView;
        } else if (mItemResource != 0) {
            text = (TextView) LayoutInflater.from(context).inflate(mItemResource, parent, false);
        } else {
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine();
        }
        boolean current = index == mCurrentIndex;
        text.setText(getItemText(index));
        text.setTextColor(current ? mSelectedTextColor : mTextColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, current ? mSelectedTextSize : mTextSize);
        if (mItemHeight > 0) {
            text.setHeight(mItemHeight);
        }
        return text;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public void setItemResource(int itemResource) {
        mItemResource = itemResource;
    }

    @Override
    public void setSelectedTextSize(int size) {
        mSelectedTextSize = size;
    }

    @Override
    public void setSelectedTextColor(int textColor) {
        mSelectedTextColor = textColor;
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    @Override
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
    }

    @Override
    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.remove(observer);
    }

    /** Tells the wheels showing this adapter that its items changed. */
    public void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<>(mObservers)) {
            observer.onChanged();
        }
    }
}
