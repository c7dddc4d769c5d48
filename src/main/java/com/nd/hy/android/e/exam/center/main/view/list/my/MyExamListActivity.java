package com.nd.hy.android.e.exam.center.main.view.list.my;

import com.nd.hy.android.e.exam.center.main.view.base.BaseSingleFragmentActivity;

/**
 * My exams (the page "myexam"): the exams the user has taken part in, under a title bar.
 */
public class MyExamListActivity extends BaseSingleFragmentActivity<MyExamListFragment> {

    @Override
    protected MyExamListFragment onCreateFragment() {
        return MyExamListFragment.newInstance(true);
    }
}
