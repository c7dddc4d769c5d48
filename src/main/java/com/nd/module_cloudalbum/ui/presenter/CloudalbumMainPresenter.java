/*
 * Joins the main screen's presenter with CloudalbumSelfiesErpDispatcher, so one object serves both
 * contracts. Its View adds one callback, getErpSelfiesSuccess, which receives a
 * ResultGetTaskStatus.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;
import com.nd.module_cloudalbum.ui.presenter.selfies_erp.CloudalbumSelfiesErpDispatcher;

public interface CloudalbumMainPresenter extends BasePresenterImpl, CloudalbumSelfiesErpDispatcher {
    interface View extends BaseView{
        void getErpSelfiesSuccess(ResultGetTaskStatus taskStatus);
    }
}
