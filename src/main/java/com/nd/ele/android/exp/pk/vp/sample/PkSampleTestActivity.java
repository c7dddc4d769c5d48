package com.nd.ele.android.exp.pk.vp.sample;

import android.os.Bundle;

import com.nd.ele.android.exp.pk.vp.base.PkBaseSingleFragmentActivity;

/**
 * The PK's sample page, which opens its pages with fixed ids.
 */
public class PkSampleTestActivity extends PkBaseSingleFragmentActivity<PkSampleTestFragment> {

    @Override
    protected PkSampleTestFragment onCreateFragment() {
        return new PkSampleTestFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
