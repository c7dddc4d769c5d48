/*
 * Confirmation dialog for leaving spoken-response training. onCreate inflates the shared confirm
 * layout, sets the window to a system alert type, then binds the tip texts and the two buttons.
 * Confirm calls PrTrainingHelper.confirmExit with the dialog's context and then dismisses; cancel
 * only dismisses.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.pr;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class PrTrainingExitDialog extends Dialog {

    private TextView mTvConfirmTitle;
    private TextView mTvConfirmContent;
    private Button mBtnConfirmCancel;
    private Button mBtnConfirmSure;

    public PrTrainingExitDialog(@NonNull Context context) {
        super(context, R.style.EleExpComDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_exp_core_dialog_loading_and_confirm);
        initSetting();
        initView();
    }

    private void initSetting() {
        if (getWindow() != null) {
            // This window type needs the system overlay permission for show to succeed.
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//置顶
        }
    }

    private void initView() {
        mTvConfirmTitle = findView(R.id.tv_confirm_title);
        mTvConfirmContent = findView(R.id.tv_confirm_content);
        mBtnConfirmCancel = findView(R.id.btn_confirm_cancel);
        mBtnConfirmSure = findView(R.id.btn_confirm_sure);

        mTvConfirmTitle.setText(R.string.ele_exp_core_tip);
        mTvConfirmContent.setText(R.string.ele_exp_core_pr_training_exit_tip);

        mBtnConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit is requested before dismiss, so the helper runs while the dialog is still
                // attached.
                PrTrainingHelper.confirmExit(getContext());
                dismiss();
            }
        });

        mBtnConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The cast is unchecked and targets whatever type the caller assigns to, so a mismatch fails
     * with ClassCastException at the assignment. A missing window yields null.
     */
    protected <T> T findView(int id) {
        return getWindow() == null ? null : (T) getWindow().findViewById(id);
    }
}
