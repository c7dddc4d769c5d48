/*
 * Lets a receiver delete an alarm that has already finished: the server copy is deleted first,
 * then the local stored copy, and the result is emitted once as true or as an error.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

/**
 * 接收者查询的日程已经完成的状态
 */
public class ReceiveFinishedAlarm extends BaseReceiveAlarm implements IRecvFinishedAlarm {

	public ReceiveFinishedAlarm(AlarmBean pData) {
		super(pData);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public ReceiveFinishedAlarm() {
		super();
	}

	@Override
	public Observable<Boolean> delete() {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void call(Subscriber<? super Boolean> pSubscriber) {
				try {
					// The stored copy is removed only after the server call succeeds.
					// REMIND/EVENT_NOT_FOUND counts as success, since the alarm no longer exists
					// there, and still removes the stored copy; other DaoExceptions reach onError
					// with storage untouched.
					getHttpService().delete(getData().getAlarmID());
					getStorageService().delete(ReceiveFinishedAlarm.this);
					
					pSubscriber.onNext(true);
					pSubscriber.onCompleted();
				}
				catch (DaoException pE) {
					if (pE.getExtraErrorInfo() != null 
							&& pE.getExtraErrorInfo().getCode() != null 
							&& pE.getExtraErrorInfo().getCode().equalsIgnoreCase("REMIND/EVENT_NOT_FOUND")) {
						getStorageService().delete(ReceiveFinishedAlarm.this);
						
						pSubscriber.onNext(true);
						pSubscriber.onCompleted();
					}
					else {
						pE.printStackTrace();
						pSubscriber.onError(pE);
					}
				}
			}
		});
	}
}
