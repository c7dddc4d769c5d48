/*
 * Defines the view callbacks for an order-detail screen: a loading indicator with or without text,
 * filling the screen from a FoShiOrderDetail, refreshing for a status code, and toasts from string
 * resources.
 */
package com.nd.android.store.view.activity.view;

import android.support.annotation.StringRes;

import com.nd.android.store.view.base.presenter.MVPView;
import com.nd.android.storesdk.bean.order.FoShiOrderDetail;

public interface FoShiOrderDetailView extends MVPView {


    void loading();

    void loading(String content);

    void hideLoading();


    void initOrderInfo(FoShiOrderDetail orderInfo);

    void updateView(int status);

    void toast(@StringRes int stringId);

}
