package com.nd.hy.android.ele.exam.view.history;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.ele.exam.common.config.HistoryConfig;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * The page of an exam's history (exam_history): the user's sessions of it.
 */
public class HistoryResultListActivity extends BaseSingleFragmentActivity<HistoryResultListFragment> {

    private static final String KEY_CONFIG = "HISTORY_RESULT_CONFIG";

    public static void launch(Context context, HistoryConfig config) {
        Intent intent = new Intent(context, HistoryResultListActivity.class);
        intent.putExtra(KEY_CONFIG, config);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected HistoryResultListFragment onCreateFragment() {
        return HistoryResultListFragment.newInstance((HistoryConfig) getIntent().getSerializableExtra(KEY_CONFIG));
    }
}
