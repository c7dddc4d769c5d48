package com.nd.ele.android.exp.wq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.wq.base.BaseWqSingleFragmentActivity;
import com.nd.ele.android.exp.wq.model.WrongQuestionConfig;
import com.nd.hy.android.commons.data.Restore;

import java.util.ArrayList;

/**
 * The page of the wrong questions of a list, one at a time.
 */
public class WqDetailContainerActivity extends BaseWqSingleFragmentActivity<WqDetailContainerFragment> {

    private static final String CONTAINER_CONFIG = "container_config";

    @Restore(CONTAINER_CONFIG)
    private WqDetailContainerConfig mConfig;

    public static void launch(Context context, ArrayList<WrongQuestion> wrongQuestions, int currentIndex,
                              String component, int total, WrongQuestionConfig wrongQuestionConfig) {
        Intent intent = new Intent(context, WqDetailContainerActivity.class);
        intent.putExtra(CONTAINER_CONFIG,
                new WqDetailContainerConfig(wrongQuestions, currentIndex, component, total, wrongQuestionConfig));
        context.startActivity(intent);
    }

    @Override
    protected WqDetailContainerFragment onCreateFragment() {
        return WqDetailContainerFragment.newInstance(this, mConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
