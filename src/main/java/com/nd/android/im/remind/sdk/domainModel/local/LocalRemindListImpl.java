/*
 * Reads and creates local reminders for one business code and the current user, backed by a
 * reminder database service. Reads go through getRemindsSync, which fetches a range of entities
 * for this business code and user, converts each to a bean and wraps it with its stored stick
 * type; getAllRemindsSync calls it repeatedly to walk every row. Adding a reminder builds a bean
 * with fresh random IDs, CREATED status and a single time strategy, saves it, and registers an
 * alarm with AlarmEventFactory only when the save succeeds. Each Observable method runs its Sync
 * counterpart when subscribed.
 */
package com.nd.android.im.remind.sdk.domainModel.local;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.converter.RemindDataConverter;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.domainModel.local.cron.CronUtils;
import com.nd.android.im.remind.sdk.domainModel.remind.RemindStatus;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

public class LocalRemindListImpl implements ILocalRemindList {

	/**
	 * Business code stamped on every reminder this class creates and used to filter every read.
	 */
	private String mBizCode = "";
	private IRemindDbService mDbService = null;

	public LocalRemindListImpl(@NonNull String pBizCode, IRemindDbService pDbService) {
		mBizCode = pBizCode;
		mDbService = pDbService;
	}

	@Override
	public List<ILocalRemind> getAllRemindsSync() {
		// Used as a row offset, not a page number: it grows by the rows read so far, giving
		// offsets 0, 100, 200 and so on.
		int nPageIndex = 0;
		final int LOAD_SIZE_PER_TIME = 100;

		List<ILocalRemind> allRemindList = new ArrayList<>();
		// Stops on a null page or a short page; e.g. 250 rows give pages of 100, 100 and 50, and
		// the loop ends after the 50 without a fourth query, while exactly 200 rows need a third
		// query that returns null.
		for(List<ILocalRemind> list = getRemindsSync(nPageIndex, LOAD_SIZE_PER_TIME); ; list = getRemindsSync(nPageIndex, LOAD_SIZE_PER_TIME)){
			if (list == null || list.isEmpty()) {
				break;
			}

			if (list.size() < LOAD_SIZE_PER_TIME) {
				allRemindList.addAll(list);
				break;
			} else {
				allRemindList.addAll(list);
				nPageIndex += list.size();
			}

		}

		return allRemindList;
	}

	@Override
	public Observable<List<ILocalRemind>> getAllRemindsAsync() {
		return Observable.create(new Observable.OnSubscribe<List<ILocalRemind>>() {
			@Override
			public void call(Subscriber<? super List<ILocalRemind>> pSubscriber) {
				try {
					// Exceptions thrown while paging reach the subscriber through onError instead
					// of escaping the subscription.
					List<ILocalRemind> allRemindList = getAllRemindsSync();
					pSubscriber.onNext(allRemindList);
					pSubscriber.onCompleted();
				} catch (Exception pE) {
					pSubscriber.onError(pE);
				}
			}
		});
	}

	@Override
	public List<ILocalRemind> getRemindsSync(int pOffset, int pLimit) {
		// The user ID is read from BusinessConfig on every call, so a change of user affects the
		// next query.
		List<RemindEntity> remindEntityList = mDbService.getByReceiver(mBizCode, getUserID(), pOffset, pLimit);
		if (remindEntityList == null || remindEntityList.isEmpty()) {
			// Returns null rather than an empty list when nothing matches, which is why
			// getAllRemindsSync checks for both.
			return null;
		}

		List<ILocalRemind> list = new ArrayList<>();
		for (RemindEntity remindEntity : remindEntityList) {
			RemindBean remindBean = RemindDataConverter.getFromEntity(remindEntity);
			// The stick type saved on the entity is handed to the wrapper so it matches the stored
			// row.
			ILocalRemind remind = new LocalRemindImpl(mDbService, remindBean, remindEntity.getStickType());
			list.add(remind);
		}
		return list;
	}

	@Override
	public Observable<List<ILocalRemind>> getRemindsAsync(final int pOffset, final int pLimit) {
		return Observable.create(new Observable.OnSubscribe<List<ILocalRemind>>() {
			@Override
			public void call(Subscriber<? super List<ILocalRemind>> pSubscriber) {
				try {
					List<ILocalRemind> iLocalReminds = getRemindsSync(pOffset, pLimit);
					// May emit null when the requested range has no rows.
					pSubscriber.onNext(iLocalReminds);
					pSubscriber.onCompleted();
				} catch (Exception e) {
					e.printStackTrace();
					pSubscriber.onError(e);
				}
			}
		});
	}

	@Override
	public ILocalRemind addNotCyclicRemindSync(Context pContext, long pNextFireTime) {
		RemindBean remindBean = createSingleRemindBean(pNextFireTime);
		ILocalRemind iLocalRemind = createRemind(remindBean);
		// A failed save makes createRemind return null, so no alarm is registered and null goes
		// back to the caller.
		if (iLocalRemind != null){
			AlarmEventFactory.INSTANCE.registerLocalRemind(pContext, iLocalRemind);
		}
		return iLocalRemind;
	}

	@Override
	public Observable<ILocalRemind> addNotCyclicRemindAsync(final Context pContext, final long pNextFireTime) {
		return Observable.create(new Observable.OnSubscribe<ILocalRemind>() {
			@Override
			public void call(Subscriber<? super ILocalRemind> pSubscriber) {
				// Runs the save and alarm registration on the subscribing thread unless a
				// scheduler is applied.
				ILocalRemind iLocalRemind = addNotCyclicRemindSync(pContext, pNextFireTime);
				pSubscriber.onNext(iLocalRemind);
				pSubscriber.onCompleted();
			}
		});

	}

