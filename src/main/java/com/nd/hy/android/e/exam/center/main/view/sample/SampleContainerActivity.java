package com.nd.hy.android.e.exam.center.main.view.sample;

import com.nd.hy.android.e.exam.center.main.view.base.BaseSingleFragmentActivity;

/**
 * The exam center's sample page (the page "test"): its prepare pages opened by the sample exams.
 */
public class SampleContainerActivity extends BaseSingleFragmentActivity<SampleCmpFragment> {

    @Override
    protected SampleCmpFragment onCreateFragment() {
        return new SampleCmpFragment();
    }
}
