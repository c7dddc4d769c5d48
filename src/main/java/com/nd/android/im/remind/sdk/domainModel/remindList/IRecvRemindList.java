package com.nd.android.im.remind.sdk.domainModel.remindList;

import com.nd.android.im.remind.sdk.domainModel.remind.IRecvRemind;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import rx.Observable;

/**
 * The reminds of a business sent to the current user.
 */
public interface IRecvRemindList {

    Observable<Boolean> delete(String pRemindID);

    Observable<List<IRecvRemind>> getFromDb(int pOffset, int pLimit);

    List<IRecvRemind> getFromDbSync(int pOffset, int pLimit);

    Observable<IRecvRemind> getFromDb(String pRemindID);

    IRecvRemind getFromDbSync(String pRemindID);

    Observable<List<IRecvRemind>> getFromServer(int pOffset, int pLimit);

    List<IRecvRemind> getFromServerSync(int pOffset, int pLimit) throws Exception;

    Observable<IRecvRemind> getFromServer(String pRemindID);

    IRecvRemind getFromServerSync(String pRemindID) throws DaoException;
}
