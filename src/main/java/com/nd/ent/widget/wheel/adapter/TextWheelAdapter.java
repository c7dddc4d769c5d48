/*
 * Wheel adapter that shows a list of strings as item text, treating an unset list as empty.
 */
package com.nd.ent.widget.wheel.adapter;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class TextWheelAdapter extends AbstractWheelTextAdapter {
    /**
     * Held by reference, not copied, so later changes to the caller's list show up in the wheel.
     */
    private List<String> mData;

    public TextWheelAdapter(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setData(List<String> data) {
        mData = data;
    }

    @Override
    public CharSequence getItemText(int index) {
        // With no data, every index gives an empty string and getItemsCount gives 0. An index at
        // or past the end also gives an empty string.
        if (mData == null)
            return "";
        return index < mData.size() ? mData.get(index) : "";
    }

    @Override
    public int getItemsCount() {
        return mData == null ? 0 : mData.size();
    }
}