	@Override
	public ILocalRemind addCyclicRemindSync(Context pContext, String pCronExpression, long pStartTime) {
		RemindBean remindBean = createCyclicRemindBean(pCronExpression, pStartTime);
		ILocalRemind iLocalRemind = createRemind(remindBean);
		if (iLocalRemind != null){
			AlarmEventFactory.INSTANCE.registerLocalRemind(pContext, iLocalRemind);
		}
		return iLocalRemind;
	}

	@Override
	public Observable<ILocalRemind> addCyclicRemind(final Context pContext, final String pCronExpression, final long pStartTime) {
		return Observable.create(new Observable.OnSubscribe<ILocalRemind>() {
			@Override
			public void call(Subscriber<? super ILocalRemind> pSubscriber) {
				ILocalRemind iLocalRemind = addCyclicRemindSync(pContext, pCronExpression, pStartTime);
				pSubscriber.onNext(iLocalRemind);
				pSubscriber.onCompleted();
			}
		});
	}


	/**
	 * Creation uses this ID as both sender and receiver, and reads filter on it as receiver, so
	 * created reminders show up in this user's lists.
	 */
	private long getUserID(){
		return BusinessConfig.getInstance().getUserID();
	}

	private ILocalRemind createRemind(RemindBean pRemindBean){
		RemindEntity remindEntity = RemindDataConverter.getFromBean(pRemindBean);
		// Created reminders are stored with the Server stick type, and the returned wrapper gets
		// the same value so it matches the saved row.
		remindEntity.setStickType(RemindStickType.Server.getValue());

		boolean bOK = mDbService.saveOrUpdate(remindEntity);
		// A failed save yields null instead of an exception.
		return !bOK ? null : new LocalRemindImpl(mDbService, pRemindBean, RemindStickType.Server.getValue());
	}

	private RemindBean createCyclicRemindBean(String pCronExpression, long pStartTime){
		RemindBean remindBean = new RemindBean();
		setupCommonData(remindBean, null, null);

		// CronUtils returns 0 when the expression cannot be parsed or has no later match, so both
		// remind time and next fire time become 0 in that case.
		long nextFireTime = CronUtils.getNextFireTime(pCronExpression, pStartTime);
		remindBean.setRemindTime(nextFireTime);
		remindBean.setNextFireTime(nextFireTime);

		// The strategy keeps the caller's start time, not the computed first fire time.
		setRemindStrategy(remindBean, pCronExpression, pStartTime);
		return remindBean;
	}

	private RemindBean createSingleRemindBean(long pNextFireTime){
		RemindBean remindBean = new RemindBean();
		setupCommonData(remindBean, null, null);

		remindBean.setRemindTime(pNextFireTime);
		remindBean.setNextFireTime(pNextFireTime);

		setRemindStrategy(remindBean, pNextFireTime);
		return remindBean;
	}

	/**
	 * 设置定时提醒的提醒策略
	 */
	private void setRemindStrategy(RemindBean pBean, String pCronExpression, long pStartTime) {
		// Marks the strategy cyclic with an end time of 0, keeping the cron expression so later
		// fire times can be computed from it.
		RemindStrategyTime remindStrategy = new RemindStrategyTime();
		remindStrategy.setCronExpression(pCronExpression);
		remindStrategy.setIsCyclic(1);
		remindStrategy.setStartTime(pStartTime);
		remindStrategy.setEndTime(0);

		List<BaseRemindStrategy> strategies = new ArrayList<>();
		strategies.add(remindStrategy);
		pBean.setStrategies(strategies);
	}

	private void setRemindStrategy(RemindBean pBean, long pStartTime) {
		// One-shot strategy: empty cron, not cyclic, and start and end both set to the single fire
		// time.
		RemindStrategyTime remindStrategy = new RemindStrategyTime();
		remindStrategy.setCronExpression("");
		remindStrategy.setIsCyclic(0);
		remindStrategy.setStartTime(pStartTime);
		remindStrategy.setEndTime(pStartTime);

		List<BaseRemindStrategy> strategies = new ArrayList<>();
		strategies.add(remindStrategy);
		pBean.setStrategies(strategies);
	}

	private void setupCommonData(RemindBean pBean, String pTitle, List<BaseAlarmContent> pContents) {
		pBean.setBizCode(mBizCode);
		// Dashes are removed so each ID is the 32 hex characters of a random UUID; remind ID and
		// order number come from two separate UUIDs.
		pBean.setRemindID(UUID.randomUUID().toString().replaceAll("\\-", ""));
		pBean.setBizOrderNo(UUID.randomUUID().toString().replaceAll("\\-", ""));
		pBean.setStatus(RemindStatus.CREATED.getValue());
		// Two separate clock reads, so create and update times can differ by a millisecond.
		pBean.setCreateTime(System.currentTimeMillis());
		pBean.setUpdateTime(System.currentTimeMillis());
		// Both add paths pass a null title and null contents, so the title stays unset and
		// contents become an empty list.
		if (!TextUtils.isEmpty(pTitle)) {
			pBean.setTitle(pTitle);
		}
		pBean.setSender(BusinessConfig.getInstance().getUserID());
		pBean.setReceiver(BusinessConfig.getInstance().getUserID());
		if (pContents != null) {
			pBean.setContents(pContents);
		}else {
			pBean.setContents(new ArrayList<BaseAlarmContent>());
		}
	}
}
