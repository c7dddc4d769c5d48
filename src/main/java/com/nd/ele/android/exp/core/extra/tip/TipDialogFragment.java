/*
 * Shows a one-button notice dialog with an optional title and a message. showDialog puts the two
 * strings into the fragment arguments under TITLE and CONTENT, the same keys the @Restore fields
 * use. afterCreate then sets up the shared loading-and-confirm layout so that only the confirm
 * panel's title, text and sure button appear.
 */
package com.nd.ele.android.exp.core.extra.tip;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

public class TipDialogFragment extends BaseCoreDialogFragment {
    public static final String TAG = "TipDialogFragment";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    @Restore(TITLE)
    private String mTitle;
    @Restore(CONTENT)
    private String mContent;
    private LinearLayout mLlConfirm;
    private TextView mTvConfirmTitle, mTvConfirmContent;
    private Button mBtnConfirmCancel, mBtnConfirmSure;

    private RelativeLayout mRlLoading;
    private TextView mTvLoadingContent;

    /**
     * The fragment is built inside the builder callback and handed to DialogUtils under TAG.
     * Content goes under CONTENT and title under TITLE, matching the keys on mContent and mTitle.
     */
    public static void showDialog(FragmentManager fm, final String title, final String content) {
        DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {

                return FragmentBuilder
                        .create(new TipDialogFragment())
                        .putString(CONTENT, content)
                        .putString(TITLE, title)
                        .build();

            }
        }, TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_dialog_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    /**
     * The layout holds both a loading panel and a confirm panel. This dialog hides the loading
     * panel and the cancel button, which leaves the sure button as its only action.
     */
    protected void initView() {
        mLlConfirm = findView(R.id.ll_confirm);
        mTvConfirmTitle = findView(R.id.tv_confirm_title);
        mTvConfirmContent = findView(R.id.tv_confirm_content);
        mBtnConfirmCancel = findView(R.id.btn_confirm_cancel);
        mBtnConfirmSure = findView(R.id.btn_confirm_sure);

        mRlLoading = findView(R.id.rl_loading);
        mTvLoadingContent = findView(R.id.tv_loading_content);

        mRlLoading.setVisibility(View.GONE);
        mBtnConfirmCancel.setVisibility(View.GONE);

        // A null or empty title hides the title view instead of showing a blank line; the content
        // is set as given, with no such check.
        if (TextUtils.isEmpty(mTitle)) {
            mTvConfirmTitle.setVisibility(View.GONE);
        } else {
            mTvConfirmTitle.setVisibility(View.VISIBLE);
            mTvConfirmTitle.setText(mTitle);
        }

        mTvConfirmContent.setText(mContent);
        // The sure button only dismisses; nothing is reported back to the caller.
        mBtnConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
