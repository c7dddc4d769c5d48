package com.nd.hy.android.elearning.paycomponent.view.test;

import android.support.v4.app.Fragment;

import com.nd.hy.android.elearning.paycomponent.view.base.BaseSingleFragmentActivity;

/**
 * The payment component's test page.
 */
public class ElPayComponentTestActivity extends BaseSingleFragmentActivity<Fragment> {

    @Override
    protected Fragment onCreateFragment() {
        return ElPayComponentTestFragment.newInstance();
    }
}
