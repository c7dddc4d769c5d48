package com.nd.android.im.remind.sdk.domainModel.remindList;

import com.nd.android.im.remind.sdk.domainModel.remind.ICreatedRemind;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import rx.Observable;

/**
 * The reminds of a business that the current user sent, on the server and in the device's store.
 */
public interface ICreatedRemindList {

    Observable<ICreatedRemind> createRemind(CreateRemindParam pParam);

    Observable<Boolean> delete(String pRemindID);

    Observable<List<ICreatedRemind>> getFromDb(int pOffset, int pLimit);

    List<ICreatedRemind> getFromDbSync(int pOffset, int pLimit);

    Observable<ICreatedRemind> getFromDb(String pRemindID);

    ICreatedRemind getFromDbSync(String pRemindID);

    Observable<List<ICreatedRemind>> getFromServer(int pOffset, int pLimit);

    List<ICreatedRemind> getFromServerSync(int pOffset, int pLimit) throws Exception;

    Observable<ICreatedRemind> getFromServer(String pRemindID);

    ICreatedRemind getFromServerSync(String pRemindID) throws DaoException;
}
