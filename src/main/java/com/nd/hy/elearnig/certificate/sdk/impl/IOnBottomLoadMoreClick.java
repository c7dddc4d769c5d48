package com.nd.hy.elearnig.certificate.sdk.impl;

/**
 * Request More data Interface
 */
public interface IOnBottomLoadMoreClick {

    /**
     * Load more data click
     */
    void onBottomLoadMoreClick();
}
