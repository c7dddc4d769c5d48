package com.nd.hy.android.enroll.base;

import android.support.v4.app.Fragment;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.enroll.utils.EnrollLaunchUtil;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * 报名单Fragment Activity基类: holds the fragment that onCreateFragment makes.
 */
public abstract class BaseEnrollSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> {

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return EnrollLaunchUtil.getLazyActivityDelegate(this, this);
    }
}
