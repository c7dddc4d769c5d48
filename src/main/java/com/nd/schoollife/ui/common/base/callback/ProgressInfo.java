package com.nd.schoollife.ui.common.base.callback;

/**
 * Marker type for progress payloads passed to TaskListener; it declares no members.
 */
public interface ProgressInfo {
    // TODO 子类继承该类
}
