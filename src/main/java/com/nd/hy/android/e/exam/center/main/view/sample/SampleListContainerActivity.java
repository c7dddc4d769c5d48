package com.nd.hy.android.e.exam.center.main.view.sample;

import com.nd.hy.android.e.exam.center.main.view.base.BaseSingleFragmentActivity;

/**
 * The exam center's sample lists (the page "exam-list"): exams, exercises, competitions, the exam
 * center's list and its tag jumps, in tabs.
 */
public class SampleListContainerActivity extends BaseSingleFragmentActivity<SampleListFragment> {

    @Override
    protected SampleListFragment onCreateFragment() {
        return new SampleListFragment();
    }
}
