package com.nd.sdp.ele.android.download.core.service;

/**
 * Where the download service runs: in the app's process, or in a process of its own.
 */
public enum ServiceType {
    LOCAL,
    REMOTE
}
