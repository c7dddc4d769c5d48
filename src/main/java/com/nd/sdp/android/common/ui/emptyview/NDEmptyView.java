/*
 * A frame that wraps at most one content child and switches between that child, an inflated
 * empty-state panel and a progress panel. Built from XML, it reads the icon and texts from
 * attributes, then validates and inflates in onFinishInflate; built from code, it inflates at
 * once. The public setters store a value and call refresh(), which decides from the stored fields
 * which of the icon, the two texts and the button are visible. The show methods set the three
 * areas' visibility, and showEmpty also refreshes.
 */
package com.nd.sdp.android.common.ui.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 简单封装的使用方便、线程需要的空视图,帮助切换content 、 empty 、progress
 */
public class NDEmptyView extends FrameLayout {

    private static final String MSG_SKIN_INIT = "NDEmptyView must init Skin before used";
    private static final String MSG_ONE_CHILD = "NDEmptyView must have only one child!";
    private ImageView mIvEmptyIcon;
    private TextView mTvEmptyPrimary;
    private TextView mTvEmptySecondary;
    private Button mBtnEmptyAction;
    private LinearLayout mEmptyContainer;
    private FrameLayout mProgressContainer;
    /**
     * Holds the wrapped child taken before the empty layout is inflated; it stays null when there
     * is no child, and the show methods then skip it.
     */
    private View mContentView;
    /**
     * A value of 0 means no icon; refresh hides the ImageView in that case.
     */
    private int mEmptyIcon;
    private String mEmptyPrimaryText;
    private String mEmptySecondaryText;
    private String mEmptyButtonText;

