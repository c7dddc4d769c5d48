/*
 * An overlay that switches between a loading panel and an error or tip panel inside one inflated
 * layout, and hides itself completely when dismissed. Each show method makes the whole view
 * visible and sets which panel is shown, so the last call decides the state. showError maps an
 * error type to an icon, title, content and retry button, and all tip paths end in the private
 * five-argument showTipView. That method attaches the click listener either to the retry button or
 * to the whole main layout.
 */
package com.nd.ele.android.exp.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 加载中与错误提示控件的封装类
 */
public class LoadingAndTipView extends RelativeLayout {
    /**
     * showError picks its own branches for ERROR_NETWORK, ERROR_EMPTY_PAGE and ERROR_LOADING;
     * ERROR_OTHER and any unknown value take the default branch.
     */
    public static final int ERROR_LOADING = 0;
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_OTHER = 2;
    public static final int ERROR_EMPTY_PAGE = 3;

    private RelativeLayout mRlMainLayout;

    private LinearLayout mLlLoadingLayout;
    private ProgressBar mCpbLoading;
    private TextView mTvLoading;

    private LinearLayout mLlErrorLayout;
    private TextView mTvErrorTitle;
    private TextView mTvErrorContent;
    private Button mBtnRetry;

    public LoadingAndTipView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingAndTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingAndTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a root given, inflate attaches the layout to this view and returns this view, so
        // the lookups below search this view's children.
        View view = inflater.inflate(R.layout.ele_exp_com_view_state, this);

        //All
        mRlMainLayout = (RelativeLayout) view.findViewById(R.id.rl_main);

        //Loading
        mLlLoadingLayout = (LinearLayout) view.findViewById(R.id.rl_loading);
        mCpbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
        mTvLoading = (TextView) view.findViewById(R.id.tv_loading);

