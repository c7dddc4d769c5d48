/*
 * Shared base for the submit dialogs, implementing the view side of SubmitContract. afterCreate
 * builds a SubmitPresenter from the restored ProblemContext and ExpCoreConfig plus the data layer
 * and schedulers, then looks up the views. Subclasses override initView, calling super first,
 * supply the success and error callbacks, and may start submission after super.afterCreate. The
 * layout holds a confirm panel and a loading panel that callers switch between, and the
 * presenter's subscriptions end in onDetach.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public abstract class BaseSubmitDialogFragment extends BaseCoreDialogFragment implements SubmitContract.View{

	protected LinearLayout mLlConfirm;
	protected TextView mTvConfirmTitle;
	protected TextView mTvConfirmContent;
	protected Button mBtnConfirmCancel;
	protected Button mBtnConfirmSure;
	protected RelativeLayout mRlLoading;
	protected TextView mTvLoadingContent;

	/**
	 * Filled from the fragment arguments, so every builder stores these values under exactly these
	 * keys.
	 */
	@Restore("problem_context") protected ProblemContext mProblemContext;
	@Restore("exp_core_config") protected ExpCoreConfig mExpCoreConfig;

	protected SubmitContract.Presenter mPresenter;

	/**
	 * Read when a key arrives rather than when the listener is set.
	 */
	protected boolean mDisableBack;

	@Override
	protected int getLayoutId() {
		return R.layout.ele_exp_core_dialog_loading_and_confirm;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		initPresenter();
		initView();
	}

	@Override
	public void onDetach() {
		if (mPresenter != null) {
			mPresenter.unSubscribe();
		}
		super.onDetach();
	}

	@Override
	public boolean isViewAdd() {
		return isAdded();
	}

	@Override
	public void setLoadingIndicator(boolean active) {
		if (active) {
			mRlLoading.setVisibility(View.VISIBLE);
			// Showing loading hides the confirm panel; hiding loading leaves the confirm panel
			// hidden until a subclass shows it.
			mLlConfirm.setVisibility(View.GONE);
		} else {
			mRlLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void setLoadingContent(@StringRes int contentId) {
		mTvLoadingContent.setText(contentId);
	}

	@Override
	public void disableBack(boolean disable) {
		mDisableBack = disable;
		// Each call replaces the dialog's key listener. Returning true consumes only the back key
		// while disabled; every other key passes through.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK && mDisableBack;
			}
		});
		// Outside taps cancel the dialog only while back is enabled.
		getDialog().setCanceledOnTouchOutside(!mDisableBack);
	}

	@Override
	public void showToast(String msg) {
		showMessage(msg);
	}

	@Override
	public void exitByStateError(String msg) {
		// A null or empty message falls back to the generic restart text; the host activity is
		// then finished, not just the dialog.
		showMessage(TextUtils.isEmpty(msg) ?
				getString(R.string.ele_exp_core_submit_error_and_restart) : msg);
		getActivity().finish();
	}

	@Override
	public boolean isDialogFragmentShowing() {
		// The null check comes before isShowing, so a fragment without a dialog reports false
		// instead of throwing.
		return isAdded() && getDialog() != null && getDialog().isShowing() && isResumed();
	}

	private void initPresenter() {
		mPresenter = new SubmitPresenter(this, ExpDataLayerHelper.INSTANCE.getDataLayer(),
				SchedulerProvider.getInstance(), mProblemContext, mExpCoreConfig);
	}

	/**
	 * The casts require the layout's ids to be bound to these widget types.
	 */
	protected void initView() {
		mLlConfirm = (LinearLayout) findView(R.id.ll_confirm);
		mTvConfirmTitle = (TextView) findView(R.id.tv_confirm_title);
		mTvConfirmContent = (TextView) findView(R.id.tv_confirm_content);
		mBtnConfirmCancel = (Button) findView(R.id.btn_confirm_cancel);
		mBtnConfirmSure = (Button) findView(R.id.btn_confirm_sure);

		mRlLoading = (RelativeLayout) findView(R.id.rl_loading);
		mTvLoadingContent = (TextView) findView(R.id.tv_loading_content);
	}

	protected void postSubmitSuccessEvent(UserPaperAnswer userPaperAnswer) {
		// Calls ConsumeUtils.iEnd for core_submit_paper, fires the two app-level events, posts the
		// success through ExpExtraEventProvider, and only then dismisses.
		ConsumeUtils.iEnd("core_submit_paper");
        sendSdpSubmitSuccessEvent(userPaperAnswer);
        sendSubmitSuccessSdpEventToOralTraining(getContext());
		ExpExtraEventProvider.postSubmitSuccess(userPaperAnswer);
		dismiss();
	}

	/**
	 * 触发测试完成事件
	 * @param context
	 */
	public static void sendSubmitSuccessSdpEventToOralTraining(Context context){

		// Sends a fixed type value of 2 with the measure-finish event.
		MapScriptable param = new MapScriptable();
		param.put("type", 2);

		AppFactory.instance ().triggerEvent(context , "ele.measure.ON_MEASURE_FINISH" , param);

	}

    private void sendSdpSubmitSuccessEvent(UserPaperAnswer userPaperAnswer) {
        // The latest answer time comes from UserPaperAnswer's helper and is sent as a string.
        String finialLatestAnswerTime = UserPaperAnswer.getFinialLatestAnswerTimeStr(userPaperAnswer);
        MapScriptable param = new MapScriptable();
        param.put("latest_answer_time", finialLatestAnswerTime);
        AppFactory.instance().triggerEvent(getContext(), "ele_exp_core_submit_success", param);
    }
}
