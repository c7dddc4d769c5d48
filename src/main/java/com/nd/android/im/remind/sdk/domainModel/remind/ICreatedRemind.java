package com.nd.android.im.remind.sdk.domainModel.remind;

import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import rx.Observable;

/**
 * A remind the current user sent; its sender can change it and take it back.
 */
public interface ICreatedRemind extends IOnlineRemind {

    Observable<Boolean> modify(String pTitle, List<BaseAlarmContent> pContents, List<BaseRemindStrategy> pStrategies);

    Boolean modifySync(String pTitle, List<BaseAlarmContent> pContents, List<BaseRemindStrategy> pStrategies)
            throws DaoException;

    Observable<Boolean> rollback();

    Boolean rollbackSync() throws DaoException;
}
