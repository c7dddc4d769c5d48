package com.nd.sdp.star.wallet.module.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A choice among a few texts (the limits of payment without password) at the foot of the page,
 * told when confirmed.
 */
public class NumberPickerWindow extends PopupWindow {

    public interface OnNumberSelectListener {
        void onNumberSelected(String selectNum);
    }

    private final NumberPicker mPicker;
    private List<String> mItems;

    NumberPickerWindow(Context context, final OnNumberSelectListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        root.addView(confirm, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPicker = new NumberPicker(context);
        root.addView(mPicker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItems != null && !mItems.isEmpty()) {
                    listener.onNumberSelected(mItems.get(mPicker.getValue()));
                }
                dismiss();
            }
        });
    }

    /** The texts to choose among. */
    public NumberPickerWindow setItems(List<String> items) {
        mItems = items;
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(Math.max(0, items.size() - 1));
        mPicker.setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        return this;
    }

    /** Shows that text of the list as the one chosen. */
    public void setSelectedItem(String item, List<String> items) {
        if (mItems != items) {
            setItems(items);
        }
        int index = items.indexOf(item);
        if (index >= 0) {
            mPicker.setValue(index);
        }
    }

    public void showPopWin(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Makes the window. */
    public static class PickerWindowBuilder {
        private final Context mContext;
        private final OnNumberSelectListener mListener;

        public PickerWindowBuilder(Context context, OnNumberSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public NumberPickerWindow build() {
            return new NumberPickerWindow(mContext, mListener);
        }
    }
}
