package com.nd.social.wheelview.wheel.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a list, shown by their text.
 */
public class TextWheelAdapter<T> extends AbstractWheelTextAdapter {

    private List<T> mData = new ArrayList<>();

    public TextWheelAdapter(Context context) {
        super(context);
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataChangedEvent();
    }

    @Override
    public int getItemsCount() {
        return mData.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(mData.get(index));
    }
}
