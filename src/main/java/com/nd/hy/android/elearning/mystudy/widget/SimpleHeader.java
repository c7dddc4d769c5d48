/*
 * Builds a reusable title bar by inflating a fixed header layout into this RelativeLayout and
 * keeping its left, center, center-right and right text views. Callers fill these through the bind
 * and set methods, each of which sets text, an optional compound icon and a click listener on one
 * view. The back-action variants put a back icon on the left view. The Activity variant's click
 * calls onBackPressed, while the Fragment variant's click finishes the fragment's host activity.
 * Subclasses can hook afterCreate and override getBackResId.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 通用Header
 */
public class SimpleHeader extends RelativeLayout {

    private static final String TAG = "SimpleHeader";
    private static final int DEFAULT_RES_BACK = R.drawable.ic_header_back_selector;

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvCenterRight;
    private TextView mTvRight;

    private FrameLayout mVgCenter;

    /**
     * @param context context
     */
    public SimpleHeader(Context context) {
        this(context, null);
    }

    /**
     * @param context context
     * @param attrs   attrs
     */
    public SimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context  context
     * @param attrs    attrs
     * @param defStyle def style
     */
    public SimpleHeader(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    /**
     * 初始化
     *
     * @param ctx 上下文
     */
    private void initView(Context ctx) {

        // Attaching to this view puts the layout's contents inside the header. The lookups below
        // need these ids in that layout; otherwise findViewById returns null.
        LayoutInflater.from(ctx).inflate(R.layout.include_ele_mystudy_common_header, this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
        mTvCenterRight = (TextView) findViewById(R.id.tv_header_center_right);
        // Runs during the constructor, after the four text views are found. Subclass overrides can
        // use those views, but the subclass's own field initializers have not run yet.
        afterCreate(ctx);
    }

    protected void afterCreate(Context ctx) {

    }

    /**
     * 获取左边View
     */
    public TextView getLeftView() {
        return mTvLeft;
    }

    /**
     * 获取中间View
     */
    public TextView getCenterView() {
        return mTvCenter;
    }

    /**
     * 获取右边View
     */
    public TextView getRightView() {
        return mTvRight;
    }

    /**
     * 清除左边的View
     */
    public void cleanLeftView() {
        // Clears only the text and the listener; a back icon set by bindBackAction stays on the
        // view.
        bindLeftView(null, null);
    }

    /**
     * 绑定左边View显示与事件
     *
     * @param msg      提示内容，如果为空，不显示
     * @param listener 事件，如果为空，不触发
     */
    public void bindLeftView(String msg, final OnClickListener listener) {
        mTvLeft.setText(msg);
        mTvLeft.setOnClickListener(listener);
    }

    /**
     * 绑定右边View显示与事件
     *
     * @param resId    资源ID，0表示不设置
     * @param msg      提示内容，如果为空，不设置
     * @param listener 事件，如果为空，不触发
     */
    public void bindRightView(int resId, String msg, final OnClickListener listener) {
        // The view shows when either an icon or text is given; otherwise it is INVISIBLE and keeps
        // its space. The listener is set either way, so resId 0 with "" hides the view but still
        // binds it.
        boolean show = resId != 0 || !TextUtils.isEmpty(msg);
        mTvRight.setText(msg);
        // The icon goes to the right of the text; resId 0 removes any icon.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        mTvRight.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }


    /**
     * 绑定中间右侧View显示与事件
     *
     * @param resId    资源ID，0表示不设置
     * @param msg      提示内容，如果为空，不设置
     * @param listener 事件，如果为空，不触发
     */
    public void bindCenterRightView(int resId, String msg, final OnClickListener listener) {
        // Same visibility and binding rules as bindRightView, applied to the center-right view.
        boolean show = resId != 0 || !TextUtils.isEmpty(msg);
        mTvCenterRight.setText(msg);
        mTvCenterRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        mTvCenterRight.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mTvCenterRight.setOnClickListener(listener);
    }

    /**
     * 绑定返回键功能
     *
     * @param activity 当前activity
     */
    public void bindBackAction(final Activity activity) {
        // Uses the overridable getBackResId, so a subclass can change this default icon.
        bindBackAction(activity, getBackResId());
    }
    /**
     * 绑定返回键功能
     *
     * @param activity 当前activity
     */
    public void bindBackAction(final Activity activity, int backResId) {
        // backResId is resolved and set as the left view's icon, then the click
        // listener is bound.
        if (backResId == 0) {
            backResId = getBackResId();
        }
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(backResId, 0, 0, 0);
        bindLeftView(null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    // A null activity makes the click do nothing instead of throwing.
                    activity.onBackPressed();
                }
            }
        });
    }


    /**
     * 绑定返回键功能
     *
     * @param fragment 当前fragment
     */
    public void bindBackAction(final Fragment fragment) {
        bindBackAction(fragment, getBackResId());
    }
    /**
     * 绑定返回键功能
     *
     * @param fragment 当前fragment
     */
    public void bindBackAction(final Fragment fragment, int backResId) {
        // Unlike the Activity variant, a null fragment binds nothing and leaves the left view
        // unchanged.
        if (fragment == null) {
            Log.e(TAG, "fragment is null");
            return;
        }
        if (backResId == 0) {
            // Falls back to the constant rather than getBackResId. A subclass override therefore
            // reaches this path only through the one-argument overload.
            backResId = DEFAULT_RES_BACK;
        }
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(backResId, 0, 0, 0);

        bindLeftView(null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up at click time because the fragment may be detached by
                // then. finish closes the whole activity rather than popping the fragment.
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }



    /**
     * 设置中心文字
     *
     * @param title 指定的文字
     */
    public void setCenterText(CharSequence title) {
        mTvCenter.setText(title);
    }

    /**
     * 设置中心文字
     *
     * @param resid 指定的文字id
     */
    public void setCenterText(int resid) {
        mTvCenter.setText(resid);
    }

    /**
     * 返回键图标资源ID
     *
     * @return 返回键图标资源ID
     */
    protected int getBackResId() {
        return DEFAULT_RES_BACK;
    }
}
