package com.nd.android.im.remind.sdk.domainModel.local;

import android.content.Context;

import java.util.List;

import rx.Observable;

/**
 * The reminds of a local business.
 */
public interface ILocalRemindList {

    List<ILocalRemind> getAllRemindsSync();

    Observable<List<ILocalRemind>> getAllRemindsAsync();

    List<ILocalRemind> getRemindsSync(int pOffset, int pLimit);

    Observable<List<ILocalRemind>> getRemindsAsync(int pOffset, int pLimit);

    ILocalRemind addNotCyclicRemindSync(Context pContext, long pNextFireTime);

    Observable<ILocalRemind> addNotCyclicRemindAsync(Context pContext, long pNextFireTime);

    ILocalRemind addCyclicRemindSync(Context pContext, String pCronExpression, long pStartTime);

    Observable<ILocalRemind> addCyclicRemind(Context pContext, String pCronExpression, long pStartTime);
}
