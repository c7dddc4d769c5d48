/*
 * Shows the preparation page of an exam, filling in the exam-specific parts of a screen whose
 * shared flow lives in BaseGeneralPrepareFragment. The base calls getLayoutId, initView and
 * initClickEvent to bind views, gets its presenter from getPresenter, and later passes an
 * ExamDetail to refreshView, setScoreStatus and showBestScore. The getX methods hand the base the
 * views it fills in itself. Inherited state such as mExamId, mExamDetail, mMeasureModuleType and
 * mSvDescription is shared by both layers. For non-custom exams a certificate check runs off the
 * main thread and, when a certificate exists, embeds the certificate UI; two bus events reveal the
 * certificate tip and scroll the page back to the top.
 */
package com.nd.hy.android.e.exam.center.main.view.prepare.exam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.main.common.config.PrepareConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.utils.NumberUtils;
import com.nd.hy.android.e.exam.center.main.utils.TimeUtils;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.SchedulerProvider;
import com.nd.hy.android.e.exam.center.main.view.prepare.base.BaseGeneralPrepareFragment;
import com.nd.hy.android.e.exam.center.main.view.prepare.base.BasePreparePresenter;
import com.nd.hy.android.e.exam.center.main.view.widget.ExamSimpleHeader;
import com.nd.hy.android.e.exam.center.main.view.widget.LoadingAndTipView;
import com.nd.hy.android.e.exam.center.main.view.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.velsavan.android.rt.RichTextView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExamPrepareFragment extends BaseGeneralPrepareFragment {

    private TextView mTvPassStatus;// 成绩状态（通过或者未通过）
    private TextView mTvEnrollOpinionTitle;
    private RichTextView mRvvEnrollOpinion;// 报名提交的意见（如申述）
    private LinearLayout mLlPassScore;// 及格分容器
    private TextView mTvPassScore;// 总分/及格分
    private LinearLayout mLlEndTime;// 结束时间容器
    private TextView mTvEndTimeTitle;// 结束时间 Tip
    private TextView mTvEndTime;// 结束时间
    private LinearLayout mLlCtf;// 证书父布局
    private Button mBtnCtfState;// buttonView For Exam CTF
    private TextView mTvApplyCtfTip;// 可颁发证书提示
    /**
     * Holds the pending certificate check started by isShowCertificate, so onDestroyView can
     * cancel it.
     */
    private Subscription mCtfSubscription;

    /**
     * Stores the config as a serializable fragment argument under the key "PREPARE_CONFIG".
     */
    public static ExamPrepareFragment newInstance(PrepareConfig prepareConfig) {
        return FragmentBuilder.create(new ExamPrepareFragment())
                .putSerializable("PREPARE_CONFIG", prepareConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_exam_prepare;
    }

    @Override
    protected BasePreparePresenter getPresenter() {
        // The presenter gets mExamId as its measure id, so mExamId must already be set when the
        // base asks for the presenter.
        return new ExamPreparePresenter(getDataLayer().getExamCenterService(), this, SchedulerProvider.getInstance(),
                mExamId);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvPassStatus = (TextView) findView(R.id.tv_exam_pass_status);
        mTvEnrollOpinionTitle = (TextView) findView(R.id.tv_enroll_opinion_title);
        mRvvEnrollOpinion = (RichTextView) findView(R.id.tv_enroll_opinion);
        mLlPassScore = (LinearLayout) findView(R.id.ll_pass_score);
        mTvPassScore = (TextView) findView(R.id.tv_pass_score);
        mLlEndTime = (LinearLayout) findView(R.id.ll_exam_end_time);
        mTvEndTimeTitle = (TextView) findView(R.id.tv_exam_end_time_title);
        mTvEndTime = (TextView) findView(R.id.tv_exam_end_time);

        mLlCtf = (LinearLayout) findView(R.id.ll_exam_certificate);
        mBtnCtfState = (Button) findView(R.id.btn_ctf_state);
        mTvApplyCtfTip = (TextView) findView(R.id.tv_apply_ctf_tip);
    }

    @Override
    protected void initClickEvent() {
        super.initClickEvent();
        // Tapping the tip scrolls so that a block as tall as the certificate container, sitting at
        // the end of the scroll content, starts at the top of the viewport; for example, 2000 px
        // of content and a 300 px container give y = 1700. It relies on measured heights, so it
        // only works after layout.
        mTvApplyCtfTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int height = mSvDescription.getChildAt(0).getMeasuredHeight();
                mSvDescription.smoothScrollTo(0, height - mLlCtf.getMeasuredHeight());
            }
        });
    }

    /**
     * Called by the event bus. In this class it is the only place the tip becomes visible, while
     * isShowCertificate hides it again on every refresh of a non-custom exam.
     */
    @ReceiveEvents(name = "ele.ec.ON_EXAM_CTF_APPLICABLE")
    private void showCtfTip() {
        mTvApplyCtfTip.setVisibility(View.VISIBLE);
    }

    @ReceiveEvents(name = "ele.ec.ON_EXAM_SCROLL_TO_TOP")
    private void scrollToTop() {
        mSvDescription.smoothScrollTo(0, 0);
    }

    @Override
    public void refreshView(ExamDetail examDetail) {
        super.refreshView(examDetail);
        // Custom exams hide the pass-score row and the response ranking and skip the certificate
        // check. Other exams show the formatted total score and the passing score, separated by
        // three spaces, and then start the certificate check.
        if (isCustomExam()) {
            mLlPassScore.setVisibility(View.GONE);
            mTvResponseRanking.setVisibility(View.GONE);
        } else {
            String totalAndPassScore = getString(R.string.hyeec_total_score, NumberUtils.decimalFormatScore
                            (examDetail.getTotalScore(), 1)) + "   " + getString
                    (R.string.hyeec_pass_score, examDetail.getPassingScore());
            mTvPassScore.setText(totalAndPassScore);
            isShowCertificate();
        }
        // Status 1 shows the begin time under the start-time label. Otherwise the row is hidden
        // when there is no end time. If there is one, it shows either the end time or, when
        // mExamDetail.isAnswerAfterExamEnd() is true, the parsed end time plus getEndAnswerTime
        // under the challenge label.
        if (examDetail.getStatus() == 1) {
            mLlEndTime.setVisibility(View.VISIBLE);
            mTvEndTimeTitle.setText(R.string.hyeec_exam_start_time_label);
            mTvEndTime.setText(TimeUtils.isoToDateString(examDetail.getBeginTime()));
        } else if (TextUtils.isEmpty(examDetail.getEndTime())) {
            mLlEndTime.setVisibility(View.GONE);
        } else {
            mLlEndTime.setVisibility(View.VISIBLE);
            if (mExamDetail.isAnswerAfterExamEnd()) {
                mTvEndTimeTitle.setText(R.string.hyeec_exam_challenge_end_time_label);
                mTvEndTime.setText(TimeUtils.isoToDateString(TimeUtils.formatLong(examDetail.getEndTime()) + examDetail
                        .getEndAnswerTime()));
            } else {
                mTvEndTimeTitle.setText(R.string.hyeec_exam_end_time_label);
                mTvEndTime.setText(TimeUtils.isoToDateString(examDetail.getEndTime()));
            }
        }
    }

    /**
     * Hides the tip and the certificate container first, so both stay hidden unless the check
     * confirms a certificate. The query is a synchronous AppFactory event, so it runs on the io
     * scheduler and its result is handled on the main thread; a null result leaves everything
     * hidden. When IS_EXIST is true, EVENT_FILL_EXAM_WITH_CTF is fired with the exam id, the child
     * fragment manager, the fl_certificate container id and the certificate button for its
     * receiver to use, and then the container is shown.
     */
    private void isShowCertificate() {
        mTvApplyCtfTip.setVisibility(View.GONE);
        mLlCtf.setVisibility(View.GONE);
        mCtfSubscription = Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
            @Override
            public void call(Subscriber<? super MapScriptable[]> subscriber) {
                MapScriptable param = new MapScriptable();
                param.put("object_id", mExamId);
                MapScriptable[] ctfExist = AppFactory.instance()
                        .triggerEventSync(getContext(), "EVENT_QUERY_DOES_CTF_EXIST", param);
                subscriber.onNext(ctfExist);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MapScriptable[]>() {
                    @Override
                    public void call(MapScriptable[] mapScriptables) {
                        if (mapScriptables != null) {
                            if ((Boolean) mapScriptables[0].get("IS_EXIST")) {
                                MapScriptable<Object, Object> certificateParams = new MapScriptable<>();
                                //考试id
                                certificateParams.put("object_id", mExamId);
                                //子 Fragment 管理器
                                certificateParams.put("FRAGMENT_MANAGER", getChildFragmentManager());
                                //证书 fragment 的容器 id
                                certificateParams.put("FRAME_LAYOUT_ID", R.id.fl_certificate);
                                //证书按钮
                                certificateParams.put("CTF_BTN", mBtnCtfState);
                                AppFactory.instance().triggerEvent(getContext(),
                                        "EVENT_FILL_EXAM_WITH_CTF", certificateParams);
                                mLlCtf.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super.onDestroyView stops the main-thread callback in
        // isShowCertificate from touching mLlCtf or the child fragment manager after the views are
        // gone. Setting the field to null makes a repeated call skip it.
        if (mCtfSubscription != null) {
            mCtfSubscription.unsubscribe();
            mCtfSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void showEnrollRejectOpinion(String opinion) {
        mTvEnrollOpinionTitle.setVisibility(View.VISIBLE);
        mRvvEnrollOpinion.setVisibility(View.VISIBLE);
        mRvvEnrollOpinion.setHtmlFromString(opinion);
    }

    @Override
    protected void setScoreStatus(ExamDetail examDetail) {
        // For custom exams, a non-empty result code from the user's exam data replaces the score:
        // the best-time view is hidden, the title shows the last-result label and the code appears
        // at text size 18. With no user data or an empty code, it falls back to showScoreState
        // with the exam status. Other exams keep the base behaviour.
        if (mMeasureModuleType == MeasureModuleType.EXAM_CUSTOM) {
            UserExamData userExamData = examDetail.getUserExamData();

            String result = null;
            if (userExamData != null) {
                result = userExamData.getResultCode();
            }
            if (!TextUtils.isEmpty(result)) {
                mTvBestTime.setVisibility(View.GONE);
                mTvBestScoreTitle.setVisibility(View.VISIBLE);
                mTvBestScoreTitle.setText(R.string.hyeec_last_result);
                mTvScoreStatus.setText(result);
                mTvScoreStatus.setTextSize(18);
            } else {
                showScoreState(examDetail.getStatus());
            }
        } else {
            super.setScoreStatus(examDetail);
        }
    }

    @Override
    protected void showBestScore(UserExamData maxUserExamData, int scoreState) {
        super.showBestScore(maxUserExamData, scoreState);
        mTvPassStatus.setVisibility(View.VISIBLE);
        if (maxUserExamData.getScore() >= scoreState) {
            mTvPassStatus.setText(R.string.hyeec_exam_pass);
            mTvPassStatus.setBackgroundResource(R.drawable.hyeec_ic_exam_passed);
        } else {
            mTvPassStatus.setText(R.string.hyeec_exam_fail);
            mTvPassStatus.setBackgroundResource(R.drawable.hyeec_ic_exam_failed);
        }
    }

    private boolean isCustomExam() {
        return mMeasureModuleType == MeasureModuleType.EXAM_CUSTOM;
    }

    /**
     * These getters look the view up by id on every call instead of caching it, and they supply
     * the base with the views it fills. getPblRanking supplies no view at all.
     */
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
    public FrameLayout getEnrollContainer() {
        return (FrameLayout) findView(R.id.enroll_container);
    }

    @Override
    public TextView getQuestionCount() {
        return (TextView) findView(R.id.tv_question_count);
    }

    @Override
    public TextView getResponseDuration() {
        return (TextView) findView(R.id.tv_duration);
    }

    @Override
    public RichTextView getDescription() {
        return (RichTextView) findView(R.id.tv_description_content);
    }

    /**
     * This is the same id as the view returned by getEnrollContainer, for callers that need the id
     * rather than the view.
     */
    @Override
    public int getEnrollContainerId() {
        return R.id.enroll_container;
    }
}
