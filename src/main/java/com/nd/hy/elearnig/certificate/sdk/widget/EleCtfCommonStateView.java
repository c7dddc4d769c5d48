package com.nd.hy.elearnig.certificate.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * Covers a list with its state: hidden when the content shows, else a line saying the list is
 * empty or failed to load.
 */
public class EleCtfCommonStateView extends FrameLayout {

    private final TextView mTvState;

    public EleCtfCommonStateView(Context context) {
        this(context, null);
    }

    public EleCtfCommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTvState = new TextView(context);
        mTvState.setGravity(Gravity.CENTER);
        addView(mTvState, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void showEmpty() {
        mTvState.setText(R.string.ele_ctf_no_data);
        setVisibility(VISIBLE);
    }

    public void showLoadFail() {
        mTvState.setText(R.string.ele_ctf_listview_loadfail);
        setVisibility(VISIBLE);
    }
}
