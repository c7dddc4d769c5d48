package com.nd.ele.android.barrier.main.vp.base.presenter;

import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierView;
import com.nd.ele.android.mvp.presenter.EleMvpPresenter;

/**
 * 序章 - P 基类
 */
public interface BaseBarrierPresenter<V extends BaseBarrierView> extends EleMvpPresenter<V> {
}
