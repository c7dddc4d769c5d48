/*
 * View callback that is handed a ResultGetTaskStatus for the ERP selfies flow.
 */
package com.nd.module_cloudalbum.ui.presenter.selfies_erp;

import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

public interface CloudalbumSelfiesErpHandlerView extends BaseView {
    void getErpSelfiesSuccess(ResultGetTaskStatus resultGetTaskStatus);
}
