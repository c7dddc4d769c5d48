/*
 * Drives the time area of a ranked exam's preparation screen according to the current exam time
 * zone type. refreshView picks which panels show and then calls startCountDownTimer. That method
 * gets the remaining seconds from ExamTimeZoneTypeHelper and either hides the panels, shows a day
 * count or a fixed challenge text, or starts an RxTimer. The timer's onChange callback updates the
 * text every tick and asks the presenter for fresh exam detail once it reaches zero. The timer is
 * destroyed in onStop and restarted in onReadyResume only after a pause; the getters at the end
 * give the base fragment its views by id.
 */
package com.nd.hy.android.e.exam.center.main.view.prepare.competition;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.main.common.config.PrepareConfig;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.helper.ExamTimeZoneTypeHelper;
import com.nd.hy.android.e.exam.center.main.utils.TimeUtils;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.SchedulerProvider;
import com.nd.hy.android.e.exam.center.main.view.prepare.base.BasePrepareFragment;
import com.nd.hy.android.e.exam.center.main.view.prepare.base.BasePreparePresenter;
import com.nd.hy.android.e.exam.center.main.view.widget.ExamSimpleHeader;
import com.nd.hy.android.e.exam.center.main.view.widget.LoadingAndTipView;
import com.nd.hy.android.e.exam.center.main.view.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.android.ele.timer.core.RxTimer;
import com.velsavan.android.rt.RichTextView;

/**
 * 有排名的考试准备页面
 */
public class CompetitionPrepareFragment extends BasePrepareFragment implements RxTimer.OnChangeListener {

    private RelativeLayout mRlSurplusDay; // 剩余天数容器布局
    private LinearLayout mLlSurplusTime; // 剩余时间容器布局

    private TextView mTvSurplusDay; // 剩余天数容器布局显示的剩余天数
    private TextView mTvSurplusDayUnit; // 剩余天数单位
    private TextView mTvSurplusTime; // 剩余时间容器布局显示的剩余时间

    /**
     * Shown only in the CHALLENGE state; the finished tip below is shown only in FINISH.
     */
    private LinearLayout mLlChallengeTip;
    private TextView mTvFinishedTip;

    private TextView mTvStartTimeTitle; // 开始时间标题
    private TextView mTvStartTime; // 开始时间
    private TextView mTvChallengeDescription;

    /**
     * Holds at most one running timer: startTimer replaces it and destroyTimer clears it.
     */
    private RxTimer mStatusTimer;

