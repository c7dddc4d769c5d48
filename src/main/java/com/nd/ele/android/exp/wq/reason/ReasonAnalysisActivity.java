package com.nd.ele.android.exp.wq.reason;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.wq.base.BaseWqSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;

import java.util.ArrayList;

/**
 * The page of the wrong reasons of a wrong-question list, as a chart.
 */
public class ReasonAnalysisActivity extends BaseWqSingleFragmentActivity<ReasonAnalysisFragment> {

    private static final String ID_PARAM = "id_param";
    private static final String QUESTION_TYPE_PARAM = "question_type_param";
    private static final String WRONG_REASON_PARAM = "wrong_reason_param";
    private static final String MASTER_PARAM = "master_param";
    private static final String MARK_KEY_PARAM = "mark_key_param";
    private static final String CHAPTER_PARAM = "chapter_param";
    private static final String TITLE = "title";

    @Restore(ID_PARAM)
    private ArrayList<TagParam> mIdParam;
    @Restore(QUESTION_TYPE_PARAM)
    private ArrayList<TagParam> mQuestionTypeParam;
    @Restore(WRONG_REASON_PARAM)
    private ArrayList<TagParam> mWrongReasonParam;
    @Restore(MASTER_PARAM)
    private TagParam mMasterParam;
    @Restore(MARK_KEY_PARAM)
    private TagParam mMarkKeyParam;
    @Restore(CHAPTER_PARAM)
    private TagParam mChapterParam;
    @Restore(TITLE)
    private String mTitle;

    public static void launch(Context context, ArrayList<TagParam> idParam, ArrayList<TagParam> questionTypeParam,
                              ArrayList<TagParam> wrongReasonParam, TagParam masterParam, TagParam markKeyParam,
                              TagParam chapterParam, String title) {
        Intent intent = new Intent(context, ReasonAnalysisActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ID_PARAM, idParam);
        bundle.putSerializable(QUESTION_TYPE_PARAM, questionTypeParam);
        bundle.putSerializable(WRONG_REASON_PARAM, wrongReasonParam);
        bundle.putSerializable(MASTER_PARAM, masterParam);
        bundle.putSerializable(MARK_KEY_PARAM, markKeyParam);
        bundle.putSerializable(CHAPTER_PARAM, chapterParam);
        bundle.putString(TITLE, title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected ReasonAnalysisFragment onCreateFragment() {
        return ReasonAnalysisFragment.newInstance(mIdParam, mQuestionTypeParam, mWrongReasonParam, mMasterParam,
                mMarkKeyParam, mChapterParam, mTitle);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
