package com.nd.social.wheelview.wheel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items shown as text: a centred TextView, or the TextView of the item layout when one is set;
 * the current item in the selected colour.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    protected final Context context;
    private int mTextColor = Color.GRAY;
    private int mSelectedTextColor = Color.BLACK;
    private int mTextSize = 16;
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
        text.setText(getItemText(index));
        text.setTextColor(index == mCurrentIndex ? mSelectedTextColor : mTextColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        if (mItemHeight > 0) {
            text.setHeight(mItemHeight);
        }
        return text;
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
    }

    @Override
    public void setTextSize(int size) {
        mTextSize = size;
    }

    @Override
    public void setSelectedTextColor(int selectedColor) {
        mSelectedTextColor = selectedColor;
    }

    @Override
    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    @Override
    public void setItemResource(int itemResource) {
        mItemResource = itemResource;
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }
}
