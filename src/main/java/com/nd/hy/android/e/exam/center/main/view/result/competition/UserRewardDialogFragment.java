/*
 * A simple confirm dialog that shows the reward tip text given to newInstance. The shared confirm
 * layout has its title, divider and cancel button hidden, so only the text and one button remain;
 * that button closes the dialog. afterCreate finds the views first and then fills the text, since
 * the text view must exist before it is set.
 */
package com.nd.hy.android.e.exam.center.main.view.result.competition;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.exam.center.main.view.base.BaseDialogFragment;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 用户获取奖励积分的对话框
 */
public class UserRewardDialogFragment extends BaseDialogFragment {
    /**
     * The fragment uses this tag when showing the dialog.
     */
    public static final String TAG = "ReceiveIntegralDialogFragment";
    /**
     * Filled from the argument that newInstance stores under the same key, so the two keys must
     * stay equal.
     */
    @Restore("RECEIVE_INTEGRAL_CONTENT")
    private String mContent;
    private LinearLayout mLlConfirm;
    private TextView mTvConfirmTitle;
    private TextView mTvConfirmContent;
    private TextView mTvConfirmCancel;
    private TextView mTvConfirmSure;
    private View mConfirmDivider;

    public static DialogFragment newInstance(String content) {
        return FragmentBuilder.create(new UserRewardDialogFragment())
                              .putSerializable("RECEIVE_INTEGRAL_CONTENT", content)
                              .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeee_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
        initContent();
    }

    private void initView() {
        mLlConfirm = findView(R.id.ll_confirm);
        mTvConfirmTitle = findView(R.id.tv_confirm_title);
        mTvConfirmContent = findView(R.id.tv_confirm_content);
        mTvConfirmCancel = findView(R.id.tv_confirm_cancel);
        mTvConfirmSure = findView(R.id.tv_confirm_sure);
        mConfirmDivider = findView(R.id.view_divider);
        // Only the content text and the confirm button stay visible.
        mTvConfirmTitle.setVisibility(View.GONE);
        mConfirmDivider.setVisibility(View.GONE);
        mTvConfirmCancel.setVisibility(View.GONE);
        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the button's only effect; no result goes back to the caller.
                dismiss();
            }
        });
    }

    private void initContent() {
        // The tip is set as plain text; it was checked to be non-empty before the dialog was
        // shown.
        mTvConfirmContent.setText(mContent);
    }

}
