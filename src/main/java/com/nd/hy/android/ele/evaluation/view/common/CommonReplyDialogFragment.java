package com.nd.hy.android.ele.evaluation.view.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.ele.evaluation.service.DataLayer;
import com.nd.hy.android.ele.evaluation.service.utils.DataLayerManager;

/**
 * A dialog to write a text (up to getMaxLength() characters) and send it: the send button hides
 * behind a progress bar while doSubmit runs.
 */
public abstract class CommonReplyDialogFragment extends BaseEleDialogFragment {

    protected TextView mTvTitle;
    protected EditText mEtContent;
    protected TextView mTvSend;
    protected ProgressBar mPbSending;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViews();
        bindListener();
    }

    protected abstract int getLayoutId();

    protected abstract int getMaxLength();

    protected abstract int getStringResourceId();

    protected abstract void doSubmit(String content);

    protected boolean canContentEmpty() {
        return false;
    }

    protected void findViews() {
        mTvTitle = (TextView) getViewWithoutButterKnife(R.id.tv_reply_title);
        mEtContent = (EditText) getViewWithoutButterKnife(R.id.et_reply_content);
        mTvSend = (TextView) getViewWithoutButterKnife(R.id.tv_reply_send);
        mPbSending = (ProgressBar) getViewWithoutButterKnife(R.id.pb_reply_sending);
        mTvTitle.setText(getStringResourceId());
        mPbSending.setVisibility(View.GONE);
    }

    protected void bindListener() {
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content) && !canContentEmpty()) {
                    showMessage(getString(R.string.ele_evaluation_content_empty));
                    return;
                }
                if (content.length() > getMaxLength()) {
                    showMessage(getString(R.string.ele_evaluation_content_too_long, getMaxLength()));
                    return;
                }
                mTvSend.setVisibility(View.GONE);
                mPbSending.setVisibility(View.VISIBLE);
                doSubmit(content);
            }
        });
    }

    protected View getViewWithoutButterKnife(int id) {
        return mRootView.findViewById(id);
    }

    protected DataLayer getDataLayer() {
        return DataLayerManager.getDataLayer();
    }

    /**
     * Closes the dialog once its text is sent (or given up).
     */
    protected void onDismiss(boolean cancelled) {
        dismissAllowingStateLoss();
    }

    protected void showMessage(String message) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
