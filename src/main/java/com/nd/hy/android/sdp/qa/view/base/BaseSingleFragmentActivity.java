package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.hermes.frame.view.util.FragmentUtils;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * A Q&A page holding one fragment, made once the component is ready ("eqa"): the fragment's
 * requests go to the servers the component's setup reads.
 */
public abstract class BaseSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> {

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, "eqa");
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        FragmentUtils.generateContainerForActivity(this);
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        setupFragment();
        super.callback(savedInstanceState);
    }
}
