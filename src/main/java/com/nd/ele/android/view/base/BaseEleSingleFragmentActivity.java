package com.nd.ele.android.view.base;

import android.support.v4.app.Fragment;

import com.nd.hy.android.hermes.frame.view.AbsSingleFragmentActivity;

/**
 * The base of the e-learning activities that hold one fragment (made by onCreateFragment).
 */
public abstract class BaseEleSingleFragmentActivity<F extends Fragment> extends AbsSingleFragmentActivity<F> {
}
