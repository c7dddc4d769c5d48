package com.nd.paysdk;

/** The outcome of the SDK's start (its native core loaded and ready). */
interface CallBack {
    void callback(boolean initialized);
}
