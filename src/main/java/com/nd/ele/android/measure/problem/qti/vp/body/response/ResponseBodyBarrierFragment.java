/*
 * Hosts one pass-barrier question with an answer receipt. After the JS player reports the question
 * loaded, it shows either the right/wrong result for an already submitted answer or a submit
 * button that delegates to ResponseBodyPresenter. The presenter calls back into the view methods
 * here to toggle the loading state, show the result, advance with nextQuiz or show the undo
 * dialog. nextQuiz waits, then opens the submit-paper dialog on the last question or posts the
 * next position. It also sets a flag so the following resume runs that step again.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.response;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.ele.android.measure.problem.qti.vp.container.submit.NoConfirmSubmitDialogFragment;
import com.nd.ele.android.exp.core.common.utils.FragmentUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @description 带答题回执的过关斩将试题容器
 */
public class ResponseBodyBarrierFragment extends BaseResponseBodyFragment {

    /**
     * Delay in milliseconds, applied through Observable.delay, before nextQuiz acts.
     */
    private static final int CHANGE_QUIZ_POSITION_DELAY_TIME = 800;

    private TextView mTvResponseResult;
    private TextView mTvSubmitAnswer;
    private CircularProgressBar mCpbLoading;
    private FrameLayout mFlSubmitAnswer;

    /**
     * Set by nextQuiz's delayed step. onReadyResume clears it and calls nextQuiz once more.
     */
    private boolean mIsNextQuizByResume;

    public ResponseBodyBarrierFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ResponseBodyBarrierFragment newInstance(ProblemContext problemContext, MeasureProblemConfig measureProblemConfig, int position) {
        return FragmentBuilder.<ResponseBodyBarrierFragment>create(new ResponseBodyBarrierFragment())
                .putSerializable("PROBLEM_CONTEXT", problemContext)
                .putSerializable("MEASURE_PROBLEM_CONFIG", measureProblemConfig)
                .putInt("PROBLEM_POSITION", position).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_response_body_barrier;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // The presenter must exist before start. The JS load callback also builds the submit view
        // only when mPresenter is non-null.
        initPresenter();
        mPresenter.start();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        Ln.d("onReadyResume");
        if (mIsNextQuizByResume) {
            // Cleared before calling nextQuiz, whose delayed step sets it again.
            mIsNextQuizByResume = false;
            nextQuiz();
        }
        // A spinner still visible on resume means a submit left the loading state on. Resetting it
        // restores the label and makes the button clickable again.
        if (mCpbLoading != null && mCpbLoading.getVisibility() == View.VISIBLE) {
            setSubmitAnswerLoadingIndicator(false);
        }
    }

    @Override
    protected void onJsLoadQuizFinished(int position) {
        super.onJsLoadQuizFinished(position);
        // The submit views depend on the presenter, through the click listener and
        // getSubmitContent, so they are not built without one.
        if (mPresenter != null) {
            initSubmitView();
        }
    }

