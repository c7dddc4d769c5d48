package com.nd.android.im.remind.sdk.domainModel.remind;

/**
 * A remind sent to the current user.
 */
public interface IRecvRemind extends IOnlineRemind {
}
