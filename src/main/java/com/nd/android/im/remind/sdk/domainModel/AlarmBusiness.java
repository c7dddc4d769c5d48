/*
 * Serves as the base for one alarm business, identified by a code, name and icon resource, and
 * hands out the four alarm and remind lists that belong to it. Each list getter builds its list on
 * the first call using the current business code, then returns that same object, so the lists act
 * as per-business caches. Single alarms are fetched from the server through the alarm HTTP service
 * and wrapped in BaseAlarm.
 */
package com.nd.android.im.remind.sdk.domainModel;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarmList.ICreatedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.alarmList.IReceivedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.alarmList.MyCreatedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.alarmList.MyReceivedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.remindList.ICreatedRemindList;
import com.nd.android.im.remind.sdk.domainModel.remindList.IRecvRemindList;
import com.nd.android.im.remind.sdk.domainModel.remindList.MyCreatedRemindList;
import com.nd.android.im.remind.sdk.domainModel.remindList.MyRecvRemindList;
import com.nd.android.im.remind.sdk.domainModel.user.IRemindBussiness;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

/**
 * 日程业务
 */
public abstract class AlarmBusiness implements IAlarmBusiness, IRemindBussiness {
	// 业务的唯一编码
	protected String mBizCode = "";
	// 业务的名字
	protected String mBizName = "";
	// 业务的显示icon
	protected int mBizResID = 0;
	// 我创建的日程列表缓存
	protected ICreatedAlarmList mCreatedEventList = null;
	// 我接收的日程列表
	protected IReceivedAlarmList mReceivedEventList = null;
	// 我创建的提醒列表缓存
	protected ICreatedRemindList mCreatedRemindList = null;
	// 我接收的提醒列表
	protected IRecvRemindList mRecvRemindList = null;
	
	/**
	 * Leaves code, name and resource at their field defaults, so a subclass using this constructor
	 * must set them before the first list getter runs, because each list captures the code when it
	 * is built.
	 */
	public AlarmBusiness(){}

	/**
	 * 日程业务构造函数
	 * @param pBizCode 业务编码
	 * @param pBizName 业务名称
	 * @param pBizResID 业务显示资源
	 */
	public AlarmBusiness(String pBizCode, String pBizName, int pBizResID) {
		mBizCode = pBizCode;
		mBizName = pBizName;
		mBizResID = pBizResID;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getBizCode() {
		return mBizCode;
	}

	@Override
	public String getBizName() {
		return mBizName;
	}

	@Override
	public int getBizResID() {
		return mBizResID;
	}

	@Override
	public ICreatedAlarmList getCreatedAlarmList() {
		// Built on the first call and kept, so later calls return the same list even if mBizCode
		// changes afterwards; the other three list getters follow this pattern.
		if (mCreatedEventList == null) {
			mCreatedEventList = new MyCreatedAlarmList(mBizCode);
		}
		
		return mCreatedEventList;
	}

	@Override
	public IReceivedAlarmList getReceivedAlarmList() {
		if (mReceivedEventList == null) {
			mReceivedEventList = new MyReceivedAlarmList(mBizCode);
		}
		
		return mReceivedEventList;
	}

	/**
	 * Looked up from the factory singleton on every call rather than stored.
	 */
	public IAlarmHttpService getHttpService() {
		return RemindServiceFactory.getInstance().getAlarmHttpService();
	}

	@Override
	public Observable<BaseAlarm> getAlarmFromServer(final String pAlarmID) {
		// 从服务器上根据pAlarmID获取对应的日程
		return Observable.create(new Observable.OnSubscribe<BaseAlarm>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void call(Subscriber<? super BaseAlarm> pSubscriber) {
				try {
					// Runs only when the Observable is subscribed, blocking the subscribing thread
					// for the request; one alarm is emitted, then completion, while a DaoException
					// is logged and sent to onError with nothing emitted.
					AlarmBean bean = getHttpService().getDetail(pAlarmID);
					BaseAlarm alarm = new BaseAlarm(bean);
					pSubscriber.onNext(alarm);
					pSubscriber.onCompleted();
	            }
	            catch (DaoException pE) {
	                pE.printStackTrace();
	                pSubscriber.onError(pE);
	            }
			}
		});
	}

	@Override
	public ICreatedRemindList getCreatedRemindList() {
		if (mCreatedRemindList == null) {
			// Unlike the alarm lists, the remind lists are handed their HTTP and database services
			// here, fetched once when the list is built.
			mCreatedRemindList = new MyCreatedRemindList(mBizCode, getRemindHttpService(), getRemindDbService());
		}
		
		return mCreatedRemindList;
	}

	@Override
	public IRecvRemindList getReceivedRemindList() {
		if (mRecvRemindList == null) {
			mRecvRemindList = new MyRecvRemindList(mBizCode, getRemindHttpService(), getRemindDbService());
		}
		
		return mRecvRemindList;
	}
	
	/**
	 * 获取提醒服务对象
	 * @return 提醒服务对象
	 */
	protected IRemindHttpService getRemindHttpService() {
		return RemindServiceFactory.getInstance().getRemindHttpService();
	}
	
	/**
	 * 获取提醒数据库
	 * @return 提醒本地数据库对象
	 */
	protected IRemindDbService getRemindDbService() {
		return RemindServiceFactory.getInstance().getRemindDbService();
	}

	@Override
	public boolean isEnable() {
		// Reports enabled unless a subclass overrides this.
		return true;
	}
}
