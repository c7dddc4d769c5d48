/*
 * Base fragment for the barrier screens. Its only addition to EleMvpFragment is a lazy page
 * delegate bound to the barrier component identifier.
 */
package com.nd.ele.android.barrier.main.vp.base.view;

import android.support.annotation.NonNull;

import com.nd.ele.android.barrier.main.vp.base.presenter.BaseBarrierPresenter;
import com.nd.ele.android.mvp.view.EleMvpFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 闯关 - Fragment 基类
 */
public abstract class BaseBarrierMvpFragment<P extends BaseBarrierPresenter> extends EleMvpFragment<P> {

    public BaseBarrierMvpFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @NonNull
    protected RxPageDelegate generatePageDelegate() {
        // Uses the same delegate type and identifier as BaseBarrierMvpDialogFragment, so both
        // fragment bases set up their pages the same way.
        return new LazyFragmentPageDelegate(this, this, "com.nd.sdp.component.elearning-barrier");
    }
}
