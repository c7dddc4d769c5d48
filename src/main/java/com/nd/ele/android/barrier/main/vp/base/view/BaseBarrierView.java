package com.nd.ele.android.barrier.main.vp.base.view;

import com.nd.ele.android.mvp.view.EleMvpView;

/**
 * 序章 - View 基类
 */
public interface BaseBarrierView extends EleMvpView {
}
