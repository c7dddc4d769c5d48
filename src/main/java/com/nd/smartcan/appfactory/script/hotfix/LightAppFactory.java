/*
 * Lazily created process-wide entry point for light component updates. getInstance builds the
 * single instance with double-checked locking on a volatile field, using AppFactory's application
 * context. startTask wraps an InitialTask in a BarrierAsyncTask and asks LightUpdateService to
 * start its main task. InitialTask, holding mLock, runs ReinstallState's preparation and then
 * creates the two component lists. The two list getters wait on the same lock until that task has
 * finished, while download and update requests are forwarded straight to LightUpdateService.
 */
package com.nd.smartcan.appfactory.script.hotfix;

import android.content.Context;
import android.os.Looper;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightComponentList;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdatingComponentList;
import com.nd.smartcan.appfactory.script.hotfix.service.LightUpdateService;
import com.nd.smartcan.appfactory.utils.BarrierAsyncTask;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.sql.SQLException;
import java.util.concurrent.Executor;

/**
 * 轻量级模块更新模块对外提供功能入口类
 * 
 */
public class LightAppFactory {

	/**
	 * Monitor for the wait/notifyAll handshake between InitialTask and the list getters; it also
	 * guards the two lists and mInitialTaskDone.
	 */
	private Object mLock = new Object();
	private BarrierAsyncTask mBarrierAsyncTask;
	private volatile static LightAppFactory mLightAppFactory = null;
	
	private LightUpdatingComponentList mLightUpdatingComponentList;
	private LightComponentList mLightComponentList;
	/**
	 * Set even when preparation fails, so a getter called afterwards returns at once instead of
	 * waiting for a notify that already happened.
	 */
	private boolean mInitialTaskDone = false;
	
	public LightAppFactory() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private void startTask(Context context) {
		mBarrierAsyncTask = new BarrierAsyncTask(new InitialTask(context));
        LightUpdateService.starMainTask(context);
	}
	
	private static LightAppFactory init(Context context) {
		Logger.i(LightAppFactory.class, "LightAppFactory init");
		LightAppFactory factory = new LightAppFactory();
		factory.startTask(context);
		// Published only after startTask has returned, while getInstance still holds the class
		// lock.
		mLightAppFactory = factory;
		return mLightAppFactory;
	}
	
	/**
	 * 获得轻量级APPFactory实例
	 * 
	 */
	public static LightAppFactory getInstance() {
		// The outer check skips locking once an instance exists; the inner one stops a second init
		// when two threads pass the first check together.
		if(mLightAppFactory == null) {
			synchronized(LightAppFactory.class) {
				if(mLightAppFactory == null) {
					init(AppFactory.instance().getApplicationContext());
				}
			}
		}
		
		return mLightAppFactory;
	}
	
	/**
	 * The same BarrierAsyncTask that was given the InitialTask.
	 */
	public Executor getLightTaskExecutor() {
		return mBarrierAsyncTask;
	}
	
	/**
	 * 为要呈现的页面准备页面资源文件
	 * @param context
	 * @param uri 协议链接
	 * @param listener 下载应用前后进行的回调监听
	 */
	public void prepareAppFile(Context context, PageUri uri, LightAppUriPrepareListener listener) {
		LightUpdateService.prepareAppFile(context, uri, listener);
	}
	
	/**
	 * 更新轻量级模块
	 */
	public void updateLightComponent(Context context, long uid) {
		if(context == null) {
			return;
		}
		LightUpdateService.startUpdateRequest(context, uid);
	}
	
	/**
	 * 获得更新状态列表，可能会在回调接口中使用，不能在主线程调用。
	 * 可能会引起同步等待。
	 * 可以考虑采用非阻塞同步的方法来实现，必要的时候，对此方法进行优化
	 */
	public LightUpdatingComponentList getLightUpdatingComponentList() {
		LightUpdatingComponentList result = null;
		// Refuses the UI thread outright, since the wait below could block it.
		if(Looper.getMainLooper() == Looper.myLooper()) {
			throw new IllegalThreadStateException("Should not run in UI thread");
		}
		
		if(mLightUpdatingComponentList != null) {
			result = mLightUpdatingComponentList;
			return result;
		}
		
		Logger.w(getClass(), "getLightUpdatingComponentList进入同步代码," +
				"可能会产生ANR");
		synchronized(mLock) {
			// After a failed preparation both lists are null but the flag is true, so no wait
			// happens and null is returned.
			if(mLightUpdatingComponentList == null && !mInitialTaskDone) {
				try {
					mLock.wait();	
				} catch (InterruptedException e) {
					// On interrupt the current field value is returned, which may still be null.
					e.printStackTrace();
				}
			}
		}
		
		result = mLightUpdatingComponentList;
		return result;
	}
	
	/**
	 * 获得本地轻量级模块列表，可能会在回调接口中使用，也有可能主线程自发调用。
	 * 可能会引起同步等待，从而阻塞主UI线程的运行。
	 * 可以考虑采用非阻塞同步的方法来实现，必要的时候，对此方法进行优化
	 */
	public LightComponentList getLightComponentList() {
		LightComponentList result = null;		
		if(mLightComponentList != null) {
			result = mLightComponentList;
			return result;
		}
		
		Logger.w(getClass(), "getLightComponentList,"
				+ "可能会产生ANR");
		synchronized(mLock) {
			// Unlike the updating-list getter this has no thread check, so a main-thread call can
			// block the UI until InitialTask finishes.
			if(mLightComponentList == null && !mInitialTaskDone) {
				try {
					mLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		result = mLightComponentList;
		return result;
	}

	private class InitialTask implements Runnable {

		Context mContext;
		public InitialTask(Context context) {
			mContext =  context;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void run() {
			synchronized(mLock) {
				ReinstallState state = ReinstallState.getReinstallState(mContext);
				try {
					state.prepare(mContext);
					mLightComponentList = new LightComponentList();
					mLightUpdatingComponentList  = new LightUpdatingComponentList();
				} catch (SQLException e) {
                    e.printStackTrace();
				}
				mInitialTaskDone = true;
				// Wakes every thread blocked in either getter.
				mLock.notifyAll();
			}
		}
		
	}
}