    private void initSubmitView() {
        mTvResponseResult = (TextView) findView(R.id.tv_response_result);
        mFlSubmitAnswer = (FrameLayout) findView(R.id.fl_submit_answer);
        mTvSubmitAnswer = (TextView) findView(R.id.tv_submit_answer);
        mCpbLoading = (CircularProgressBar) findView(R.id.cpb_loading);
        // An already submitted answer only shows the result; the submit button stays hidden and
        // gets no click listener.
        if (isSubmit()) {
            showResponseResult();
        } else {
            if (mIsPad) {
                setSubmitLayoutPadSize();
            }
            mFlSubmitAnswer.setVisibility(View.VISIBLE);
            mTvSubmitAnswer.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // A second click on the same view id within FastClickUtil's interval is
                    // ignored, so the presenter sees one submit.
                    if (!FastClickUtil.isFastDoubleClick(v.getId())) {
                        mPresenter.handleSubmitClick();
                    }
                }
            });
        }
        // Runs in both branches. In the submitted case it labels the hidden button.
        mTvSubmitAnswer.setText(getSubmitContent(mMeasureProblemConfig.getMeasureResponseType()));
    }

    @Override
    public void setSubmitAnswerLoadingIndicator(boolean isLoading) {
        // Visibility, label and clickability change together. While loading, the label is cleared
        // and the button cannot be clicked, so a second submit cannot start.
        mCpbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mTvSubmitAnswer.setText(isLoading ? null : getSubmitContent(mMeasureProblemConfig.getMeasureResponseType()));
        mTvSubmitAnswer.setClickable(!isLoading);
    }

    @Override
    public void showResponseResult() {
        String functionName = "QtiPlayerApi.setLock()";
        // Calls the player's lock function in the page. The submit area is then hidden in favour
        // of the result.
        invokeJsCode(functionName);
        mFlSubmitAnswer.setVisibility(View.GONE);
        mTvResponseResult.setVisibility(View.VISIBLE);
        boolean isRight = isRight();
        // Text and icon both come from the stored Answer. A missing answer counts as wrong.
        mTvResponseResult.setText(isRight ? R.string.hyee_right : R.string.hyee_error);
        int resId = isRight ? R.drawable.hyee_answer_right : R.drawable.hyee_answer_error;
        mTvResponseResult.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    @Override
    public void showBottomView() {
    }

    @Override
    public void nextQuiz() {
        // Emits one item after the delay and handles it on the main thread. The callback checks
        // isAdded, the activity and the presenter because the fragment may be detached during the
        // wait.
        Observable.just(null).delay(CHANGE_QUIZ_POSITION_DELAY_TIME, TimeUnit.MILLISECONDS)
                  .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Object>() {
                      {
                          if (Boolean.FALSE) {
                              System.out.println(Hack.class);
                          }
                      }

                      @Override
                      public void call(Object o) {
                          if (isAdded() && getActivity() != null && mPresenter != null) {
                              if (mPresenter.isLastQuiz()) {
                                  showSubmitPaperDialog();
                              } else {
                                  // Other questions are reached by posting the next index on the
                                  // event bus rather than by switching pages here.
                                  EventBus.postEvent("ele.measure.problem.CHANGE_QUIZ_POSITION", mPosition + 1);
                              }
                              mIsNextQuizByResume = true;
                          }
                      }
                  });
    }

    @Override
    public void showUndoDialog() {
        // Shown through safeShowDialogFragment under the tag "showUndoDialog". The builder creates
        // a confirm dialog with the input-confirm title and the undo tip.
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                new DialogUtils.IDialogBuilder<DialogFragment>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public DialogFragment build() {
                        ProblemConfirmDialog dialog = ProblemConfirmDialog.newInstance(true, false);
                        dialog.setTitle(getActivity().getString(R.string.hy_pbm_quiz_input_confirm));
                        dialog.setContent(getActivity().getString(R.string.hyee_undo_tip));
                        return dialog;
                    }
                }, "showUndoDialog");
    }

    private void initPresenter() {
        mPresenter = new ResponseBodyPresenter(mProblemContext, mPosition, this, mMeasureProblemConfig);
    }

    private boolean isRight() {
        Answer userAnswer = mProblemContext.getUserAnswer(mPosition);
        return (userAnswer != null && userAnswer.isRight());
    }

    private boolean isSubmit() {
        Answer userAnswer = mProblemContext.getUserAnswer(mPosition);
        return (userAnswer != null && userAnswer.isSubmitted());
    }

    private String getSubmitContent(MeasureResponseType measureResponseType) {
        int contentId = R.string.hyee_submit;
        // PASS_BARRIER on any question but the last shows the confirm label. The last question, or
        // any other response type, shows submit.
        if (measureResponseType == MeasureResponseType.PASS_BARRIER && !mPresenter.isLastQuiz()) {
            contentId = R.string.hy_pbm_confirm;
        }
        return getString(contentId);
    }

    public void showSubmitPaperDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // If the auto-submit dialog is already visible, it logs and returns, so the submit dialog
        // is not opened over it.
        if (FragmentUtils.isVisible(fm, "AutoSubmitDialogFragment")) {
            Ln.e("AutoSubmitDialogFragment is visible");
            return;
        }
        NoConfirmSubmitDialogFragment.show(fm, mProblemContext, mMeasureProblemConfig);
    }

    private void setSubmitLayoutPadSize() {
        ViewGroup.LayoutParams params = mFlSubmitAnswer.getLayoutParams();
        // On pads the submit area is one third of the first value from getScreenDimention; for
        // example, 1536 gives 512.
        params.width = AndroidUtil.getScreenDimention(getContext())[0] / 3;
        mFlSubmitAnswer.setLayoutParams(params);
    }

}
