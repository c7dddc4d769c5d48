/*
 * Receives chat room member counts; MemberMonitor passes -1 when polling fails.
 */
package com.nd.sdp.live.core.play.monitor.callback;

/**
 * 成员数量变化回调
 */
public interface IMemberChangeCallback {
    void onMemberChange(int num);
}
