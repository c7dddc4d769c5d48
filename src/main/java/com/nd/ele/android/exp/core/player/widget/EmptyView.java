/*
 * Placeholder shown when there is no content. It inflates a fixed layout holding a logo image, two
 * hint texts and a container, then offers setters for the image, the texts and the container's
 * placement. Every constructor ends in the three-argument one, which inflates the layout, looks up
 * the child views, builds the container's params and then calls the afterCreate hook. The
 * placement setters edit one stored params object, so rules and margins build up across calls.
 */
package com.nd.ele.android.exp.core.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认空view
 */
public class EmptyView extends RelativeLayout {
    /**
     * 提示文字
     */
    private TextView mTvHint;
    /**
     * 提示文字
     */
    private TextView mTvHint2;
    /**
     * 空界面logo图片
     */
    private ImageView mIvLogo;

    /**
     * 包含内容的布局
     */
    private LinearLayout mLlContainer;

    /**
     * Params built from the container's inflated ones. The placement setters change this object,
     * and the container uses it only after setLayoutGravity has assigned it.
     */
    private RelativeLayout.LayoutParams mLayoutParams;

    public EmptyView(Context context) {
        this(context, (AttributeSet) null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation runs during construction, so the getters and setters rely on the child views
        // having been looked up already.
        initialize(context);
    }

    private void initialize(Context context) {
        initView(context);
    }

    /**
     * 初始化View
     * @param context
     */
    private void initView(Context context) {
        // attachToRoot is true, so the inflated views become children of this view.
        LayoutInflater.from(context).inflate(R.layout.ele_exp_core_include_empty_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
        mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        // New RelativeLayout params are built so rules can be added. They are made before
        // afterCreate, so subclasses can already use the placement setters in that hook.
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        afterCreate(context);
    }

    /**
     * Empty hook that runs at the end of construction. An overriding subclass sees the child views
     * already found, but its own field initializers have not run yet, because the superclass
     * constructor is still executing.
     */
    protected void afterCreate(Context context) {
    }

    /**
     * 设置内容布局的偏移
     * @param gravity
     */
    public void setLayoutGravity(int gravity) {
        // addRule with one argument takes a RelativeLayout verb such as CENTER_IN_PARENT. Earlier
        // rules stay set, so a new value adds to them rather than replacing them.
        mLayoutParams.addRule(gravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    /**
     * 设置内容布局在父布局中的Margin
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setLayoutMargin(int left, int top, int right, int bottom) {
        // This only changes the stored params object. No relayout is requested here, and the
        // container uses these params only once setLayoutGravity has assigned them.
        mLayoutParams.setMargins(left, top, right, bottom);
    }

    /**
     * 设置默认图片
     *
     * @param resId 默认图片资源Id
     */
    public void setDefaultImage(int resId) {
        mIvLogo.setImageResource(resId);
    }

    /**
     * 设置默认提示文字
     *
     * @param text 静态文字
     */
    public void setTvHintText(String text) {
        mTvHint.setText(text);
    }

    /**
     * 设置默认提示文字
     *
     * @param resId 默认提示文字资源id
     */
    public void setTvHintText(int resId) {
        mTvHint.setText(resId);
    }

    /**
     * 返回提示文字TextView
     *
     * @return
     */
    public TextView getTvHint() {
        return mTvHint;
    }

    /**
     * @return the mTvHint2
     */
    public TextView getTvHint2() {
        return mTvHint2;
    }

    /**
     * @param text 文字
     */
    public void setTvHint2Text(String text) {
        mTvHint2.setText(text);
    }

    /**
     * @param resId 默认提示文字资源id
     */
    public void setTvHint2Text(int resId) {
        mTvHint2.setText(resId);
    }
}
