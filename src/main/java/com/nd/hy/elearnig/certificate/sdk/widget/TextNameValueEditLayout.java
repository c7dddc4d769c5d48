package com.nd.hy.elearnig.certificate.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the apply form: a name and the value the user types.
 */
public class TextNameValueEditLayout extends LinearLayout {

    private final TextView mTvName;
    private final EditText mEtValue;

    public TextNameValueEditLayout(Context context) {
        this(context, null);
    }

    public TextNameValueEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTvName = new TextView(context);
        mEtValue = new EditText(context);
        addView(mTvName);
        addView(mEtValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTvName(String name) {
        mTvName.setText(name);
    }

    public void setTvValue(String value) {
        mEtValue.setText(value);
    }

    public void setTvValueHit(String hint) {
        mEtValue.setHint(hint);
    }

    public String getTvValue() {
        return mEtValue.getText().toString().trim();
    }
}
