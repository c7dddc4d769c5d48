package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * A page header: a left action (an icon or a word) and a title.
 */
public class SimpleHeader extends RelativeLayout {

    private final TextView mTvLeft;
    private final TextView mTvCenter;

    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hyee_simple_header, this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
    }

    public void setCenterText(CharSequence title) {
        mTvCenter.setText(title);
    }

    /** The left action: hidden (keeping its room) when it has neither an icon nor a word. */
    public void bindLeftView(int drawable, String text, OnClickListener onClickListener) {
        mTvLeft.setText(text);
        mTvLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0);
        mTvLeft.setVisibility(drawable != 0 || !TextUtils.isEmpty(text) ? View.VISIBLE : View.INVISIBLE);
        mTvLeft.setOnClickListener(onClickListener);
    }
}
