/*
 * Shows the preparation page for an exercise on top of the general prepare fragment, adding a
 * total-score label and a spinner on the start button. When the prepare config asks for progress
 * sync, startResponse shows the spinner and branches on the exam status. It either calls the
 * prepare service first or fires the exercise-start app event straight away. It then waits for the
 * sync success or error events, which hide the spinner and either open the response through the
 * base class or show a toast. Without progress sync, starting is left entirely to the base
 * fragment.
 */
package com.nd.hy.android.e.exam.center.main.view.prepare.exercise;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.body.PrepareExamBody;
import com.nd.hy.android.e.exam.center.main.common.config.PrepareConfig;
import com.nd.hy.android.e.exam.center.main.utils.ExamCenterAnalyticsUtil;
import com.nd.hy.android.e.exam.center.main.utils.NumberUtils;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.SchedulerProvider;
import com.nd.hy.android.e.exam.center.main.view.prepare.base.BaseGeneralPrepareFragment;
import com.nd.hy.android.e.exam.center.main.view.prepare.base.BasePreparePresenter;
import com.nd.hy.android.e.exam.center.main.view.widget.ExamSimpleHeader;
import com.nd.hy.android.e.exam.center.main.view.widget.LoadingAndTipView;
import com.nd.hy.android.e.exam.center.main.view.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.velsavan.android.rt.RichTextView;

import rx.functions.Action1;

/**
 * 练习准备页面Fragment
 */
public class ExercisePrepareFragment extends BaseGeneralPrepareFragment {
    private TextView mTvPassScore;
    private CircularProgressBar mCpbResponseLoading;

    public ExercisePrepareFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The config goes into the fragment arguments as a serializable value, so it comes back when
     * the fragment is recreated.
     */
    public static ExercisePrepareFragment newInstance(PrepareConfig prepareConfig) {

        return FragmentBuilder.create(new ExercisePrepareFragment())
                              .putSerializable("PREPARE_CONFIG", prepareConfig)
                              .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_exercise_prepare;
    }

    @Override
    protected BasePreparePresenter getPresenter() {
        // mExamId is read when the presenter is built, so it must already be set by the time the
        // base class asks for the presenter.
        return new ExercisePreparePresenter(getDataLayer().getExamCenterService(), this, SchedulerProvider.getInstance(), mExamId);
    }

    protected void initView() {
        // The base views are bound first; the two fields below exist only in the exercise layout.
        super.initView();
        mTvPassScore = (TextView) findView(R.id.tv_pass_score);
        mCpbResponseLoading = (CircularProgressBar) findView(R.id.pb_exam_statue_loading);
    }

    @Override
    public void showEnrollRejectOpinion(String opinionContent) {

    }

    @Override
    public ExamSimpleHeader getSimpleHeader() {
        return (ExamSimpleHeader) findView(R.id.sh_header);
    }

    @Override
    public LoadingAndTipView getLoadingAndTipView() {
        return (LoadingAndTipView) findView(R.id.view_loading_and_tip);
    }

    @Override
    public SwipeRefreshLayoutPlus getSwipeRefreshLayout() {
        return (SwipeRefreshLayoutPlus) findView(R.id.srl_prepare);
    }

    @Override
    public ScrollView getScrollViewContainer() {
        return (ScrollView) findView(R.id.sv_description);
    }

    @Override
    public TextView getResponseRanking() {
        return (TextView) findView(R.id.tv_response_ranking);
    }

    @Override
    public TextView getPblRanking() {
        return null;
    }

    @Override
    public TextView getResponseHistory() {
        return (TextView) findView(R.id.tv_response_history);
    }

    @Override
    public TextView getResponse() {
        return (TextView) findView(R.id.tv_response);
    }

    @Override
    public int getEnrollContainerId() {
        return 0;
    }

    @Override
    public FrameLayout getEnrollContainer() {
        return null;
    }

    @Override
    public TextView getQuestionCount() {
        return (TextView) findView(R.id.tv_question_count);
    }

    @Override
    public TextView getResponseDuration() {
        return null;
    }

    @Override
    public RichTextView getDescription() {
        return (RichTextView) findView(R.id.tv_description_content);
    }

    @Override
    public void refreshView(ExamDetail examDetail) {
        super.refreshView(examDetail);
        // The label shows the exam's total score, formatted by NumberUtils with 1 as the second
        // argument and followed by the score-unit string.
        String passStatus = NumberUtils.decimalFormatScore(examDetail.getTotalScore(), 1) +
                getString(R.string.hyeec_score_unit_en_null);
        mTvPassScore.setText(passStatus);
    }

