package com.nd.ele.android.exp.pk.vp.base;

import android.support.v4.app.Fragment;

import com.nd.ele.android.exp.core.base.BaseCoreSingleFragmentActivity;

/**
 * A PK page that hosts one fragment.
 */
public abstract class PkBaseSingleFragmentActivity<F extends Fragment> extends BaseCoreSingleFragmentActivity<F> {
}
