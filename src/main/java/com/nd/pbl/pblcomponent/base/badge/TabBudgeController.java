/*
 * Tracks badge data for the "me" tab. It writes badge operations to BudgeDb, counts the badges of
 * the current function list, and tells an IBadgetChangeListener when the tab badge should appear
 * or vanish. Each task goes through StarCommandHelper, with the database work in a StarRequest and
 * the notifications in its StarCallBack. Function data comes from memory, then from a
 * SharedPreferences JSON cache, then from a network load. A change of page name, listener or
 * function data triggers a recount, and separate BudgeChangeListeners are told which badge id
 * changed after each operation.
 */
package com.nd.pbl.pblcomponent.base.badge;

import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.util.CommonUtils;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.TaskCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TabBudgeController
{
	private static final String TAG = "TabBudgeController";

	private BudgeDb budgeDb;
	private Context context;

	/**
	 * Holds the last visibility sent to the listener; only a change of it is reported.
	 */
	private boolean tabBudgeShow;

	private FunctionInfo functionInfo;
	/**
	 * Holds the JSON of the current function data, which setFunctionInfo compares against to skip
	 * saving and recounting unchanged data.
	 */
	private String functionInfoString;
	private final static String KEY_FUNC_CACHE = "com.nd.pbl.pblcomponent.FUNC_DATA";
	/**
	 * Is true while a network load of function data is running, so at most one load is in flight.
	 */
	private AtomicBoolean networkLock = new AtomicBoolean(false);

	private String pageName;
	private IBadgetChangeListener listener;
	/**
	 * Weak keys let listeners that are never unregistered be collected. Each value is the badge id
	 * that listener follows, and empty text means every badge.
	 */
	private final Map<BudgeChangeListener,String> mBudgeChangeMap;
	
	public TabBudgeController(@NonNull Context context)
	{
		this.context = context.getApplicationContext();
		mBudgeChangeMap = new WeakHashMap<>();
	}

	@Nullable
	public static TabBudgeController instance()
	{
		LifeComponent lifeComponent = LifeComponent.instance();
		// Returns null until LifeComponent exists.
		return lifeComponent == null ? null : lifeComponent.getBudgeController();
	}

	//从本地缓存读取功能数据
	@AnyThread
	public FunctionInfo getFunctionInfoFromCache() {
		if (functionInfo == null) {
			SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
			String response = sharedPreferencesUtil.getString(KEY_FUNC_CACHE);

			// Only cached text that looks like a JSON object is parsed. A parse failure leaves
			// functionInfo null, so the next call reads the cache again.
			if (response != null && response.startsWith("{")) {
				try {
					FunctionInfo parsedInfo = ClientResourceUtils.stringToObj(response, FunctionInfo.class);
					if (parsedInfo != null) {
						functionInfo = parsedInfo;
						functionInfoString = response;
						functionInfo.setDigest(CommonUtils.getMD5(response));
					}
				} catch (ResourceException e) {
				}
			}
		}

		return functionInfo;
	}

	@AnyThread
	private synchronized void getFunctionInfoFromNetwork(){
		// compareAndSet lets only one caller start a load. Both callbacks clear the flag, so a
		// later call can retry.
		if(networkLock.compareAndSet(false, true))
		{
			CardCmd.loadFuncData(new StarCallBack<FunctionInfo>() {
				@Override
				public void onSuccess(FunctionInfo result) {
					networkLock.set(false);
					if (result != null) {
						// setFunctionInfo saves and recounts only when the JSON differs from the
						// current data.
						setFunctionInfo(result);
					}
				}

				@Override
				public void onFail(Exception e) {
					networkLock.set(false);
					super.onFail(e);
				}
			}, UCManager.getInstance().getCurrentUserId(), false);
		}
	}

	//初始化数据库
	@WorkerThread
	private boolean initBudgeDb() {
		if(budgeDb == null)
		{
			try
			{
				budgeDb = new BudgeDb(context);
			}
			catch (SQLException e)
			{
				e.printStackTrace();
				// budgeDb stays null after a failure, so the next call tries to open the database
				// again.
				return false;
			}
		}

		return true;
	}

	//设置当前页面的信息(用于获取"me"页面的function功能)
	@AnyThread
	public void setPageName(String pageName)
	{
		// Equal names, including two nulls, change nothing and skip the recount.
		if((this.pageName == null && pageName == null) ||
				 (this.pageName != null && this.pageName.equals(pageName)))
		{
			return;
		}

		this.pageName = pageName;
		changeTabBudgeStatus();
	}

	//设置角标监听 只对"me"页面有效
	@AnyThread
	public void setListener(IBadgetChangeListener listener){
		// Listeners are compared by identity, so setting the same listener again does not recount.
		if(this.listener == listener)
		{
			return;
		}

		this.listener = listener;
		changeTabBudgeStatus();
	}

	@AnyThread
	public void cancelListener(){
		listener = null;
		// Resetting the flag makes the next listener receive a visible status as soon as the count
		// is above zero.
		tabBudgeShow = false;
	}

	//设置功能数据
	@AnyThread
	public void setFunctionInfo(final FunctionInfo info) {
		try {
			String str = ClientResourceUtils.turnObjectToJsonParams(info);
			// Unchanged data is neither saved nor recounted, but the digest below is set in both
			// cases.
			if (!str.equals(functionInfoString)) {
				SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
				sharedPreferencesUtil.putString(KEY_FUNC_CACHE, str);
				functionInfo = info;
				functionInfoString = str;
				changeTabBudgeStatus();
			}

			info.setDigest(CommonUtils.getMD5(str));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//发送角标数据
	@AnyThread
	public void operatorBudge(final Map param) {
		StarRequest<String> starRequest = new StarRequest<String>() {
			@Override
			public String execute() throws Exception {
				if (!initBudgeDb()) {
					return null;
				}

				return budgeDb.operator(param);
			}
		};

		StarCallBack<String> starCallBack = new StarCallBack<String>() {
			@Override
			public void onSuccess(String badge_id) {
				// A null id, as when the database could not be opened, skips both notifications.
				if (badge_id != null) {
					changeTabBudgeStatus();
					budgeChangeCallback(badge_id);
				}
			}
		};

		StarCommandHelper.doCommand(starRequest, starCallBack);
	}

	//取角标数据（当前的是统计信息）
	@AnyThread
	private void changeTabBudgeStatus(){
		StarRequest<Long> starRequest = new StarRequest<Long>() {
			@Override
			public Long execute() throws Exception {
				// Counting happens only for a logged-in user, with a listener set, on the "me"
				// page. Otherwise null leaves the tab badge as it is.
				if (URLParam.getUserId() <= 0 || listener == null || !"me".equals(pageName))
				{
					return null;
				}

				// Without function data there are no badge ids to count. The cache fills them now,
				// so they are counted below; the network result recounts through setFunctionInfo
				// only when it differs.
				if(functionInfo == null)
				{
					getFunctionInfoFromCache();
					getFunctionInfoFromNetwork();
				}
				if(functionInfo != null)
				{
					// Collects the badge ids of the functions that carry one. With none, null is
					// returned and nothing is reported.
					List<String> ids = new ArrayList<>();
					if (functionInfo.getFuncs() != null){
						for (FunctionInfo.Function function : functionInfo.getFuncs()) {
							if (function != null &&!TextUtils.isEmpty(function.getmBadgeId())) {
								ids.add(function.getmBadgeId());
							}
						}
					}
					if (!ids.isEmpty() && initBudgeDb()) {
						return budgeDb.countRows(ids);
					}
				}

				return null;
			}
		};

		StarCallBack<Long> starCallBack = new StarCallBack<Long>() {
			@Override
			public void onSuccess(Long count) {
				// The listener is read once, because cancelListener may clear the field in the
				// meantime.
				IBadgetChangeListener currentListener = listener;
				// Only a flip is reported: with tabBudgeShow false, a count of 2 sends a visible
				// status, while a count of 0 sends nothing.
				if (currentListener != null && count != null && tabBudgeShow != (count > 0)) {
					tabBudgeShow = count > 0;
					BadgetStatus badgetStatus = new BadgetStatus();
					badgetStatus.setIsVisible(tabBudgeShow);
					badgetStatus.setMessage(" ");
					badgetStatus.setType(ProtocolConstant.TYPE_BADGET.NOT_MSG);
					currentListener.onChange("me", badgetStatus);
				}
			}
		};
		StarCommandHelper.doCommand(starRequest, starCallBack);
	}

	@AnyThread
	public void registerBudgeChangeListener(BudgeChangeListener listener,String badge_id){
		synchronized (mBudgeChangeMap) {
			// A null badge id is stored as empty text, which subscribes the listener to every
			// badge.
			mBudgeChangeMap.put(listener,badge_id == null ? "" : badge_id);
		}
	}

	@AnyThread
	public void unregisterBudgeChangeListener(BudgeChangeListener listener){
		synchronized (mBudgeChangeMap) {
			mBudgeChangeMap.remove(listener);
		}
	}

	@MainThread
	private void budgeChangeCallback(String badge_id){
		if(badge_id == null || badge_id.equals("")){
			return;
		}
		synchronized (mBudgeChangeMap) {
			//防止监听者少触发
			//拷贝⼀份
			List<BudgeChangeListener> listenerList = new ArrayList<BudgeChangeListener>(mBudgeChangeMap.keySet());
			Iterator<BudgeChangeListener> it = listenerList.iterator();
			while (it.hasNext()) {
				BudgeChangeListener listener = it.next();
				String recieveBudge_id = mBudgeChangeMap.get(listener);
				// Only listeners that follow every badge (empty text) or exactly this badge id are
				// called.
				if (mBudgeChangeMap.containsKey(listener) && listener != null && (("").equals(recieveBudge_id) || badge_id.equals(recieveBudge_id))) {
					listener.onBudgeChange(badge_id);
				}
			}
		}
	}

	@WorkerThread
	public BudgeInfo queryForId(String badge_id){
		// Returns null when the database cannot be opened.
		if (!initBudgeDb()) {
			return null;
		}
		return budgeDb.queryForId(badge_id);
	}

	@AnyThread
	public void clearRewardsBadge(){
		// The server reply is ignored, so nothing local changes here.
		TaskCmd.clearRewards(new StarCallBack<HashMap>() {
			@Override
			public void onSuccess(HashMap result) {

			}
		});
	}
}
