package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.hermes.frame.view.util.FragmentUtils;

/**
 * An activity that holds one fragment, made by onCreateFragment, in its container.
 */
public abstract class AbsSingleFragmentActivity<F extends Fragment> extends AbsRxCompatActivity {

    protected F mFragment;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        FragmentUtils.generateContainerForActivity(this);
        setupFragment();
    }

    protected void setupFragment() {
        mFragment = onCreateFragment();
        if (mFragment != null) {
            FragmentUtils.addFragmentToContentView(this, mFragment, mFragment.getClass().getName());
        }
    }

    protected abstract F onCreateFragment();
}
