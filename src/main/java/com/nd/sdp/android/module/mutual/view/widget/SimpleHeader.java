/*
 * Header bar with left, center and right text views plus a right button, all looked up from one
 * layout inflated in the constructor. Callers fill it through bind methods that set text, icon and
 * click listener together. bindBackAction wires the left view to go back, through the activity's
 * onBackPressed or by finishing the fragment's activity. Subclasses can override afterCreate to
 * adjust the views once they are found.
 */
package com.nd.sdp.android.module.mutual.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 标题栏
 */
public class SimpleHeader extends RelativeLayout {

    private static final String TAG = "SimpleHeader";
    private static final int DEFAULT_RES_BACK = R.drawable.ic_header_back_selector;
    private Button mBtnRight;
    private TextView mTvLeft;
    private TextView mTvCenter;
    private FrameLayout mVgCenter;
    private TextView mTvRight;

    public SimpleHeader(Context context) {
        // Every constructor goes through the three-argument one with a default style of 0.
        this(context, (AttributeSet)null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SimpleHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        initView(context);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_mf_include_common_header, this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
        mBtnRight = (Button) findViewById(R.id.btn_header_right);

        // Runs during construction, after all view fields are set, so an override can use them;
        // subclass field initializers have not run yet at this point.
        afterCreate(ctx);
    }

    protected void afterCreate(Context ctx) {

    }

    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    public TextView getRightView() {
        return mTvRight;
    }

    public void cleanLeftView() {
        // Clears the left label and removes its click listener.
        bindLeftView((String) null, (OnClickListener) null);
    }

    public void bindLeftView(String text, OnClickListener listener) {
        mTvLeft.setText(text);
        mTvLeft.setOnClickListener(listener);
    }

    public void bindRightView(int res, String text, OnClickListener listener) {
        // Example: res 0 with "" leaves the view invisible, while res 0 with "Save", or any
        // non-zero res, shows it.
        boolean isVis = res != 0 || !TextUtils.isEmpty(text);
        mTvRight.setText(text);
        // res goes to the right-hand drawable slot; 0 removes any drawable there.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        // INVISIBLE keeps the view's space, so the other header views do not shift.
        mTvRight.setVisibility(isVis?View.VISIBLE: View.INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }
    public void bindRightButton(OnClickListener listener){
        mBtnRight.setOnClickListener(listener);
    }

    public Button getmBtnRight() {
        return mBtnRight;
    }

    /**
     * The new listener keeps a reference to the activity; a null activity makes taps do nothing.
     */
    public void bindBackAction(final Activity activity) {
        int resId = this.getBackResId();
        this.bindBackAction(activity, resId);
    }

    public void bindBackAction(final Activity activity, int resId) {
        if(resId == 0) {
            resId = this.getBackResId();
        }

        // Null text clears any label on the left view; only the listener is replaced.
        this.bindLeftView(null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity != null) {
                    activity.onBackPressed();
                }

            }
        });
    }

    public void bindBackAction(final Fragment fragment) {
        int resId = this.getBackResId();
        this.bindBackAction(fragment, resId);
    }

    public void bindBackAction(final Fragment fragment, int resId) {
        // A null fragment only logs an error and leaves the left view unchanged.
        if(fragment == null) {
            Log.e(TAG, "fragment is null");
        } else {
            if(resId == 0) {
                resId = DEFAULT_RES_BACK;
            }

            this.bindLeftView(null, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is read at tap time, so a fragment no longer attached gives
                    // null and the tap does nothing.
                    FragmentActivity fa = fragment.getActivity();
                    if(fa != null) {
                        fa.finish();
                    }

                }
            });
        }
    }

    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    /**
     * Subclasses may override this; bindBackAction(Activity, int) falls back to it when resId is
     * 0.
     */
    protected int getBackResId() {
        return DEFAULT_RES_BACK;
    }

}