        //Tip
        mLlErrorLayout = (LinearLayout) view.findViewById(R.id.rl_tip);
        mTvErrorTitle = (TextView) view.findViewById(R.id.tv_error_title);
        mTvErrorContent = (TextView) view.findViewById(R.id.tv_error_content);
        mBtnRetry = (Button) view.findViewById(R.id.btn_retry);
    }

    /**
     * "加载中"视图显示
     */
    public void showLoadingView() {
        // The main layout is made clickable so the visible overlay takes touches that would
        // otherwise reach views underneath.
        mLlErrorLayout.setVisibility(GONE);
        setVisibility(View.VISIBLE);
        mLlLoadingLayout.setVisibility(View.VISIBLE);
        mCpbLoading.setVisibility(View.VISIBLE);
        mRlMainLayout.setClickable(true);
    }

    /**
     * 只显示"加载中"文字提示
     */
    public void showLoadingText()
    {
        mLlErrorLayout.setVisibility(GONE);
        // The progress bar is hidden here; showLoadingView makes it visible again.
        mCpbLoading.setVisibility(GONE);
        setVisibility(View.VISIBLE);
        mLlLoadingLayout.setVisibility(View.VISIBLE);
        mRlMainLayout.setClickable(true);
    }

    /**
     * "加载中"视图消失
     */
    public void dismissLoadingView() {
        // Only the outer view is hidden; the panels keep their own visibility, which the next show
        // call sets again.
        setVisibility(GONE);
    }

    /**
     * 显示错误提示视图
     * @param topDrawableId 显示在title上方的图标资源Id
     * @param tipContent 错误提示文字内容
     */
    public void showTipView(@DrawableRes int topDrawableId, String tipContent) {
        // tipContent becomes the title here, no content text is set, and with the retry button
        // GONE a listener would go to the main layout.
        showTipView(topDrawableId, tipContent, null, null, View.GONE);
    }

    /**
     * 显示错误提示视图
     *
     * @param topDrawableId 显示在title上方的图标资源Id
     * @param tipContent 错误提示文字内容
     * @param onClickListener 事件句柄[可为空]
     */
    public void showTipView(@DrawableRes int topDrawableId, String tipContent, OnClickListener onClickListener) {
        showTipView(topDrawableId, tipContent, null, onClickListener, View.GONE);
    }

    /**
     * 显示加载出错提示视图
     *
     * @param errorType 错误类型
     * @param loadingErrorContent 错误提示文字内容
     * @param onClickListener 事件句柄
     */
    public void showError(final int errorType, final String loadingErrorContent, final OnClickListener onClickListener) {
        // The retry button appears only when a listener is given; otherwise the listener is null
        // and goes to the main layout.
        int retryButtonVisibility = onClickListener == null ? View.GONE : View.VISIBLE;

        switch (errorType) {
            case ERROR_NETWORK:
                showTipView(R.drawable.ele_exp_com_error_network,
                        getContext().getString(R.string.ele_exp_com_error_network_title),
                        getContext().getString(R.string.ele_exp_com_error_network_content),
                        onClickListener, retryButtonVisibility);
                break;
            case ERROR_EMPTY_PAGE:
                // The empty page ignores the listener and shows the content as its title, with a
                // default string when the content is empty. content is declared in this case but
                // also assigned in the ERROR_LOADING case, because a switch shares one scope;
                // moving that case above this one would no longer compile.
                String content = TextUtils.isEmpty(loadingErrorContent) ? getContext().getString(R.string.ele_exp_com_error_load_content) : loadingErrorContent;
                showTipView(R.drawable.ele_exp_com_empty, content, null, null, View.GONE);
                break;
            case ERROR_LOADING:
                content = TextUtils.isEmpty(loadingErrorContent) ? getContext().getString(R.string.ele_exp_com_error_load_content) : loadingErrorContent;
                showTipView(R.drawable.ele_exp_com_error_laoding,
                        getContext().getString(R.string.ele_exp_com_error_load_title), content, onClickListener, retryButtonVisibility);
                break;
            default:
                // The default branch ignores loadingErrorContent and always uses the fixed
                // strings.
                showTipView(R.drawable.ele_exp_com_error_other,
                        getContext().getString(R.string.ele_exp_com_error_other_title),
                        getContext().getString(R.string.ele_exp_com_error_other_content),
                        onClickListener,retryButtonVisibility);
                break;
        }
    }

    @SuppressLint("ResourceType")
    private void showTipView(@DrawableRes int topDrawableId, String errorTitle, String errorContent, OnClickListener onClickListener, int retryButtonVisibility) {
        // Making the view visible and swapping the panels first means a tip always replaces a
        // loading state shown earlier.
        setVisibility(View.VISIBLE);
        mLlLoadingLayout.setVisibility(View.GONE);
        mLlErrorLayout.setVisibility(View.VISIBLE);
        mBtnRetry.setVisibility(retryButtonVisibility);

        // When topDrawableId is 0 or negative, the title keeps whatever icon an earlier call set.
        if(topDrawableId > 0){//这里用来实现错误界面是否可以设置图片 图片id不满足的时候不显示图片
            mTvErrorTitle.setCompoundDrawablesWithIntrinsicBounds(0, topDrawableId, 0, 0);
        }
        mTvErrorTitle.setText(errorTitle);

        // The content view is only ever made visible here; an empty content after a non-empty one
        // leaves it visible with empty text.
        if (!TextUtils.isEmpty(errorContent)) {
            mTvErrorContent.setVisibility(View.VISIBLE);
        }
        mTvErrorContent.setText(errorContent);

        // With the retry button visible only the button reacts; otherwise tapping anywhere on the
        // overlay calls the listener. A listener set on the other target by an earlier call stays
        // there.
        if (retryButtonVisibility == View.VISIBLE) {
            mBtnRetry.setOnClickListener(onClickListener);
        } else {
            mRlMainLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * 获取"正在加载..."提示文字
     *
     * @return "正在加载..."提示文字控件
     */
    public TextView getLoadingTextView() {
        // These getters expose the inner views so callers can change their text or style directly.
        return mTvLoading;
    }

    /**
     * 获取"错误标题"文字
     *
     * @return "错误标题"文字控件
     */
    public TextView getErrorTitleTextView() {
        return mTvErrorTitle;
    }

    /**
     * 获取"错误内容"文字
     *
     * @return "错误内容"文字控件
     */
    public TextView getErrorContentTextView() {
        return mTvErrorContent;
    }
}
