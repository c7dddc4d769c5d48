package com.nd.hy.elearnig.certificate.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * The certificate pages' title bar: a back text on the left, the title in the middle, a text and a
 * button on the right.
 */
public class SimpleHeader extends RelativeLayout {

    private final TextView mTvLeft;
    private final TextView mTvCenter;
    private final TextView mTvRight;
    private final Button mBtnRight;

    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTvLeft = addText(context, RelativeLayout.ALIGN_PARENT_LEFT);
        mTvCenter = addText(context, RelativeLayout.CENTER_IN_PARENT);
        mTvRight = addText(context, RelativeLayout.ALIGN_PARENT_RIGHT);
        mTvLeft.setId(R.id.tv_header_left);
        mTvRight.setId(R.id.tv_header_right);
        mBtnRight = new Button(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mBtnRight.setVisibility(GONE);
        addView(mBtnRight, params);
    }

    private TextView addText(Context context, int rule) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        addView(textView, params);
        return textView;
    }

    public TextView getLeftView() {
        return mTvLeft;
    }

    public Button getmBtnRight() {
        return mBtnRight;
    }

    public void bindLeftView(String text, OnClickListener listener) {
        mTvLeft.setText(text);
        mTvLeft.setOnClickListener(listener);
    }

    public void bindRightView(int res, String text, OnClickListener listener) {
        mTvRight.setText(text);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        mTvRight.setVisibility(res == 0 && TextUtils.isEmpty(text) ? INVISIBLE : VISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    public void bindRightButton(OnClickListener listener) {
        mBtnRight.setVisibility(VISIBLE);
        mBtnRight.setOnClickListener(listener);
    }

    public void setCenterText(CharSequence title) {
        mTvCenter.setText(title);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }
}
