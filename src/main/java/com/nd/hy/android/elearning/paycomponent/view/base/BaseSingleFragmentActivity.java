package com.nd.hy.android.elearning.paycomponent.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.elearning.paycomponent.ElPaycomponentComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.hermes.frame.view.util.FragmentUtils;

/**
 * 支付组件单Fragment Activity基类: holds the fragment that onCreateFragment makes, which restores
 * the page's extras (its @Restore fields: an order's id, the sku bought now) as its arguments when
 * it has none of its own.
 */
public abstract class BaseSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> {

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, ElPaycomponentComponent.LAZY_KEY);
    }

    @Override
    protected void setupFragment() {
        mFragment = onCreateFragment();
        if (mFragment != null) {
            if (mFragment.getArguments() == null) {
                mFragment.setArguments(getIntent().getExtras());
            }
            FragmentUtils.addFragmentToContentView(this, mFragment, mFragment.getClass().getName());
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
