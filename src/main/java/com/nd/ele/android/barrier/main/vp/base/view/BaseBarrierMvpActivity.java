/*
 * Base activity for the barrier screens. Its one addition to EleMvpActivity is a
 * LazyActivityPageDelegate built for the barrier component, and it declares ISkinDelegate for its
 * subclasses.
 */
package com.nd.ele.android.barrier.main.vp.base.view;

import android.support.annotation.NonNull;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.barrier.main.vp.base.presenter.BaseBarrierPresenter;
import com.nd.ele.android.mvp.view.EleMvpActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 序章 - View 基类
 */
public abstract class BaseBarrierMvpActivity<P extends BaseBarrierPresenter> extends EleMvpActivity<P> implements ISkinDelegate {

    public BaseBarrierMvpActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @NonNull
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, "com.nd.sdp.component.elearning-barrier");
    }
}
