package com.nd.smartcan.appfactory.extend.impl;

import com.velsavan.android.executor.pool.ShareExecutors;

/**
 * Starts the shared thread pools before the components initialize.
 */
public class ShareExecutorsImp {

    public void initShareExecutors() {
        ShareExecutors.io();
    }
}
