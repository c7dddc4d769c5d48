package com.nd.hy.android.sdp.qa.view.qa.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.view.base.BaseActivity;
import com.nd.hy.android.sdp.qa.view.qa.list.QaListFragment;

/**
 * Searches the questions by a keyword: the matching questions listed, the keyword marked.
 */
public class QuestionSearchActivity extends BaseActivity {

    private QaListFragment mListFragment;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, QuestionSearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_question_search;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mListFragment = QaListFragment.newInstance(null, 3, null, false, 1, false);
        mListFragment.setSearchMode();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_search_result, mListFragment).commit();
        final EditText etKeyword = (EditText) findViewById(R.id.et_search_keyword);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListFragment.remoteDataFromService(3, null, etKeyword.getText().toString().trim());
            }
        });
    }
}
