package com.nd.hy.android.ele.exam.view.sample;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * The exam's sample page sample_prepare: its sample fragment's buttons.
 */
public class SamplePrepareActivity extends BaseSingleFragmentActivity<SamplePrepareFragment> {

    @Override
    protected SamplePrepareFragment onCreateFragment() {
        return new SamplePrepareFragment();
    }
}
