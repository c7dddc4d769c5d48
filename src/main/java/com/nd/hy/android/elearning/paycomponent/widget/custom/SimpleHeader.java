/*
 * Title bar with left, centre and right text views plus a right button, all inflated from one
 * layout during construction. The bind methods set a view's text, compound drawable and click
 * listener together. bindBackAction puts a back icon on the left view and attaches a click
 * handler: for an Activity it calls onBackPressed, and for a Fragment it finishes the host
 * activity. The default icon comes from DEFAULT_RES_BACK, reached through the overridable
 * getBackResId in some paths and used directly in others.
 */
package com.nd.hy.android.elearning.paycomponent.widget.custom;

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
import com.nd.sdp.imapp.fix.Hack;

/**
 * 自定义Title
 *
 */
public class SimpleHeader extends RelativeLayout {


    private static final String TAG = "SimpleHeader";

    private Button mBtnRight;
    private FrameLayout mVgCenter;
    private TextView mTvCenter, mTvRight, mTvLeft;
    /**
     * Used when a caller passes 0 as the icon; subclasses can change it only through getBackResId.
     */
    private static final int DEFAULT_RES_BACK = R.drawable.ic_header_back_selector;

    public SimpleHeader(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so the header is inflated once.
     */
    public SimpleHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.el_payct_include_common_header, this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
        mBtnRight = (Button) findViewById(R.id.btn_header_right);
        afterCreate(ctx);
    }

    /**
     * Subclass hook, called after all four children are bound.
     */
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

    /**
     * 清除左边View
     */
    public void cleanLeftView() {
        // Clears the text and the listener but not any compound drawable set by bindBackAction.
        bindLeftView(null, null);
    }

    /**
     * 左边文字
     *
     * @param text
     * @param listener
     */
    public void bindLeftView(String text, OnClickListener listener) {
        mTvLeft.setText(text);
        mTvLeft.setOnClickListener(listener);
    }

    /**
     * TextView右边出现图片
     *
     * @param res
     * @param text
     * @param listener
     */
    public void bindRightView(int res, String text, OnClickListener listener) {

        // The view is hidden only when there is no icon and no text; for example, res 0 with text
        // "" gives INVISIBLE, which keeps its space in the layout, while a non-zero res with null
        // text stays visible.
        boolean isVis = !(res == 0 && TextUtils.isEmpty(text));
        mTvRight.setText(text);
        // The icon goes in the right drawable slot, and 0 means no drawable there.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        mTvRight.setVisibility(isVis ? VISIBLE : INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    /**
     * Button点击触发事件
     *
     * @param listener
     */
    public void bindRightButton(OnClickListener listener) {
        // Changes only the listener; the button's text and visibility come from the layout.
        mBtnRight.setOnClickListener(listener);
    }

    public Button getmBtnRight() {
        return mBtnRight;
    }

    public void bindBackAction(final Activity activity) {
        // Goes through getBackResId, so a subclass override changes the icon used here.
        bindBackAction(activity, getBackResId());
    }

    public void bindBackAction(final Activity activity, int res) {
        // 0 means no icon given, so the default back icon is used; res is shown on the left view.
        if (res == 0) {
            res = getBackResId();
        }
        // Overwrites all compound drawables on the left view, including any set earlier.
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        // Null text leaves only the icon on the left view.
        bindLeftView(null, new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // A null activity is accepted at bind time, and the tap then does nothing.
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    public void bindBackAction(final Fragment fragment) {
        bindBackAction(fragment, getBackResId());
    }

    public void bindBackAction(final Fragment fragment, int res) {
        // Unlike the Activity version, a null fragment is logged and nothing is bound, so the left
        // view keeps its earlier state.
        if (fragment == null) {
            Log.e(TAG, "fragment is null");
            return;
        }
        if (res == 0) {
            // Here a 0 falls back to the constant directly, bypassing getBackResId, so an override
            // of that method does not affect this path.
            res = DEFAULT_RES_BACK;
        }
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        bindLeftView(null, new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The activity is looked up when the tap happens because the fragment may be
                // detached by then, and getActivity then returns null and the tap is ignored.
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void setCenterText(CharSequence title) {
        mTvCenter.setText(title);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    /**
     * Default icon for the Activity overloads and for bindBackAction(Fragment) without a resource
     * id.
     */
    protected int getBackResId() {
        return DEFAULT_RES_BACK;
    }

}
