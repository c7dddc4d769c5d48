package com.nd.sdp.livepush.core.base.presenter;

/**
 * Base View Abstract
 */
public interface BaseContractView {
    /**
     * View是否可以正常操作
     */
    boolean canOperateView();
}
