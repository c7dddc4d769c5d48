/*
 * Submits at once without asking, passing false for autoSubmit, and shows only the loading panel
 * while the presenter works. Success posts the submit events and dismisses through the base. An
 * error shows the message and dismisses, with no retry.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 直接提交，不需要弹出确认框
 */
public class NoConfirmSubmitDialogFragment extends BaseSubmitDialogFragment {

	public static final String TAG = "NoConfirmSubmitDialogFragment";

	public static void showDialog(FragmentManager fragmentManager, final ProblemContext context,
								  final ExpCoreConfig coreConfig) {
		DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {
			@Override
			public DialogFragment build() {
				return (DialogFragment) FragmentBuilder.create(new NoConfirmSubmitDialogFragment())
				.putSerializable("problem_context", context)
				.putSerializable("exp_core_config", coreConfig)
				.build();
			}
		}, TAG);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// Runs after super, so the presenter and views already exist when submission starts.
		super.afterCreate(savedInstanceState);
		mPresenter.submitAnswerAndPaper(false);
	}

	@Override
	protected void initView() {
		super.initView();
		mRlLoading.setVisibility(View.VISIBLE);
		mLlConfirm.setVisibility(View.GONE);
	}

	@Override
	public void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
		postSubmitSuccessEvent(userPaperAnswer);
	}

	@Override
	public void onSubmitError(String msg) {
		// Unlike the automatic dialog, a failure offers no retry button, and the host activity
		// stays open.
		showMessage(msg);
		dismiss();
	}
}
