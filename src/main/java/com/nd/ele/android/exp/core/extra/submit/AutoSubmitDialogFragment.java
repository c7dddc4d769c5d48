/*
 * Submits the paper as soon as the dialog is created, passing true for autoSubmit, while only the
 * loading panel shows. On success a confirmation appears whose single button fires the success
 * events and dismisses. On failure it shows the message with a retry button that submits again and
 * an exit button that finishes the host activity, and it locks the back key and outside taps so
 * one of the two must be chosen.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

public class AutoSubmitDialogFragment extends BaseSubmitDialogFragment {

	public static final String TAG = "AutoSubmitDialogFragment";

	/**
	 * Only builds the fragment; the caller must show it. The argument keys match the restored
	 * fields in the base class.
	 */
	public static DialogFragment newInstance(ProblemContext context, ExpCoreConfig coreConfig) {
		return (DialogFragment) FragmentBuilder.create(new AutoSubmitDialogFragment())
				.putSerializable("problem_context", context)
				.putSerializable("exp_core_config", coreConfig)
				.build();
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// Must run first: the base creates the presenter and finds the views, so mPresenter is
		// null until it returns.
		super.afterCreate(savedInstanceState);
		mPresenter.submitAnswerAndPaper(true);
	}

	@Override
	protected void initView() {
		super.initView();
		mLlConfirm.setVisibility(View.GONE);
		mRlLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSubmitSuccess(final UserPaperAnswer userPaperAnswer) {
		// The success events wait for the button press, so the result stays on screen until
		// acknowledged.
		mRlLoading.setVisibility(View.GONE);
		mLlConfirm.setVisibility(View.VISIBLE);
		mTvConfirmTitle.setText(R.string.ele_exp_core_auto_submit);
		mTvConfirmContent.setText(R.string.ele_exp_core_auto_submit_success);
		mBtnConfirmSure.setText(R.string.ele_exp_core_confirm);
		mBtnConfirmSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postSubmitSuccessEvent(userPaperAnswer);
			}
		});
		mBtnConfirmCancel.setVisibility(View.GONE);
	}

	@Override
	public void onSubmitError(String msg) {
		mRlLoading.setVisibility(View.GONE);
		mLlConfirm.setVisibility(View.VISIBLE);
		mTvConfirmTitle.setText(R.string.ele_exp_core_auto_submit);
		mTvConfirmContent.setText(msg);
		mBtnConfirmSure.setText(R.string.ele_exp_core_retry);
		mBtnConfirmSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.submitAnswerAndPaper(true);
			}
		});
		mBtnConfirmCancel.setText(R.string.ele_exp_core_exit);
		mBtnConfirmCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		disableBack(true);
	}
}
