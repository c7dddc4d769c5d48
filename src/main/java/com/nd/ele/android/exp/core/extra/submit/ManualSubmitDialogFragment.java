/*
 * Asks the user to confirm a manual submission, fitting the message and buttons to the state found
 * when the view is built. initManualSubmitPaperType picks one of three states and getContent
 * renders its text. Depending on the state, the sure button dismisses, advances the state, or
 * calls the presenter with autoSubmit false. Success posts the submit events and dismisses; an
 * error shows the message and dismisses.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.extra.helper.UserAnswerHelper;
import com.nd.ele.android.exp.core.extra.photo.CsUploadPhoto;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.List;

public class ManualSubmitDialogFragment extends BaseSubmitDialogFragment {

	public static final String TAG = "ManualSubmitDialogFragment";
	/**
	 * Set in initView. Afterwards only the sure button changes it, moving ATTACHMENT_UPLOADING to
	 * DEFAULT.
	 */
	private int mManualSubmitPaperType = ManualSubmitPaperType.DEFAULT;

	public static class ManualSubmitPaperType {
		/**
		 * 默认提交状态
		 */
		public static final int DEFAULT = 0;
		/**
		 * 必答题未答完
		 */
		public static final int MUST_ANSWER_UNDO = 1;
		/**
		 * 附件上传中
		 */
		public static final int ATTACHMENT_UPLOADING = 2;
	}

	public static void showDialog(FragmentManager fragmentManager, final ProblemContext problemContext,
								  final ExpCoreConfig coreConfig) {
		// The fragment is created through the builder callback and shown under TAG.
		DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {
			@Override
			public DialogFragment build() {
				return newInstance(problemContext, coreConfig);
			}
		}, TAG);
	}

	private static DialogFragment newInstance(ProblemContext context, ExpCoreConfig coreConfig) {
		return (DialogFragment) FragmentBuilder.create(new ManualSubmitDialogFragment())
				.putSerializable("problem_context", context)
				.putSerializable("exp_core_config", coreConfig)
				.build();
	}

	@Override
	protected void initView() {
		super.initView();
		initManualSubmitPaperType();
		mTvConfirmTitle.setText(R.string.ele_exp_core_submit);
		mTvConfirmContent.setText(getContent());
		mBtnConfirmCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mBtnConfirmSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickConfirmSureBtn();
			}
		});
	}

	private void initManualSubmitPaperType() {
		// The order sets precedence: an active upload wins even when required questions are
		// unanswered, and the required check runs only when nothing is uploading.
		if (isAttachmentUploading()) {
			mManualSubmitPaperType = ManualSubmitPaperType.ATTACHMENT_UPLOADING;
		} else if (UserAnswerHelper.isMustAnswerUndo(mProblemContext)) {
			// Cancel is hidden in this state, so the sure button, which only dismisses, is the way
			// out.
			mBtnConfirmCancel.setVisibility(View.GONE);
			mManualSubmitPaperType = ManualSubmitPaperType.MUST_ANSWER_UNDO;
		} else {
			mManualSubmitPaperType = ManualSubmitPaperType.DEFAULT;
		}
	}

	@Override
	public void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
		postSubmitSuccessEvent(userPaperAnswer);
	}

	@Override
	public void onSubmitError(String msg) {
		showMessage(msg);
		dismiss();
	}

	private void clickConfirmSureBtn() {
		switch (mManualSubmitPaperType) {
			case ManualSubmitPaperType.MUST_ANSWER_UNDO:
				dismiss();
				break;
			// The first press after the upload warning switches to the default prompt with its
			// unanswered count; a second press submits.
			case ManualSubmitPaperType.ATTACHMENT_UPLOADING:
				mManualSubmitPaperType = ManualSubmitPaperType.DEFAULT;
				mTvConfirmContent.setText(getContent());
				break;
			case ManualSubmitPaperType.DEFAULT:
			default:
				// False marks a user-started submission, unlike the automatic dialog.
				mPresenter.submitAnswerAndPaper(false);
				break;
		}
	}

	private SpannableString getContent() {
		SpannableString content;
		switch (mManualSubmitPaperType) {
			case ManualSubmitPaperType.MUST_ANSWER_UNDO:
				content = new SpannableString(getString(R.string.ele_exp_core_must_answer_undo));
				break;
			case ManualSubmitPaperType.ATTACHMENT_UPLOADING:
				content = new SpannableString(getString(R.string.ele_exp_core_submit_confirm));
				break;
			case ManualSubmitPaperType.DEFAULT:
			default:
				content = getDefaultContent();
				break;
		}
		return content;
	}

	private SpannableString getDefaultContent() {
		int undoCount = UserAnswerHelper.getPaperUndoCount(mProblemContext);
		SpannableString content;
		if (undoCount > 0) {
			String srcStr = AppContextUtil.getString(R.string.ele_exp_core_submit_undo, undoCount);
			content = new SpannableString(srcStr);
			// The highlight starts where %1$d sits in the raw template and spans the count's
			// digits: for a count of 12 it covers 2 characters from that index. This assumes
			// formatting shifts no text before the placeholder, and the template must contain
			// %1$d, since otherwise indexOf gives -1.
			int startPosition = AppContextUtil.getString(R.string.ele_exp_core_submit_undo).indexOf("%1$d");
    		content.setSpan(new ForegroundColorSpan(
    				AppContextUtil.getColor(R.color.ele_exp_core_undo_count)),
					startPosition, startPosition + String.valueOf(undoCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // A count of zero or less shows the all-done text with no highlight.
            content = new SpannableString(AppContextUtil.getString(R.string.ele_exp_core_submit_done));
        }
		return content;
	}

	private boolean isAttachmentUploading() {
		String csUploadSession = ExpCacheManager.getInstance().getUploadSession();
		List<UploadTask> csTasks = CsUploadPhoto.getUploadTask(csUploadSession);
		// A null or empty task list counts as not uploading; one task in the active state is
		// enough to return true.
		if (csTasks != null && !csTasks.isEmpty()) {
			for (UploadTask task : csTasks) {
				// STATE_ACTIVE: uploading
				if (task.getState() == UploadTask.STATE_ACTIVE) {
					return true;
				}
			}
		}
		return false;
	}
}
