package com.nd.android.im.remind.sdk.domainModel.remind;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;

/**
 * A remind that the remind server keeps: it can be paused, restarted and finished there.
 */
public interface IOnlineRemind {

    RemindBean getData();

    String getRemindID();

    boolean isRunning();

    Observable<Boolean> pause();

    Boolean pauseSync() throws DaoException;

    Observable<Boolean> restart();

    Boolean restartSync() throws DaoException;

    Observable<Boolean> finish();

    Boolean finishSync() throws DaoException;

    boolean stickWithUCServer();
}
