package com.nd.hy.android.ele.exam.view.ranking;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * The page of an exam's ranking (exam_ranking): by the best scores, or ("2") the challenge of a
 * session. The ranking reads the same for each kind of measure.
 */
public class ExamRankingListActivity extends BaseSingleFragmentActivity<ExamRankingListFragment> {

    private static final String KEY_EXAM_ID = "EXAM_ID";
    private static final String KEY_SESSION_ID = "SESSION_ID";
    private static final String KEY_RANKING_TYPE = "RANKING_TYPE";

    public static void launch(Context context, String examId, String sessionId, String rankingType, MeasureModuleType measureModuleType) {
        Intent intent = new Intent(context, ExamRankingListActivity.class);
        intent.putExtra(KEY_EXAM_ID, examId);
        intent.putExtra(KEY_SESSION_ID, sessionId);
        intent.putExtra(KEY_RANKING_TYPE, rankingType);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected ExamRankingListFragment onCreateFragment() {
        return ExamRankingListFragment.newInstance(getIntent().getStringExtra(KEY_EXAM_ID),
                getIntent().getStringExtra(KEY_SESSION_ID), getIntent().getStringExtra(KEY_RANKING_TYPE));
    }
}