    protected void prepareExam() {
        // Swipe-to-refresh is switched off while the prepare request is in flight.
        mSrlPrepare.setEnabled(false);
        // The request sends an empty PrepareExamBody, and transformSchedulers decides the threads
        // the result is delivered on.
        getDataLayer().getExamCenterService().prepareExam(mExamId, new PrepareExamBody())
                      .compose(transformSchedulers())
                      .subscribe(new Action1<Object>() {
                          {
                              if (Boolean.FALSE) {
                                  System.out.println(Hack.class);
                              }
                          }

                          @Override
                          public void call(Object result) {
                              // The cast relies on the service emitting a UserExam; a null result
                              // only hides the spinner and redraws the button.
                              UserExam userExam = (UserExam) result;
                              if (userExam == null) {
                                  dismissResponseLoading();
                                  return;
                              }
                              // Copying the user data, session and status into mExamDetail means
                              // the button redraw and the later start both use the prepared state.
                              mExamDetail.setUserExamData(userExam.getUserExamData());
                              mExamDetail.setSessionId(userExam.getSessionId());
                              mExamDetail.setStatus(userExam.getStatus());
                              // Only status 112 after preparing fires the start event; other
                              // statuses hide the spinner and redraw the button from the new
                              // status.
                              if (userExam.getStatus() == 112) {
                                  sendSdpEvent("ele.measure.ON_EXERCISE_START");
                              } else {
                                  dismissResponseLoading();
                              }
                          }
                      }, new Action1<Throwable>() {
                          {
                              if (Boolean.FALSE) {
                                  System.out.println(Hack.class);
                              }
                          }

                          @Override
                          public void call(Throwable throwable) {
                              // On failure the button is restored before the error text is shown,
                              // so the user can tap to try again.
                              dismissResponseLoading();
                              showMessage(throwable.getMessage());
                          }
                      });
    }

    @Override
    public void startResponse(String measureId) {
        // The progress-sync path needs an app-level sync before the response opens; otherwise the
        // base class starts it directly.
        if (mPrepareConfig.isReceiverProgress()) {
            showResponseLoading();
            // Statuses 4 and 32 go through prepareExam first, and 8 and 112 send the start event
            // at once. Any other status hides the spinner and shows a status error, so the spinner
            // is never left running.
            switch (mExamDetail.getStatus()) {
                case 4:
                case 32:
                    prepareExam();
                    break;
                case 8:
                case 112:
                    // Case 8 is logged as continuing an assessment and 112 as starting one, and
                    // both then send the same start event.
                    if (mExamDetail.getStatus() == 8) {
                        //继续考试
                        ExamCenterAnalyticsUtil.continueAssessment(mExamId);
                    } else {
                        //开始考试
                        ExamCenterAnalyticsUtil.startAssessment(mExamId);
                    }
                    sendSdpEvent("ele.measure.ON_EXERCISE_START");
                    break;
                default:
                    dismissResponseLoading();
                    showMessage(R.string.hyeec_statue_error);
                    break;
            }
        } else {
            super.startResponse(measureId);
        }
    }

    private void sendSdpEvent(String eventName) {
        // The event carries the exercise id and the caller's custom data from the prepare config.
        MapScriptable param = new MapScriptable<>();
        param.put("EXERCISE_ID", mExamId);
        param.put("CUSTOM_DATA", mPrepareConfig.getCustomData());
        AppFactory.instance().triggerEvent(getContext(), eventName, param);
    }

    /**
     * A successful sync takes the same base startResponse path as the non-sync case, using mExamId
     * as the measure id.
     */
    @ReceiveEvents(name = "ele.ec.ON_EXERCISE_SYNC_SUCCESS")
    private void exerciseActiveSuccess() {
        dismissResponseLoading();
        super.startResponse(mExamId);
    }

    @ReceiveEvents(name = "ele.ec.ON_EXERCISE_SYNC_ERROR")
    private void exerciseActiveError() {
        dismissResponseLoading();
        showToast(getString(R.string.hyeec_exercise_progress_sync_fail));
    }

    /**
     * Clearing the text and the click listener keeps a second tap from starting the flow again
     * while the spinner is shown.
     */
    private void showResponseLoading() {
        mTvResponse.setText("");
        mTvResponse.setOnClickListener(null);
        mCpbResponseLoading.setVisibility(View.VISIBLE);
    }

    /**
     * The presenter rebuilds the button from mExamDetail, so the button reflects any status copied
     * in by prepareExam.
     */
    private void dismissResponseLoading() {
        mCpbResponseLoading.setVisibility(View.GONE);
        mPresenter.setResponseStatue(mExamDetail);
    }
}
