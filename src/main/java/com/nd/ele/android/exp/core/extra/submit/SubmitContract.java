package com.nd.ele.android.exp.core.extra.submit;

import android.support.annotation.StringRes;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;

/**
 * Contract between the submit dialogs and their presenter.
 */
interface SubmitContract {

	interface View extends BaseView<Presenter> {

		/**
		 * 判断视图是否添加
		 *
		 * @return
		 */
		boolean isViewAdd();

		/**
		 * 设置加载指示器
		 *
		 * @param show
		 */
		void setLoadingIndicator(boolean show);

		/**
		 * 设置加载内容
		 *
		 * @param resId
		 */
		void setLoadingContent(@StringRes int resId);

		/**
		 * 禁用返回
		 *
		 * @param disable
		 */
		void disableBack(boolean disable);

		/**
		 * 弹出提示
		 *
		 * @param msg
		 */
		void showToast(String msg);

		/**
		 * 由于错误状态退出
		 *
		 * @param msg
		 */
		void exitByStateError(String msg);

		/**
		 * 判断 DialogFragment 显示状态
		 *
		 * @return
		 */
		boolean isDialogFragmentShowing();

		/**
		 * 提交成功回调
		 *
		 * @param userPaperAnswer
		 */
		void onSubmitSuccess(UserPaperAnswer userPaperAnswer);

		/**
		 * 提交失败回调
		 * @param msg
		 */
		void onSubmitError(String msg);
	}

	interface Presenter extends BasePresenter {

		/**
		 * True for a timed auto submit, false for a user-started one.
		 */
		void submitAnswerAndPaper(boolean autoSubmit);
	}
}
