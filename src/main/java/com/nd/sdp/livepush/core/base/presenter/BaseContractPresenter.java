package com.nd.sdp.livepush.core.base.presenter;

/**
 * Base Presenter Abstract
 */
public interface BaseContractPresenter {
    /**
     * Called when the presenter is torn down, to release what it holds.
     */
    void destroy();
}
