package com.nd.android.im.remind.sdk.domainModel.alarm;

/**
 * An alarm the current user received.
 */
public interface IReceiveAlarm extends IAlarm {
}
