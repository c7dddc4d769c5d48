package com.nd.ele.android.measure.problem.view.bar.title;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.view.card.ExamCardPpwHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.ToastUtil;

/**
 * The title bar above a measure's quizzes on the problem page (the bar factory's header): it
 * takes the page's configuration from its arguments, reaches the drama through the page (its
 * NotifyListener) and shows the quiz position, the answer card, messages and a loading dialog.
 */
public abstract class ExamBaseTitleBarExtra extends Fragment {

    protected MeasureProblemConfig mMeasureProblemConfig;
    private ProblemContext mProblemContext;
    private View mContentView;
    private ExamCardPpwHelper mAnswerCard;
    private ProgressDialog mLoadingDialog;

    public void setProblemContext(ProblemContext problemContext) {
        mProblemContext = problemContext;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMeasureProblemConfig = (MeasureProblemConfig) getArguments().getSerializable("MEASURE_PROBLEM_CONFIG");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mContentView;
    }

    protected void setContentView(int layoutId) {
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) mContentView.findViewById(id);
    }

    /** The configuration an event of the drama carries (after the exam's session started), or null. */
    protected MeasureProblemConfig getMeasureProblemConfig(IEvent event) {
        return (MeasureProblemConfig) event.getData().getSerializable("MEASURE_PROBLEM_CONFIG");
    }

    protected void showMessage(String message) {
        ToastUtil.toast(getActivity(), message);
    }

    protected void showLoadingDialog(int messageId, boolean cancelable) {
        dismissLoadingDialog();
        mLoadingDialog = ProgressDialog.show(getActivity(), null, getString(messageId), true, cancelable);
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    protected NotifyListener getNotifyListener() {
        return (NotifyListener) getActivity();
    }

    protected ProblemContext getProblemContext() {
        return mProblemContext;
    }

    protected void registerDramaViewer(DramaViewer dramaViewer) {
        getNotifyListener().registerViewer(dramaViewer);
    }

    protected void postEvent(String eventName) {
        postEvent(FlowEvent.create(eventName));
    }

    protected void postEvent(IEvent event) {
        getNotifyListener().postEvent(event);
    }

    /** Shows "position of count", the position's number coloured. */
    protected void updateQuizPosition(TextView textView, int position) {
        int currentPosition = position + 1;
        SpannableString text = new SpannableString(AppContextUtil.getString(R.string.hyee_quiz_current_position,
                currentPosition, mProblemContext.getCurrentQuizCount()));
        text.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.hyee_quiz_cur_position)), 0,
                String.valueOf(currentPosition).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    protected void showAnswerCard(View anchor) {
        if (isAnswerCardShowing()) {
            return;
        }
        mAnswerCard = new ExamCardPpwHelper(getActivity(), getNotifyListener().getCurrentQuizPosition(),
                mProblemContext, ExamCacheManager.getInstance().getAnswerCardInfoList(),
                mMeasureProblemConfig.getMeasureModuleType());
        mAnswerCard.show(anchor, R.style.HyPbmAnimFromRight);
    }

    protected boolean isAnswerCardShowing() {
        return mAnswerCard != null && mAnswerCard.getAnswerCardPopupWindow().isShowing();
    }

    protected void dismissAnswerCard() {
        if (mAnswerCard != null) {
            mAnswerCard.getAnswerCardPopupWindow().dismiss();
        }
    }

    /** What the bar does with an error of the drama. */
    protected abstract void handleCommonError(ProblemErrorEntry problemErrorEntry);

    /** The bar's viewer of the drama: hands its errors to {@link #handleCommonError}. */
    protected class BaseTitleBarDramaViewer extends DramaViewer {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            if ("problem.core.ON_ERROR".equals(event.getName())) {
                handleCommonError((ProblemErrorEntry) event.getData().getSerializable("problem.core.PROBLEM_ERROR_ENTRY"));
            }
        }
    }
}
