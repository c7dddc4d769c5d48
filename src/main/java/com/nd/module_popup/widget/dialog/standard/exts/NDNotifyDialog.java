/*
 * Shows a message with a progress bar and a percentage label in the content area. The hook adds no
 * buttons, so the button row stays hidden unless addButton is called. Call setMaxProgress before
 * updateProgress so that clamping and the percentage use the new maximum.
 */
package com.nd.module_popup.widget.dialog.standard.exts;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;

/**
 * 通知对话框
 *
 */
public class NDNotifyDialog extends NDStandardDialog {
    private TextView mTvProgress; // 进度文字
    private ProgressBar mPbProgress; // 进度组件

    private ViewGroup mNotifyContentView; // 通知的内容根视图

    public NDNotifyDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContentAreaView(FrameLayout contentAreaRootView) {
        mNotifyContentView = (LinearLayout) View.inflate(getContext(), R.layout.common_popup_dialog_notify, null);
        contentAreaRootView.addView(mNotifyContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mRawContentTextView = (TextView) mNotifyContentView.findViewById(R.id.tv_content);

        mTvProgress = (TextView) mNotifyContentView.findViewById(R.id.tv_progress);
        mPbProgress = (ProgressBar) mNotifyContentView.findViewById(R.id.pb_progress);
    }

    @Override
    protected void onStart() {
        super.onStart();

        hideTextViewIfEmpty(mRawContentTextView);
    }

    //设置内容
    @Override
    public void setContent(@Nullable CharSequence content) {
        mRawContentTextView.setText(content);
    }

    //返回内容
    public String getContent() {
        return mRawContentTextView != null ? mRawContentTextView.getText().toString() : null;
    }

    //设置最大进度
    public void setMaxProgress(int progress) {
        mPbProgress.setMax(progress);
    }

    // 更新进度
    public void updateProgress(int progress) {
        // 控制范围
        if (progress > mPbProgress.getMax())
            progress = mPbProgress.getMax();

        // Values above the maximum have already been clamped to it, so the bar never goes past
        // full.
        mPbProgress.setProgress(progress);
        int max = mPbProgress.getMax();
        // The long multiplication keeps progress * 100 from overflowing an int. For example, max
        // 200 and progress 50 give 25%, and a progress of 300 is first clamped to 200, giving
        // 100%. With a maximum of 0, the raw progress is shown instead.
        int percent = max > 0 ? (int) (progress * 100L / max) : progress;
        mTvProgress.setText(String.valueOf(percent) + "%");
    }
}
