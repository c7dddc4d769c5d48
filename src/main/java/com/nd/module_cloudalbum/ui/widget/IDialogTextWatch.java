package com.nd.module_cloudalbum.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Clears a dialog's error tip as soon as its text is edited.
 */
public class IDialogTextWatch implements TextWatcher {
    private final TextView mTips;

    public IDialogTextWatch(TextView tips) {
        mTips = tips;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mTips != null) {
            mTips.setText("");
            mTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
