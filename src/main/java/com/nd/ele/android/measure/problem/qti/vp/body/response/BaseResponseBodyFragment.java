/*
 * Adds per-question timing to body fragments. When the question becomes visible it stores a
 * server-time start stamp. When the question leaves view, elapsed whole seconds are added to the
 * Answer's remain time; when the answer changes, the rounded total is written as cost seconds.
 * Timing only runs after the JS player has reported this question loaded. Visibility changes
 * before then are ignored, and onJsLoadQuizFinished replays the current visibility so timing
 * starts if the page is already showing.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.response;

import com.nd.ele.android.measure.problem.qti.vp.body.base.BaseBodyFragment;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseResponseBodyFragment extends BaseBodyFragment {

    /**
     * Server time in milliseconds when this question last became visible. Zero means no start has
     * been recorded, and both accumulation paths then do nothing.
     */
    private long mQuizStartTime;

    public BaseResponseBodyFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isNeedRecordQuizRemainTime()) {
            recordQuizRemainTime(mPosition, isVisibleToUser);
        }
    }

    @Override
    protected void onJsLoadQuizFinished(int position) {
        // Load events may report any position, so only the one matching this fragment's question
        // is handled.
        if (position == mPosition) {
            super.onJsLoadQuizFinished(position);
            if (isNeedRecordQuizRemainTime()) {
                recordQuizRemainTime(mPosition, getUserVisibleHint());
            }
        }
    }

    private boolean isNeedRecordQuizRemainTime() {
        //是否需要记录练习时间
        return mIsJsLoadingFinished;
    }

    private void recordQuizRemainTime(int position, boolean isVisibleToUser) {
        long serverTime = ServerTimeUtils.getServerTimeMillis();
        if (isVisibleToUser) {
            //进入页面后切换到该题
            //记录开始练习时间
            mQuizStartTime = serverTime;
            Ln.d("position: %1$d, mQuizStartTime:%2$d", position, mQuizStartTime);
        } else if (mQuizStartTime > 0) {
            //从该题切换到其他题
            Answer userAnswer = mProblemContext.getUserAnswerIfNullCreate(position);
            if (userAnswer != null) {
                //计算剩余练习时间
                long beforeRemainTime = userAnswer.getRemainTime();
                // Integer division truncates to whole seconds. For example, a prior remain time of
                // 10 and 2500 ms visible gives 10 + 2 = 12.
                long totalRemainTime = beforeRemainTime + (serverTime - mQuizStartTime) / 1000;

                userAnswer.setRemainTime(totalRemainTime);
                Ln.d("position: %1$d, beforeRemainTime:%2$d, totalRemainTime:%3$d", position, beforeRemainTime, totalRemainTime);
            }
        }
    }

    private void updateQuizCostTime(int position) {
        Answer userAnswer = mProblemContext.getUserAnswerIfNullCreate(position);
        if (userAnswer != null && mQuizStartTime > 0) {
            long beforeRemainTime = userAnswer.getRemainTime();
            long serverTime = ServerTimeUtils.getServerTimeMillis();
            // Rounds to the nearest second and never stores less than 1. A prior value of 0 with
            // 400 ms elapsed gives round(0.4) = 0, and max(0, 1) = 1. A prior value of 12 with
            // 2600 ms gives 12 + 3 = 15.
            long curCostTime = Math.round((serverTime - mQuizStartTime) / 1000f);
            long totalCostTime = Math.max(beforeRemainTime + curCostTime, 1);
            userAnswer.setCostSecond(totalCostTime);
            Ln.d("position: %1$d, beforeRemainTime:%2$d, totalCostTime:%3$d", position, beforeRemainTime, totalCostTime);
        }
    }

    @ReceiveEvents(name = "ele.measure.problem.JS_ON_ANSWER_CHANGE")
    protected void onAnswerChange(int position) {
        // The answer-change event carries a position, so changes to other questions are filtered
        // out. Changes before the JS load finishes are ignored.
        if (position == mPosition && isNeedRecordQuizRemainTime()) {
            updateQuizCostTime(mPosition);
        }
    }
}
