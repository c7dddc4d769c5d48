/*
 * Builds a header bar that inflates a layout into itself and exposes three text views for the
 * left, centre and right slots. Every constructor chains into initialize, which runs initView and
 * then the afterCreate hook, so subclasses can swap the layout through getLayoutId or add setup in
 * afterCreate. Each bind method sets the text, icon, visibility and click listener of a side slot
 * in one call. bindBackAction replaces the left slot's listener, so it has to run after
 * bindLeftView to take effect.
 */
package com.nd.hy.android.ele.exam.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * <pre>
 * 带有单个方向的带图片的 header
 * </pre>
 */
public class ExamSimpleHeader extends RelativeLayout {
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;

    public ExamSimpleHeader(Context context) {
        this(context, null);
    }

    public ExamSimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamSimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize(context);
    }

    private void initialize(Context context) {
        this.initView(context);
        this.afterCreate(context);
    }

    private void initView(Context context) {
        // Runs from the constructor, so an override of getLayoutId is called before the subclass's
        // own fields are initialized and must not read them.
        LayoutInflater.from(context).inflate(this.getLayoutId(), this, true);
        // Any layout returned by getLayoutId needs views with these three ids; a missing one
        // leaves its field null, and the methods using it then throw NullPointerException.
        this.mTvLeft = ((TextView) this.findViewById(R.id.tv_header_left));
        this.mTvCenter = ((TextView) this.findViewById(R.id.tv_header_center));
        this.mTvRight = ((TextView) this.findViewById(R.id.tv_header_right));
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hyee_simple_header;
    }

    protected void afterCreate(Context context) {

    }

    /** 获取左边的view */
    public TextView getLeftView() {
        return this.mTvLeft;
    }

    /** 获取中间的view */
    public TextView getCenterView() {
        return this.mTvCenter;
    }

    /** 获取右边的view */
    public TextView getRightView() {
        return this.mTvRight;
    }

    /**
     * 设置标题内容
     * @param title
     */
    public void setCenterText(CharSequence title) {
        this.mTvCenter.setText(title);
    }

    /**
     * 设置标题内容
     * @param id
     */
    public void setCenterText(int id) {
        this.mTvCenter.setText(id);
    }

    /**
     * 绑定左边导航
     * @param drawable 图标 id
     * @param text 文字
     * @param onClickListener 点击监听
     */
    public void bindLeftView(int drawable, String text, OnClickListener onClickListener) {
        // The view stays visible if an icon or non-empty text is given. For example, drawable 0
        // with text "" makes it INVISIBLE, so it keeps its space, and the listener is still
        // attached.
        boolean isVis = drawable != 0 || !TextUtils.isEmpty(text);
        this.mTvLeft.setText(text);
        // From API 17 the icon goes in the start position, which sits on the right in
        // right-to-left layouts; older versions always put it on the left.
        if (Build.VERSION.SDK_INT >= 17) {
            this.mTvLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0);
        } else {
            this.mTvLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        }
        this.mTvLeft.setVisibility(isVis ? View.VISIBLE : View.INVISIBLE);
        this.mTvLeft.setOnClickListener(onClickListener);
    }

    /**
     * 绑定右边导航
     * @param drawable 图标 id
     * @param text 文字
     * @param onClickListener 点击监听
     */
    public void bindRightView(int drawable, String text, OnClickListener onClickListener) {
        boolean isVis = drawable != 0 || !TextUtils.isEmpty(text);
        this.mTvRight.setText(text);
        this.mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        this.mTvRight.setVisibility(isVis ? View.VISIBLE : View.INVISIBLE);
        this.mTvRight.setOnClickListener(onClickListener);
    }

    /**
     * 绑定返回按钮
     * @param activity Activity
     */
    public void bindBackAction(final Activity activity) {
        this.mTvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != activity) {
                    activity.onBackPressed();
                }
            }
        });
    }
}
