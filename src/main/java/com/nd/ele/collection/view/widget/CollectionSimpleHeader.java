/*
 * A header bar with left, center and right text slots, inflated into this RelativeLayout while it
 * is being built. All three constructors lead to the three-argument one. That constructor inflates
 * the layout from getLayoutId, looks up the three views, then calls afterCreate. A subclass can
 * swap the layout, but the new layout still needs the three ids, or the getters and bind methods
 * get null views. The side slots are set up through bindLeftView and bindRightView. bindBackAction
 * replaces the left slot's click handling with a back press on the given activity.
 */
package com.nd.ele.collection.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 简单的头部
 * <p>{@link #bindLeftView(int, String, View.OnClickListener)}
 * <p>{@link #bindRightView(int, String, View.OnClickListener)}
 * <p>{@link #bindBackAction(Activity)}
 */
public class CollectionSimpleHeader extends RelativeLayout {

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;

    public CollectionSimpleHeader(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CollectionSimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionSimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        initView(context);
        afterCreate(context);
    }

    private void initView(Context context) {
        // Passing true attaches the inflated content to this layout, which is why findViewById on
        // this view can then find the three ids.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
    }

    /**
     * This is called from the superclass constructor, before a subclass's field initializers run,
     * so an override must not depend on subclass instance state.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.ele_collect_simple_header;
    }

    /**
     * Empty hook for subclasses; it runs once the three slot views have been looked up.
     */
    protected void afterCreate(Context context) {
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

    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    /**
     * 添加左视图按钮（res和text其中有一个必须存在）
     *
     * @param res      左图片，为0时没有
     * @param text     左文字，为空时没有
     * @param listener 监听器
     */
    public void bindLeftView(@DrawableRes int res, String text, OnClickListener listener) {
        // The slot is hidden only when there is neither an icon nor text, for example res 0 with
        // text "" gives INVISIBLE. INVISIBLE rather than GONE keeps the slot's space in the
        // layout.
        boolean isVis = !(res == 0 && TextUtils.isEmpty(text));
        mTvLeft.setText(text);
        // The drawable goes to the left of the text, and res 0 clears any drawable set by an
        // earlier bind.
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        mTvLeft.setVisibility(isVis ? VISIBLE : INVISIBLE);
        // The listener is set even when the slot is hidden.
        mTvLeft.setOnClickListener(listener);
    }

    /**
     * 添加右视图按钮（res和text其中有一个必须存在）
     *
     * @param res      右图片，为0时没有
     * @param text     右文字，为空时没有
     * @param listener 监听器
     */
    public void bindRightView(@DrawableRes int res, String text, OnClickListener listener) {
        boolean isVis = !(res == 0 && TextUtils.isEmpty(text));
        mTvRight.setText(text);
        // Same visibility rule as the left slot, but here the drawable is placed to the right of
        // the text.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        mTvRight.setVisibility(isVis ? VISIBLE : INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    /**
     * This replaces whatever listener bindLeftView set, so whichever of the two is called last
     * decides the left click. The text, icon and visibility of the slot are left unchanged.
     */
    public void bindBackAction(final Activity activity) {
        mTvLeft.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // With a null activity the click does nothing.
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }
}
