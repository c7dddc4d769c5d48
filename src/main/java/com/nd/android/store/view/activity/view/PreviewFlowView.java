package com.nd.android.store.view.activity.view;

import com.nd.android.store.view.base.presenter.MVPView;
import com.nd.android.storesdk.bean.order.OrderFlowList;

/**
 * The page that shows an order's flow, the steps it went through.
 */
public interface PreviewFlowView extends MVPView {
    void showFlow(OrderFlowList orderFlowList);

    void lockProgress();

    void unLockProgress();

    void onFail(Exception e);
}
