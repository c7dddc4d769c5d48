package com.nd.schoollife.ui.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.ui.common.base.callback.LoadingView2;
import com.nd.schoollife.ui.common.base.callback.ReloadListener;

/**
 * A view of the forum's pages that shows its content, a loading circle over it while a task runs,
 * and a reload button in its place when loading failed.
 */
public class BaseView extends FrameLayout implements LoadingView2 {

    protected static final String TAG = "BaseView";

    private final ProgressBar mLoading;
    private final Button mReload;
    private View mContent;
    private ReloadListener mReloadListener;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mReload = new Button(context);
        mReload.setText(R.string.forum_common_no_data_click_to_reload);
        mReload.setVisibility(GONE);
        mReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReloadListener != null) {
                    mReloadListener.onReloadClicked();
                }
            }
        });
        addView(mReload, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setContentView(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnReloadClickListener(ReloadListener listener) {
        mReloadListener = listener;
    }

    @Override
    public void showLoading() {
        mReload.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
    }

    @Override
    public void dismissLoading() {
        mLoading.setVisibility(GONE);
    }

    @Override
    public void processReloadViewDisplay(boolean isShow) {
        mReload.setVisibility(isShow ? VISIBLE : GONE);
        if (mContent != null) {
            mContent.setVisibility(isShow ? GONE : VISIBLE);
        }
    }
}
