/*
 * Shows the user's best score on the exam prepare screen, or a status label when no marked result
 * exists yet, on top of the shared prepare screen. initView binds the three extra text views after
 * the base binds its own, and turns pull-to-refresh back on, which the base turns off. Each
 * refreshView runs the base refresh first, then setScoreStatus picks between showBestScore and
 * showScoreState. That choice depends on whether the highest user exam record carries a mark time.
 */
package com.nd.hy.android.e.exam.center.main.view.prepare.base;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.main.utils.ExamBusinessUtil;
import com.nd.hy.android.e.exam.center.main.utils.NumberUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p/>
 * 需要实现的就是按钮的跳转
 */
abstract public class BaseGeneralPrepareFragment extends BasePrepareFragment {

    /************************ 控件 ************************/

    protected TextView mTvBestScoreTitle;

    /**
     * 得分或者考试状态
     */
    protected TextView mTvScoreStatus;

    /**
     * 最好成绩用时
     */
    protected TextView mTvBestTime;

    /************************ CONSTRUCTOR ************************/

    public BaseGeneralPrepareFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /************************ OVERRIDE ************************/

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
    }

    /**
     * super runs first so the base resume logic can still see mIsOnPause set by onPause; the flag
     * is then cleared here whether or not the base reloaded.
     */
    @Override
    public void onReadyResume() {
        super.onReadyResume();
        if (!mIsOnPause) {
            return;
        }
        mIsOnPause = false;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvBestScoreTitle = findView(R.id.tv_best_score_title);
        mTvScoreStatus = findView(R.id.tv_score_status);
        mTvBestTime = findView(R.id.tv_best_time);
        // The base initView disables the refresh layout, so this must come after super.initView()
        // to take effect.
        mSrlPrepare.setEnabled(true);
    }

    @Override
    public void refreshView(ExamDetail examDetail) {
        super.refreshView(examDetail);
        setScoreStatus(examDetail);
    }

    /************************ PRIVATE ************************/

    protected void setScoreStatus(ExamDetail examDetail) {
        // A null record gives a null mark time, which sends the flow to the status branch instead
        // of dereferencing it.
        UserExamData userExamData = examDetail.getMaxUserExamData();
        String markTime = userExamData == null ? null : userExamData.getMarkTime();
        if (!TextUtils.isEmpty(markTime)) {
            // 有阅卷时间说明考试成绩出来了
            showBestScore(userExamData, examDetail.getPassingScore());
        } else {
            showScoreState(examDetail.getStatus());
        }
    }

    /**
     * Shows the best-score title and time, then writes the score as rich text at full opacity,
     * undoing any 0.5 alpha left by a status label.
     */
    protected void showBestScore(UserExamData userExamData, int passScore) {
        mTvBestScoreTitle.setVisibility(View.VISIBLE);
        mTvBestTime.setVisibility(View.VISIBLE);
        mTvScoreStatus.setText(formatBestScoreSize(userExamData.getScore()));
        mTvScoreStatus.setAlpha(1f);
        // The elapsed time of the best attempt is formatted with the same helper used for
        // remaining time.
        mTvBestTime.setText(ExamBusinessUtil.formatRemainTime(getActivity(), userExamData.getCostTimes()));
    }

    /**
     * Hides the best-score title and time, then maps the status code to a label; muted states use
     * 0.5 alpha and joining states use 1. Any unlisted code keeps the previous text and alpha.
     */
    protected void showScoreState(int examStatus) {
        mTvBestScoreTitle.setVisibility(View.GONE);
        mTvBestTime.setVisibility(View.GONE);
        switch (examStatus) {
            case 0:
                // 禁用
                setScoreStatusText(R.string.hyeec_disabled, 0.5f);
                break;
            case 1:
                // 等待开始
                setScoreStatusText(R.string.hyeec_status_waiting, 0.5f);
                break;
            case 4:
            case 112:
                // 进行中
                setScoreStatusText(R.string.hyeec_status_joining, 1f);
                break;
            // Status 8 shows the same joining text and opacity as 4 and 112.
            case 8:
                setScoreStatusText(R.string.hyeec_status_joining, 1f);
                break;
            case 16:
            case 80:
                // 等待阅卷
                setScoreStatusText(R.string.hyeec_status_wait_for_mark, 0.5f);
                break;
            case 64:
                // 结束
                setScoreStatusText(R.string.hyeec_status_end, 0.5f);
                break;
            case 101:
                setScoreStatusText(R.string.hyeec_statue_time_out, 0.5f);
                break;
            default:
                break;
        }
    }

    private void setScoreStatusText(int textId, float alpha) {
        mTvScoreStatus.setText(textId);
        mTvScoreStatus.setAlpha(alpha);
    }

    /**
     * The number part is doubled in size while the unit stays normal: if the helper returns
     * "85.5", the span covers indices 0 to 4 and the appended unit starts at index 4.
     */
    private SpannableString formatBestScoreSize(float score) {
        String scoreString = NumberUtils.decimalFormatScore(score, 1);
        String finallyScoreString = scoreString + getString(R.string.hyeec_score_unit_en_null);
        SpannableString spannableString = new SpannableString(finallyScoreString);
        spannableString.setSpan(new RelativeSizeSpan(2.0f), 0, scoreString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
