/*
 * Shared base for the submit dialogs: it binds the loading-and-confirm layout, creates a
 * SubmitPresenter from the restored problem context and config, and implements the view callbacks
 * that presenter drives. afterCreate must build the presenter before initView, and subclasses add
 * their own steps after calling it. The layout switches between the loading area and the confirm
 * row. Subclasses reuse the bound view fields and submitSuccessAndExit, which opens the result
 * page and finishes the host activity.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.base.BasePbmDialogFragment;
import com.nd.ele.android.schedulers.SchedulerProvider;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.manager.ExamResultManager;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

public abstract class BaseSubmitDialogFragment extends BasePbmDialogFragment implements SubmitContract.View {

    /**
     * Filled from the fragment arguments under the same keys that
     * AutoSubmitDialogFragment.newInstance writes.
     */
    @Restore("PROBLEM_CONTEXT")
    protected ProblemContext mProblemContext;
    @Restore("MEASURE_PROBLEM_CONFIG")
    protected MeasureProblemConfig mMeasureProblemConfig;
    protected SubmitContract.Presenter mPresenter;

    protected LinearLayout mLlConfirm;
    protected TextView mTvConfirmTitle;
    protected TextView mTvConfirmContent;
    protected TextView mTvConfirmCancel;
    protected TextView mTvConfirmSure;

    protected RelativeLayout mRlLoading;
    protected TextView mTvLoadingContent;

    /**
     * Read each time a key arrives, so the key listener always follows the latest disableBack
     * call.
     */
    protected boolean mDisableBack;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initPresenter();
        initView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mPresenter is null if detach comes before afterCreate. Unsubscribing stops pending
        // submit work from calling back into a detached view.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }


    @Override
    public boolean isViewAdd() {
        return isAdded();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Hiding the loading area leaves the confirm row as it was; callers show it themselves.
        if (active) {
            mRlLoading.setVisibility(View.VISIBLE);
            mLlConfirm.setVisibility(View.GONE);
        } else {
            mRlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingContent(int resId) {
        mTvLoadingContent.setText(resId);
    }

    @Override
    public void onSubmitError(String msg) {
        // By default the message is shown and the dialog closes; subclasses may override this to
        // keep it open.
        showMessage(msg);
        dismiss();
    }

    @Override
    public void disableBack(boolean disableBack) {
        mDisableBack = disableBack;
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key is consumed, and only while mDisableBack is true; a touch
                // outside cancels the dialog only while back is allowed. getDialog() must already
                // exist when this runs.
                return keyCode == KeyEvent.KEYCODE_BACK ? mDisableBack : false;
            }
        });
        getDialog().setCanceledOnTouchOutside(!mDisableBack);
    }

    private void initPresenter() {
        mPresenter = new SubmitPresenter(this,
                ExamDataLayerHelper.INSTANCE.getProblemService(),
                SchedulerProvider.getInstance(),
                mProblemContext,
                mMeasureProblemConfig);
    }

    protected void initView() {
        mLlConfirm = (LinearLayout) findView(R.id.ll_confirm);
        mTvConfirmTitle = (TextView) findView(R.id.tv_confirm_title);
        mTvConfirmContent = (TextView) findView(R.id.tv_confirm_content);
        mTvConfirmCancel = (TextView) findView(R.id.tv_confirm_cancel);
        mTvConfirmSure = (TextView) findView(R.id.tv_confirm_sure);

        mRlLoading = (RelativeLayout) findView(R.id.rl_loading);
        mTvLoadingContent = (TextView) findView(R.id.tv_loading_content);

        // This is the default cancel label, and subclasses overwrite it where cancel does
        // something else.
        mTvConfirmCancel.setText(R.string.hyee_continue_response);
    }

    protected void submitSuccessAndExit(UserExam userExam) {
        // userExam may be null, as it is after a repeat submit.
        ExamResultManager.gotoResult(getActivity(), mProblemContext, mMeasureProblemConfig, userExam);
        getActivity().finish();
    }

    @Override
    public void handleRepeatSubmit() {
        // A repeat submit leaves a single confirm button that opens the result page with no exam
        // data. Back is disabled, so that button is the only way out.
        showSingleDialog(R.string.hyee_repeat_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSuccessAndExit(null);
            }
        });
        disableBack(true);
    }

    private void showSingleDialog(int contentResId, View.OnClickListener clickListener) {
        // Hides the title and the cancel button, so the row shows only the message and one confirm
        // button.
        mRlLoading.setVisibility(View.GONE);
        mLlConfirm.setVisibility(View.VISIBLE);
        mTvConfirmTitle.setVisibility(View.GONE);
        mTvConfirmCancel.setVisibility(View.GONE);
        mTvConfirmContent.setText(contentResId);
        mTvConfirmSure.setOnClickListener(clickListener);
        mTvConfirmSure.setText(R.string.hy_pbm_confirm);
    }

}