    public NDEmptyView(Context context) {
        super(context);
        // Built in code there is no child yet, so mContentView ends up null and only the empty and
        // progress panels are switched; refresh is not called here, so the panel keeps the
        // inflated layout's own visibility until a setter or showEmpty runs.
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NDEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices map to icon resource (0), primary text (1), secondary text (2) and
        // button text (3); views are not created here but in onFinishInflate.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.NDEmptyView);
        if (attributes != null) {
            mEmptyIcon = attributes.getResourceId(0, 0);
            mEmptyPrimaryText = attributes.getString(1);
            mEmptySecondaryText = attributes.getString(2);
            mEmptyButtonText = attributes.getString(3);
            attributes.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Counted before initView adds the inflated layout, so only children declared in XML are
        // counted.
        if (getChildCount() > 1) {
            throw new IllegalStateException(MSG_ONE_CHILD);
        }

        // Inflation is rejected while Skin reports the INIT status, because the colors and
        // drawables below are read through CommonSkinUtils.
        if (Skin.sInitStatus == Skin.InitStatus.INIT) {
            throw new IllegalStateException(MSG_SKIN_INIT);
        }

        // Views must exist before refresh dereferences them, and every setter depends on the same
        // order.
        initView();
        refresh();
    }

    /**
     * init view and color
     */
    private void initView() {
        // The child must be captured before inflate, because attaching the empty layout to this
        // frame adds another child.
        mContentView = getChildAt(0);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.nd_common_empty, this, true);
        mEmptyContainer = (LinearLayout) findViewById(R.id.empty_container);
        mProgressContainer = (FrameLayout) findViewById(R.id.ndev_progress_container);
        mIvEmptyIcon = (ImageView) rootView.findViewById(R.id.iv_empty_icon);
        mTvEmptyPrimary = (TextView) rootView.findViewById(R.id.tv_empty_primary);
        mTvEmptySecondary = (TextView) rootView.findViewById(R.id.tv_empty_secondary);
        mBtnEmptyAction = (Button) rootView.findViewById(R.id.btn_empty_action);

        mTvEmptyPrimary.setTextColor(CommonSkinUtils.getColor(getContext(), R.color.ndev_primary_text));
        mTvEmptySecondary.setTextColor(CommonSkinUtils.getColor(getContext(), R.color.ndev_secondary_text));
        mBtnEmptyAction.setTextColor(CommonSkinUtils.getColor(getContext(), R.color.ndev_button_text));

        // setBackground exists only from Jelly Bean on; older versions fall back to
        // setBackgroundDrawable with the same skinned drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBtnEmptyAction.setBackground(CommonSkinUtils.getDrawable(getContext(), R.drawable.ndev_button_bg));
        } else {
            mBtnEmptyAction.setBackgroundDrawable(CommonSkinUtils.getDrawable(getContext(), R.drawable.ndev_button_bg));
        }
    }

    /**
     * 显示内容
     */
    public NDEmptyView showContent() {
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
        // Unlike showEmpty, this does not refresh, so text set while content is shown appears on
        // the next showEmpty or setter call.
        mEmptyContainer.setVisibility(View.GONE);
        mProgressContainer.setVisibility(View.GONE);
        return this;
    }

    /**
     * 展示空.最后调用
     */
    public NDEmptyView showEmpty() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        mEmptyContainer.setVisibility(View.VISIBLE);
        mProgressContainer.setVisibility(View.GONE);
        // Refreshing here makes the panel reflect every setter called before it, so chained
        // setters followed by showEmpty show their latest values.
        refresh();
        return this;
    }

    /**
     * 展示进度
     */
    public NDEmptyView showProgress() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        mEmptyContainer.setVisibility(View.GONE);
        mProgressContainer.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置空icon，如果没有传入就不显示
     */
    @SuppressWarnings("unused")
    public NDEmptyView setEmptyIcon(int emptyIcon) {
        mEmptyIcon = emptyIcon;
        refresh();
        return this;
    }

    @SuppressWarnings("unused")
    public NDEmptyView setEmptyPrimaryText(@StringRes int emptyPrimaryText) {
        // Resource id 0 clears the text to null, which refresh treats as empty and hides.
        if (emptyPrimaryText == 0) {
            mEmptyPrimaryText = null;
        } else {
            mEmptyPrimaryText = getContext().getString(emptyPrimaryText);
        }
        refresh();
        return this;
    }

    @SuppressWarnings("unused")
    public NDEmptyView setEmptySecondaryText(@StringRes int secondaryText) {
        if (secondaryText == 0) {
            mEmptySecondaryText = null;
        } else {
            mEmptySecondaryText = getContext().getString(secondaryText);
        }
        refresh();
        return this;
    }

    @SuppressWarnings("unused")
    public NDEmptyView setEmptyButtonText(@StringRes int buttonText) {
        if (buttonText == 0) {
            mEmptyButtonText = null;
        } else {
            mEmptyButtonText = getContext().getString(buttonText);
        }
        refresh();
        return this;
    }

    @SuppressWarnings("unused")
    public NDEmptyView setEmptyPrimaryText(String emptyPrimaryText) {
        // Null or an empty string hides the matching view at refresh.
        mEmptyPrimaryText = emptyPrimaryText;
        refresh();
        return this;
    }

    @SuppressWarnings("unused")
    public NDEmptyView setEmptySecondaryText(String emptySecondaryText) {
        mEmptySecondaryText = emptySecondaryText;
        refresh();
        return this;
    }

    @SuppressWarnings("unused")
    public NDEmptyView setEmptyButtonText(String emptyButtonText) {
        mEmptyButtonText = emptyButtonText;
        refresh();
        return this;
    }

    /**
     * Only attaches the listener; the button stays hidden unless non-empty button text is set.
     */
    public NDEmptyView setButtonClickListener(OnClickListener onClickListener) {
        mBtnEmptyAction.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 按当前设置刷新图标、提示文字和按钮的显示
     */
    private void refresh() {
        // The drawable is looked up even for id 0, but the icon is shown only when the id is
        // nonzero and the lookup returns non-null.
        Drawable icon = CommonSkinUtils.getDrawable(getContext(), mEmptyIcon);
        if (mEmptyIcon != 0 && icon != null) {
            mIvEmptyIcon.setVisibility(View.VISIBLE);
            mIvEmptyIcon.setImageDrawable(icon);
        } else {
            mIvEmptyIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mEmptyPrimaryText)) {
            mTvEmptyPrimary.setVisibility(View.VISIBLE);
            mTvEmptyPrimary.setText(mEmptyPrimaryText);
        } else {
            mTvEmptyPrimary.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mEmptySecondaryText)) {
            /*
            如果没有主要提示，用次要提示替代
             */
            if (TextUtils.isEmpty(mEmptyPrimaryText)) {
                mTvEmptyPrimary.setVisibility(View.VISIBLE);
                mTvEmptyPrimary.setText(mEmptySecondaryText);
                mTvEmptySecondary.setVisibility(View.GONE);
            } else {
                mTvEmptySecondary.setVisibility(View.VISIBLE);
                mTvEmptySecondary.setText(mEmptySecondaryText);
            }
        } else {
            mTvEmptySecondary.setVisibility(View.GONE);
        }
        // The button's visibility follows its text alone, regardless of whether a click listener
        // was attached.
        if (!TextUtils.isEmpty(mEmptyButtonText)) {
            mBtnEmptyAction.setVisibility(View.VISIBLE);
            mBtnEmptyAction.setText(mEmptyButtonText);
        } else {
            mBtnEmptyAction.setVisibility(View.GONE);
        }
    }
}