    /**
     * The config is stored as a serializable argument under the key "PREPARE_CONFIG".
     */
    public static CompetitionPrepareFragment newInstance(PrepareConfig prepareConfig) {
        return FragmentBuilder.create(new CompetitionPrepareFragment())
                .putSerializable("PREPARE_CONFIG", prepareConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_competition_prepare;
    }

    @Override
    protected BasePreparePresenter getPresenter() {
        // The presenter gets mExamId as it stands when this is called, so the id must already be
        // set by then.
        return new CompetitionPreparePresenter(getDataLayer().getExamCenterService(),
                this,
                SchedulerProvider.getInstance(),
                mExamId);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        // These lookups must run before refreshView or the timer callback touch the fields.
        mRlSurplusDay = findView(R.id.rl_surplus_day);
        mLlSurplusTime = findView(R.id.ll_surplus_time);

        mTvSurplusDay = findView(R.id.tv_surplus_day);
        mTvSurplusDayUnit = findView(R.id.tv_surplus_day_unit);
        mTvSurplusTime = findView(R.id.tv_surplus_time);
        mLlChallengeTip = findView(R.id.ll_challenge_tip);
        mTvFinishedTip = findView(R.id.tv_finish_tip);
        mTvStartTimeTitle = findView(R.id.tv_start_time_title);
        mTvStartTime = findView(R.id.tv_start_time);
        mTvChallengeDescription = findView(R.id.tv_challenge_description);

    }

    @Override
    public void onReadyResume() {
        super.onReadyResume();
        // The timer is restarted only after a pause, because onStop has already destroyed it.
        if (mIsOnPause) {
            mIsOnPause = false;
            startCountDownTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops timer callbacks while the page is not visible; onReadyResume starts a new timer
        // later.
        destroyTimer();
    }

    @Override
    public void showEnrollRejectOpinion(String opinionContent) {

    }

    @Override
    public void refreshView(ExamDetail examDetail) {
        super.refreshView(examDetail);
        // CHALLENGE hides the day and time panels and reuses the start-time row to show the
        // remaining time.
        if (mExamTimeZoneType == ExamTimeZoneType.CHALLENGE) {
            mRlSurplusDay.setVisibility(View.GONE);
            mLlSurplusTime.setVisibility(View.GONE);
            mLlChallengeTip.setVisibility(View.VISIBLE);
            mTvChallengeDescription.setVisibility(View.VISIBLE);
            mTvFinishedTip.setVisibility(View.GONE);
            mTvStartTimeTitle.setText(AppContextUtil.getString(R.string.hyeec_surplus_time_title) + "：");
            startCountDownTimer();
        } else if (mExamTimeZoneType == ExamTimeZoneType.FINISH) {
            mRlSurplusDay.setVisibility(View.GONE);
            mLlSurplusTime.setVisibility(View.GONE);
            mLlChallengeTip.setVisibility(View.GONE);
            mTvChallengeDescription.setVisibility(View.GONE);
            mTvFinishedTip.setVisibility(View.VISIBLE);
            mTvStartTimeTitle.setText(AppContextUtil.getString(R.string.hyeec_surplus_time_title) + "：");
            mTvStartTime.setText("00 : 00 : 00");
        } else {
            // Other types show a begin–end range; an empty end time is shown as the infinite-time
            // string.
            mLlChallengeTip.setVisibility(View.GONE);
            mTvChallengeDescription.setVisibility(View.GONE);
            mTvFinishedTip.setVisibility(View.GONE);
            mTvStartTimeTitle.setText(R.string.hyeec_time_range_title);
            String endTime;
            if (TextUtils.isEmpty(examDetail.getEndTime())) {
                endTime = AppContextUtil.getString(R.string.hyeec_infinite_time);
            } else {
                endTime = TimeUtils.dateToHhmmString(examDetail.getEndTime());
            }
            String timeRange = AppContextUtil.getString(R.string.hyeec_time_range, TimeUtils.dateToHhmmString(examDetail.getBeginTime()),
                    endTime);
            mTvStartTime.setText(timeRange);
            startCountDownTimer();
        }
    }

    private void startCountDownTimer() {

        // onReadyResume can reach this before any detail has loaded, so the method returns early
        // without touching the views.
        if (mExamTimeZoneType == null || mExamDetail == null) {
            Log.w("CompetitionPrepare", "startCountDownTimer not run, arguments is null");
            return;
        }

        // The end answer time is multiplied by 1000 before it is passed to the helper together
        // with the begin and end times.
        long surplusSecond = ExamTimeZoneTypeHelper.getSurplusTime(mExamTimeZoneType, mExamDetail.getBeginTime(),mExamDetail.getEndTime(),mExamDetail.getEndAnswerTime()*1000);
        Ln.d("mExamTimeZoneType: " + mExamTimeZoneType + "; surplusSecond: " + surplusSecond);
        // A result of -1 hides both panels and starts no timer.
        if (surplusSecond == -1) {
            mRlSurplusDay.setVisibility(View.GONE);
            mLlSurplusTime.setVisibility(View.GONE);
            return;
        }
        // Zero outside FINISH is treated as an inconsistent status, and the presenter is asked to
        // reload; in FINISH nothing more happens.
        if (surplusSecond == 0) {
            if (mExamTimeZoneType != ExamTimeZoneType.FINISH) {
                Ln.e("surplusSecond == 0 is error! refresh examDetail");
                mPresenter.refreshExamDetailByErrorStatus();
            }
            return;
        }

        // Whole days in the remainder: 90000 s gives 90000/3600 = 25, then 25/24 = 1 day; 86399 s
        // gives 0 and takes the timer branch.
        int day = (int) (surplusSecond / 3600 / 24);

        if (day > 0) {

            // In CHALLENGE with at least one day left, a static text with a day unit is set and no
            // timer runs, so the text does not change until the next refresh.
            if (mExamTimeZoneType == ExamTimeZoneType.CHALLENGE) {
                String timeRange = TimeUtils.formatCompetitionTime(surplusSecond) + AppContextUtil.getString(R.string.hyeec_surplus_day_unit);
                mTvStartTime.setText(timeRange);
                return;
            }

            mRlSurplusDay.setVisibility(View.VISIBLE);
            mLlSurplusTime.setVisibility(View.GONE);

            // At 100 or more days, the number is replaced by a fixed string at a smaller text size
            // and the unit is hidden.
            if (day >= 100) {
                mTvSurplusDay.setText(R.string.hyeec_long_surplus_day);
                mTvSurplusDay.setTextSize(40);

                mTvSurplusDayUnit.setVisibility(View.GONE);
            } else {
                mTvSurplusDay.setText(String.valueOf(day));
                mTvSurplusDay.setTextSize(60);
                mTvSurplusDayUnit.setVisibility(View.VISIBLE);
            }
        } else {

            // 预约考试的倒计时多加一秒
            if (mExamTimeZoneType == ExamTimeZoneType.APPOINT) {
                // Example: 59 remaining seconds become 60 before the timer starts.
                surplusSecond += 1;
            }
            // Under one day, the display changes every second through the timer.
            startTimer(surplusSecond);
        }
    }

    private void startTimer(long baseSecond) {
        // Destroying the old timer first keeps a single listener; otherwise earlier timers would
        // keep calling onChange.
        destroyTimer();
        // Because of setInvokeChangeOnStart(true), onChange runs right away, so the text appears
        // without waiting for the first tick.
        mStatusTimer = RxTimer.create()
                .setBaseSecond(baseSecond)
                .setDirection(1)
                .setOnChangeListener(this)
                .setInvokeChangeOnStart(true)
                .start();
    }

    private void destroyTimer() {
        if (mStatusTimer != null) {
            mStatusTimer.destroy();
            mStatusTimer = null;
        }
    }

    @Override
    public void onChange(final long sec, String formatSecond) {

        // Timer ticks can arrive after the fragment is detached; touching views then is skipped.
        if (!isAdded()) {
            return;
        }
        if (mExamTimeZoneType == ExamTimeZoneType.CHALLENGE) {
            mTvStartTime.setText(TimeUtils.formatCompetitionTime(sec));
        } else {
            // Outside CHALLENGE, each tick switches from the day panel to the time panel.
            mRlSurplusDay.setVisibility(View.GONE);
            mLlSurplusTime.setVisibility(View.VISIBLE);

            mTvSurplusTime.setText(TimeUtils.formatCompetitionTime(sec));
        }


        // At zero or below, the refresh indicator is shown and the exam detail is fetched again;
        // the timer itself is not destroyed here.
        if (sec <= 0) {
            // 重新获取数据
            mSrlPrepare.setRefreshing(true);
            mPresenter.getExamDetail();
        }

    }

    /**
     * These getters give the base fragment the views it fills, by their ids in this layout.
     */
    @Override
    public ExamSimpleHeader getSimpleHeader() {
        return findView(R.id.sh_header);
    }

    @Override
    public LoadingAndTipView getLoadingAndTipView() {
        return findView(R.id.view_loading_and_tip);
    }

    @Override
    public SwipeRefreshLayoutPlus getSwipeRefreshLayout() {
        return findView(R.id.srl_prepare);
    }

    @Override
    public TextView getResponseRanking() {
        return findView(R.id.tv_response_ranking);

    }

    @Override
    public TextView getPblRanking() {
        return findView(R.id.tv_pbl_ranking);
    }

    @Override
    public TextView getResponseHistory() {
        return findView(R.id.tv_response_history);
    }

    @Override
    public TextView getResponse() {
        return findView(R.id.tv_response);
    }

    @Override
    public FrameLayout getEnrollContainer() {
        return findView(R.id.hyeec_enroll_container);
    }

    @Override
    public TextView getQuestionCount() {
        return findView(R.id.tv_question_count);
    }

    @Override
    public TextView getResponseDuration() {
        return findView(R.id.tv_response_duration);
    }

    @Override
    public RichTextView getDescription() {
        return findView(R.id.rtv_description);
    }

    @Override
    public ScrollView getScrollViewContainer() {
        return findView(R.id.sv_description);
    }

    @Override
    public int getEnrollContainerId() {
        return R.id.hyeec_enroll_container;
    }
}
