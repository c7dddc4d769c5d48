/*
 * Gives a receiver the actions on a running alarm: finishing it, finishing its source remind,
 * snoozing it and checking expiry. Finishing replaces the stored running object with a
 * ReceiveFinishedAlarm over the same data and removes its timer from AlarmEventFactory, while
 * snoozing moves the timer to a new remind time. Each action except isExpired reports one Boolean
 * or an error through an Rx Observable.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import android.content.Context;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.AlarmResult;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

/**
 * 接收者查询的日程处于进行中的状态
 */
public class ReceiveRunningAlarm extends BaseReceiveAlarm implements IRecvRunningAlarm {
	private int mAlarmDuration = 60;	// 持续时长

	public ReceiveRunningAlarm() {
		super();
	}
	
	public ReceiveRunningAlarm(AlarmBean pData) {
		super(pData);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Observable<Boolean> finish() {
		// Checked when finish is called, not on subscription; any status other than Created fails
		// at once without contacting the server.
		if (!mData.getStatus().equals(AlarmStatus.Created.getValue())) {
			return Observable.error(new Exception("can not finish a not running alarm"));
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
					AlarmResult result = getHttpService().finish(getData().getAlarmID());
					// A reply is accepted when its alarm ID ends with this alarm's ID; otherwise
					// false is emitted and status, storage and timer are left as they were.
					if (result.getAlarmID().endsWith(getData().getAlarmID())) {
						mData.setStatus(AlarmStatus.Finished.getValue());
						updateStoreCache();
						
						AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), ReceiveRunningAlarm.this);
						pSubscriber.onNext(true);
						pSubscriber.onCompleted();
					}
					else {
						pSubscriber.onNext(false);
						pSubscriber.onCompleted();
					}
				}
				catch (DaoException pE) {
					// Only a DaoException carrying a server error code can become success; one
					// without extra info or code is logged and sent to onError.
					if (pE.getExtraErrorInfo() != null  && pE.getExtraErrorInfo().getCode() != null) {
						// EVENT_HAS_FINISHED means the server already finished the alarm, so the
						// local state is synced, the timer unregistered and success emitted, as on
						// the normal path.
						if (pE.getExtraErrorInfo().getCode().equalsIgnoreCase("REMIND/EVENT_HAS_FINISHED")) {
							mData.setStatus(AlarmStatus.Finished.getValue());
							updateStoreCache();
							AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), ReceiveRunningAlarm.this);
							
							pSubscriber.onNext(true);
							pSubscriber.onCompleted();
						}
						else if (pE.getExtraErrorInfo().getCode().equalsIgnoreCase("REMIND/EVENT_NOT_FOUND")) {
							// The alarm is gone on the server, so the stored copy is deleted
							// outright instead of being replaced by a finished one.
							getStorageService().delete(ReceiveRunningAlarm.this);
							AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), ReceiveRunningAlarm.this);
							
							pSubscriber.onNext(true);
							pSubscriber.onCompleted();
						}
						else {
							pE.printStackTrace();
							pSubscriber.onError(pE);
						}
					}
					else {
						pE.printStackTrace();
						pSubscriber.onError(pE);
					}
				}
			}
		});
	}
	
	@Override
	public boolean isExpired() {
		// Expired only once the current time is strictly past the remind time's millisecond value
		// plus Alarm_EXPIRE_DELAY.
		return System.currentTimeMillis() > getRemindTime().getTime() + BusinessConfig.Alarm_EXPIRE_DELAY;
	}

	@Override
	public Observable<Boolean> remindMeLater(final Context pContext, final int pDelaySecond) {
		// 先移除上次的定时器
		AlarmEventFactory.INSTANCE.unregisterAlarm(pContext, this);
		
		// The old timer is removed as soon as remindMeLater is called, but the new one is set only
		// on subscription, so a caller that never subscribes is left with no timer.
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void call(Subscriber<? super Boolean> pSubscriber) {
				// For example, pDelaySecond 300 gives a remind time 300000 ms after now, stored
				// before registerAlarm is called.
				long remindTime = System.currentTimeMillis() + pDelaySecond * 1000;
				ReceiveRunningAlarm.this.setRemindDelay(remindTime);
				
				// 设置定时器
				AlarmEventFactory.INSTANCE.registerAlarm(pContext, ReceiveRunningAlarm.this);
				
				pSubscriber.onNext(true);
				pSubscriber.onCompleted();
			}
		});
	}

	@Override
	public Observable<Boolean> finishOriginRemind() {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void call(Subscriber<? super Boolean> pSubscriber) {
				try {
					// Uses the remind ID and the remind HTTP service, with no Created-status check
					// and without unregistering the alarm's timer.
					getRemindHttpService().finish(getData().getRemindID());
					mData.setStatus(AlarmStatus.Finished.getValue());
					updateStoreCache();
					
					pSubscriber.onNext(true);
					pSubscriber.onCompleted();
				}
				catch (DaoException pE) {
					pE.printStackTrace();
					pSubscriber.onError(pE);
				}
			}
		});
	}

	private void updateStoreCache() {
		// Deletes this running object before adding its replacement, which shares mData and
		// carries over the remind delay set by remindMeLater.
		getStorageService().delete(this);
		
		ReceiveFinishedAlarm alarm = new ReceiveFinishedAlarm(mData);
		alarm.setRemindDelay(getRemindDelay());
		getStorageService().add(alarm);
	}

	public int getAlarmDuration() {
		return mAlarmDuration;
	}

	public void setAlarmDuration(int pAlarmDuration) {
		mAlarmDuration = pAlarmDuration;
	}
}
