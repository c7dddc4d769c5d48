package com.nd.hy.android.sdp.qa.view.qa.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;

/**
 * A question's page: the question, its answers and the answer box (QuestionDetailFragment).
 */
public class QuestionDetailActivity extends BaseSingleFragmentActivity<QuestionDetailFragment> {

    @Restore("question_info")
    private QuestionList.QuestionItem questionInfo;

    /**
     * Opens the question of the given id; its content comes from the server.
     */
    public static void launch(Context context, String questionId) {
        QuestionList.QuestionItem questionItem = new QuestionList.QuestionItem();
        questionItem.setQuestionId(questionId);
        launch(context, questionItem);
    }

    public static void launch(Context context, QuestionList.QuestionItem questionItem) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("question_info", questionItem);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected QuestionDetailFragment onCreateFragment() {
        return QuestionDetailFragment.newInstance(questionInfo);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
