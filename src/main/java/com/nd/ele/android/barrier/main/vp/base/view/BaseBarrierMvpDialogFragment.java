/*
 * Base dialog fragment for the barrier screens. When created, it applies a frameless dialog style
 * with the EleBarMainDialog theme and returns EleBarMainNoAnim as its animation style. It also
 * builds a lazy fragment page delegate for the barrier component.
 */
package com.nd.ele.android.barrier.main.vp.base.view;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.main.vp.base.presenter.BaseBarrierPresenter;
import com.nd.ele.android.mvp.view.EleMvpDialogFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 序章 - View 基类
 */
public abstract class BaseBarrierMvpDialogFragment<P extends BaseBarrierPresenter> extends EleMvpDialogFragment<P> {

    public BaseBarrierMvpDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to be called before the dialog is built in onCreateDialog, so it runs here
        // in onCreate, after the superclass has run.
        super.onCreate(savedInstanceState);
        final int style = STYLE_NO_FRAME;
        final int theme = R.style.EleBarMainDialog;
        setStyle(style, theme);
    }

    @Override
    protected int getAnimStyle() {
        // Replaces the animation style resource the base class would otherwise use.
        return R.style.EleBarMainNoAnim;
    }

    @Override
    @NonNull
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "com.nd.sdp.component.elearning-barrier");
    }
}
