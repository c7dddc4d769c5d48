/*
 * Lets the creator delete an alarm that has already finished, first on the server and then from
 * the local alarm cache, reporting one Boolean or an error through an Rx Observable.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateFinishedAlarm;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

/**
 * 创建者查询的日程已经完成的状态
 */
public class CreateFinishedAlarm extends BaseCreateAlarm implements ICreateFinishedAlarm {

	public CreateFinishedAlarm(AlarmBean pData) {
		super(pData);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public CreateFinishedAlarm() {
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
					// The cache entry is removed only after the server delete succeeds, so a
					// failed request leaves it cached. A REMIND/EVENT_NOT_FOUND reply means the
					// alarm is already gone there, so the cache entry is dropped and true is
					// emitted as on success; any other DaoException goes to onError.
					getHttpService().delete(getAlarmID());
					getAlarmCache().delete(CreateFinishedAlarm.this);
					
					pSubscriber.onNext(true);
					pSubscriber.onCompleted();
				}
				catch (DaoException e) {
					if(e.getExtraErrorInfo() != null
							&& e.getExtraErrorInfo().getCode() != null
							&& e.getExtraErrorInfo().getCode().equalsIgnoreCase("REMIND/EVENT_NOT_FOUND")) {
						getAlarmCache().delete(CreateFinishedAlarm.this);
						pSubscriber.onNext(true);
						pSubscriber.onCompleted();
					}
					else{
						e.printStackTrace();
						pSubscriber.onError(e);
					}
				}
			}
		});
	}
}
