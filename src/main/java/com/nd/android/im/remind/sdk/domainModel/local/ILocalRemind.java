package com.nd.android.im.remind.sdk.domainModel.local;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;

/**
 * A remind kept on the device: it rings at its next fire time, and again at each match of its
 * cron expression when it is cyclic.
 */
public interface ILocalRemind {

    RemindBean getData();

    String getRemindID();

    boolean isRunning();

    /** The time of the next ringing, in milliseconds. */
    long getNextFireTime();

    boolean stickWithUCServer();
}
