/*
 * Callback told the ID of a group that was dismissed.
 */
package com.nd.anroid.im.groupshare.sdk;

/**
 * 讨论组事件监听器
 */

public interface IGroupEventListener {
    void onDismissed(long pGid);
}
