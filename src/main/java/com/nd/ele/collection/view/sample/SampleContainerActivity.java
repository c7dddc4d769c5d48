package com.nd.ele.collection.view.sample;

import android.os.Bundle;

import com.nd.ele.collection.view.base.BaseSingleActivity;

/**
 * The collection component's test page (sample_collection_test).
 */
public class SampleContainerActivity extends BaseSingleActivity<SampleTestFragment> {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected SampleTestFragment onCreateFragment() {
        return new SampleTestFragment();
    }
}
