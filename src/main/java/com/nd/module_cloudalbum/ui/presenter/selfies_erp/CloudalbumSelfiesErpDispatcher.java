/*
 * Single-call contract that starts a fetch of the ERP selfies status.
 */
package com.nd.module_cloudalbum.ui.presenter.selfies_erp;

public interface CloudalbumSelfiesErpDispatcher {
    void getErpSelfiesStatus();
}
