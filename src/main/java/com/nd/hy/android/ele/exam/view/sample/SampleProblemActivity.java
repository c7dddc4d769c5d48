package com.nd.hy.android.ele.exam.view.sample;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * The exam's sample page sample_problem: its sample fragment's buttons.
 */
public class SampleProblemActivity extends BaseSingleFragmentActivity<SampleProblemFragment> {

    @Override
    protected SampleProblemFragment onCreateFragment() {
        return new SampleProblemFragment();
    }
}
