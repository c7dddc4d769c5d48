package com.nd.ele.android.exp.wq.base;

import android.support.v4.app.Fragment;

import com.nd.ele.android.exp.core.base.BaseCoreSingleFragmentActivity;

/**
 * A page of the wrong-question book that hosts one fragment.
 */
public abstract class BaseWqSingleFragmentActivity<F extends Fragment> extends BaseCoreSingleFragmentActivity<F> {
}
