/*
 * Keeps running totals for both PK sides and pushes them to the view. start() must run before any
 * update, because it copies the defender's preloaded marks and the total question count from the
 * config. Challenger marks arrive whole, and defender marks are looked up by question position in
 * the sparse array. Scores are summed, and progress is the share of questions whose status is 2,
 * scaled to 0–100.
 */
package com.nd.ele.android.exp.pk.vp.container.title;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.hy.android.commons.util.language.SerialSparseArray;

class PkTitleBarPresenter implements PkTitleBarContract.Presenter {

    /**
     * Uses the same tag text as the fragment, so both classes' log lines share one prefix.
     */
    public static final String TAG = "PkTitleBarFragment";

    private final PkTitleBarContract.View mView;
    private final PkTitleBarConfig mPkTitleBarConfig;
    private SerialSparseArray<QuestionMarkInfo> mDefenderQuestionMarkInfos;
    private int mChallengeTotalScore;
    private int mDefenderTotalScore;
    private int mDefenderPassQuestionCount;
    private int mChallengePassQuestionCount;
    private int mQuestionTotalCount;

    /**
     * @param pkTitleBarConfig Pk配置
     */
    public PkTitleBarPresenter(PkTitleBarContract.View view, PkTitleBarConfig pkTitleBarConfig) {
        this.mView = view;
        this.mPkTitleBarConfig = pkTitleBarConfig;
    }

    @Override
    public void start() {
        // Totals are not reset here, so calling start again keeps the earlier sums.
        mDefenderQuestionMarkInfos = mPkTitleBarConfig.getDefenderQuestionMarkInfos();
        mQuestionTotalCount = mPkTitleBarConfig.getQuestionTotalCount();
    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void updateChallengeScoreAndPassRate(QuestionMarkInfo challengeQuestionMarkInfo) {
        ExpLog.d(TAG + "#updateChallengeScoreAndPassRate()", challengeQuestionMarkInfo.toString());
        // Nothing removes duplicates: a second mark event for the same position adds its score
        // again.
        mChallengeTotalScore += challengeQuestionMarkInfo.getScore();
        mView.setChallengeScore(mChallengeTotalScore);
        // 如果为答对
        if (challengeQuestionMarkInfo.getStatus() == 2) {
            mChallengePassQuestionCount++;
            // Capping the count keeps progress at or below 100. For example, 10 questions with 3
            // passed gives 30. With a total of 0 the count is capped to 0, 0/0f is NaN, and the
            // cast yields 0.
            if (mChallengePassQuestionCount > mQuestionTotalCount) {
                // 补丁
                ExpLog.e(TAG, "mChallengePassQuestionCount > mQuestionTotalCount is error");
                mChallengePassQuestionCount = mQuestionTotalCount;
            }
            int progress = (int)(((float)mChallengePassQuestionCount / mQuestionTotalCount) * 100);
            mView.setChallengeProgress(progress);
        }
    }

    @Override
    public void updateDefenderScoreAndPassRate(int quizPosition) {
        // This also returns when the total count is 0, so the division below never divides by
        // zero.
        if (quizPosition >= mQuestionTotalCount) {
            ExpLog.e(TAG + "#updateDefenderScoreAndPassRate()", "quizPosition is invalid");
            return;
        }
        if (mDefenderQuestionMarkInfos == null) {
            ExpLog.e(TAG + "#updateDefenderScoreAndPassRate()", "defenderQuestionMarkInfos is null");
            return;
        }
        QuestionMarkInfo defenderQuestionMarkInfo = mDefenderQuestionMarkInfos.get(quizPosition);
        // A position the defender has no mark for leaves the defender's totals and display
        // unchanged.
        if (defenderQuestionMarkInfo == null) {
            ExpLog.d(TAG + "#updateDefenderScoreAndPassRate()", "defenderQuestionMarkInfo is null");
            return;
        }
        ExpLog.d(TAG + "#updateDefenderScoreAndPassRate()", defenderQuestionMarkInfo.toString());
        mDefenderTotalScore += defenderQuestionMarkInfo.getScore();
        mView.setDefenderScore(mDefenderTotalScore);
        // 如果为答对
        if (defenderQuestionMarkInfo.getStatus() == 2) {
            mDefenderPassQuestionCount++;
            // The defender bar is filled inversely. For example, 10 questions with 4 passed gives
            // 100 - 40 = 60.
            int progress = 100 - (int)(((float)mDefenderPassQuestionCount / mQuestionTotalCount) * 100);
            mView.setDefenderProgress(progress);
        }
    }
}
