/*
 * Lets the creator roll back an alarm that is still running. rollback checks the status when
 * called and fails at once unless it equals Created. Otherwise, on subscription it asks the server
 * to roll back and, on a matching reply, swaps the cached entry for a BaseCreateAlarm marked
 * Rollback.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.AlarmResult;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateRunningAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

/**
 * 创建者查询的日程处于进行中的状态
 */
public class CreateRunningAlarm extends BaseCreateAlarm implements ICreateRunningAlarm {

	public CreateRunningAlarm(AlarmBean pData) {
		super(pData);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public CreateRunningAlarm() {
		super();
	}

	@Override
	public Observable<Boolean> rollback() {
		if (!mData.getStatus().equals(AlarmStatus.Created.getValue())) {
			return Observable.error(new Exception("can not rollback a not running alarm"));
		}
		
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void call(Subscriber<? super Boolean> pSubscriber) {
				try {
					AlarmResult result = getHttpService().rollback(getData().getAlarmID());
					// The reply counts as success only when its alarm ID ends with this alarm's
					// ID; on a mismatch false is emitted and neither the status nor the cache
					// changes.
					if (result.getAlarmID().endsWith(getData().getAlarmID())) {
						mData.setStatus(AlarmStatus.Rollback.getValue());
						// Delete runs before add, and the new BaseCreateAlarm wraps the same
						// mData, already set to Rollback, so the cache swaps this running object
						// for a plain created alarm over the same data.
						getAlarmCache().delete(CreateRunningAlarm.this);
						
						ICreateAlarm newAlarm = new BaseCreateAlarm(mData);
						getAlarmCache().add(newAlarm);
						
						pSubscriber.onNext(true);
						pSubscriber.onCompleted();
					}
					else {
						pSubscriber.onNext(false);
						pSubscriber.onCompleted();
					}
				}
				catch (DaoException pE) {
					pE.printStackTrace();
					pSubscriber.onError(pE);
				}
			}
		});
	}
}
