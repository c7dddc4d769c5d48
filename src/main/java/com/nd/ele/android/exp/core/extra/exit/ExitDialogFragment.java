/*
 * Shows the exit confirmation dialog for a paper and drives the exit through ExitPresenter. The
 * arguments put into the bundle in showDialog use the same keys as the @Restore fields, which is
 * how the problem context, config and optional text reach this instance. Confirming either asks
 * once more, when an attachment upload is still active, or hands control to the presenter. The
 * presenter shows the loading panel while answers are saved and calls onExit once the save ends or
 * when nothing is left to save. onExit dismisses the dialog and posts a bus event for the player
 * activity, and onDetach unsubscribes the presenter.
 */
package com.nd.ele.android.exp.core.extra.exit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.extra.helper.UserAnswerHelper;
import com.nd.ele.android.exp.core.extra.photo.CsUploadPhoto;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.List;

/**
 * 退出dialog
 */
public class ExitDialogFragment extends BaseCoreDialogFragment implements ExitContract.View {
    public static final String TAG = "ExitDialogFragment";
    public static final String PROBLEM_CONTEXT = "problem_context";
    public static final String EXP_CORE_CONFIG = "exp_core_config";
    public static final String CONTENT = "content";

    private Button mBtnConfirmCancel;
    private Button mBtnConfirmSure;
    private RelativeLayout mRlLoading;
    private TextView mTvConfirmTitle;
    private TextView mTvConfirmContent;
    private TextView mTvLoadingContent;
    private LinearLayout mLlConfirm;

    @Restore(PROBLEM_CONTEXT)
    private ProblemContext mProblemContext;
    @Restore(EXP_CORE_CONFIG)
    private ExpCoreConfig mExpCoreConfig;
    @Restore(CONTENT)
    private String mContent;

    private ExitContract.Presenter mPresenter;

    /**
     * True when no upload task is active. It is set in initView and turned to true by the first
     * confirm tap, so the next tap exits.
     */
    private boolean mAttachmentUploadDone = true;

    /**
     * Public entry with no custom text, so the body falls back to the undone-count message built
     * by getContent.
     */
    public static void showDialog(FragmentManager fm, final ProblemContext problemContext, final ExpCoreConfig expCoreConfig) {
        showDialog(fm, problemContext, expCoreConfig, null);
    }

    private static void showDialog(FragmentManager fm, final ProblemContext problemContext, final ExpCoreConfig expCoreConfig, final String content) {
        DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return FragmentBuilder.create(new ExitDialogFragment())
                        .putSerializable(PROBLEM_CONTEXT, problemContext)
                        .putSerializable(EXP_CORE_CONFIG, expCoreConfig)
                        .putString(CONTENT, content)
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
        initPresenter();
        initView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter clears its subscriptions and drops any pending submit listener, so a save
        // that finishes after detach does not reach this view.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }


    private void initPresenter() {
        mPresenter = new ExitPresenter(this, SchedulerProvider.getInstance(), mProblemContext, mExpCoreConfig);
    }

    protected void initView() {
        mLlConfirm = findView(R.id.ll_confirm);
        mTvConfirmTitle = findView(R.id.tv_confirm_title);
        mTvConfirmContent = findView(R.id.tv_confirm_content);
        mBtnConfirmCancel = findView(R.id.btn_confirm_cancel);
        mBtnConfirmSure = findView(R.id.btn_confirm_sure);
        mRlLoading = findView(R.id.rl_loading);
        mTvLoadingContent = findView(R.id.tv_loading_content);

        // Checked once, when the view is built; uploads that end later do not change the text
        // until the user taps confirm.
        mAttachmentUploadDone = isAttachmentUploadDone();

        mTvConfirmTitle.setText(R.string.ele_exp_core_exit);
        // With an active upload, the first message is a warning instead of the exit text.
        if (mAttachmentUploadDone) {
            mTvConfirmContent.setText(mContent != null ? mContent : getContent());
        } else {
            mTvConfirmContent.setText(getString(R.string.ele_exp_core_exit_confirm));
        }

        mBtnConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit path: record the exit for the session's analytics, then let the presenter
                // save pending answers.
                if (mAttachmentUploadDone) {
                    ExamPlayerAnalyticsUtil.exit(mExpCoreConfig.getSessionId());
                    mPresenter.start();
                } else {
                    // A first tap during an active upload only acknowledges the warning: the flag
                    // is set and the normal exit text is shown, so the next tap exits even if the
                    // upload is still running.
                    mAttachmentUploadDone = true;
                    mTvConfirmContent.setText(mContent != null ? mContent : getContent());
                }
            }
        });
    }

    /**
     * Returns false as soon as any task of the cached upload session is active; a null or empty
     * task list counts as done.
     */
    private boolean isAttachmentUploadDone() {
        boolean uploadDone = true;

        String uploadSession = ExpCacheManager.getInstance().getUploadSession();
        List<UploadTask> uploadTaskList = CsUploadPhoto.getUploadTask(uploadSession);
        if (uploadTaskList != null && !uploadTaskList.isEmpty()) {
            for (UploadTask task : uploadTaskList) {
                // STATE_ACTIVE: task is still uploading
                if (task.getState() == UploadTask.STATE_ACTIVE) {
                    uploadDone = false;
                    break;
                }
            }
        }

        return uploadDone;
    }

    /**
     * Builds the exit message from the paper's undone count. A positive count fills the undo
     * template and colours the number, while zero or less uses the done message.
     */
    private SpannableString getContent() {
        SpannableString content;
        int count = UserAnswerHelper.getPaperUndoCount(mProblemContext);
        if (count > 0) {
            String content_string = AppContextUtil.getString(R.string.ele_exp_core_exit_undo, count);
            content = new SpannableString(content_string);
            // The span starts at the placeholder's index in the raw template and is as long as the
            // count's digits. For example, with the placeholder at index 4 and a count of 12, the
            // span covers characters 4 and 5. This holds only while formatting leaves the text
            // before the placeholder unchanged.
            int startPosition = AppContextUtil.getString(R.string.ele_exp_core_exit_undo).indexOf("%1$d");
            content.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_core_undo_count)),
                    startPosition, startPosition + String.valueOf(count).length(), 33);//第二个参数，如其值为3，则表示第三个字符之后，第三个参数类似
        } else {
            content = new SpannableString(AppContextUtil.getString(R.string.ele_exp_core_exit_done));
        }
        return content;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Showing the loading panel hides the confirm panel; hiding the loading panel leaves the
        // confirm panel hidden.
        if (active) {
            mRlLoading.setVisibility(View.VISIBLE);
            mLlConfirm.setVisibility(View.GONE);
        } else {
            mRlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingContent(int contentId) {
        mTvLoadingContent.setText(contentId);
    }

    @Override
    public void onSaveSuccess() {
        // Success and failure end the same way: the dialog exits whether or not the answers were
        // saved.
        onExit();
    }

    @Override
    public void onSaveFail() {
        onExit();
    }

    @Override
    public void onExit() {
        ExpLog.iLocal(TAG, "action=onExit");
        // Dismisses first, then posts the finish event for the player activity on the bus.
        dismiss();
        EventBus.postEvent("ele.exp.core.ON_DELAY_FINISH_PAPER_PLAYER_ACTIVITY", 200);
    }


}
