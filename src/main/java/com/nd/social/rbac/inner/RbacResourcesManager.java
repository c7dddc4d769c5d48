/*
 * Caches the RBAC resource list in memory and fetches it through an RxJava observable that tries
 * memory first, then the DAO's cache, then the server. The list and its expiry time are guarded by
 * one lock and refreshed by updateResourceList, which subscribers call when a whole ResourceList
 * is emitted. A persisted force flag makes the next fetch go to the server even before expiry;
 * forceUpdateResources sets it and a non-null server reply clears it. The observable emits bare
 * item lists for consumers and whole ResourceList objects for refreshing memory.
 */
package com.nd.social.rbac.inner;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.WorkerThread;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.social.rbac.utils.SharedPreferenceUtil;
import com.nd.social.rbacsdk.RBACConfigManager;
import com.nd.social.rbacsdk.RBACServiceFactory;
import com.nd.social.rbacsdk.bean.ResourceList;
import com.nd.social.rbacsdk.bean.ResourceListItem;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RbacResourcesManager implements IRbacResourceControl {
    private static final String TAG = "RbacResourcesManager";
    private final Object mLock = new Object();
    protected ResourceList   mResourceList;
	protected long mExpireTime;
    
    private Context mContext;

    /**
     * Runs once when the class loads: the SDK's URL is taken from the RBAC_URL property of the
     * component's service config, and nothing is set if the config manager or the bean is missing.
     */
    static
    {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if(configManager != null)
        {
            IConfigBean configBean = configManager.getServiceBean("com.nd.sdp.component.rbaccmp");
            if(configBean != null)
            {
                RBACConfigManager.INSTANCE.setConfig(configBean.getProperty("RBAC_URL", ""));
            }
        }
    }
    
    public RbacResourcesManager(Context context) {
        super();
        mContext = context.getApplicationContext();
    }
    
    @Override
    public void reset() {
        // Clearing both fields makes the next fetch skip memory and treat the data as expired,
        // since any current time is at least 0.
        synchronized(mLock) {
            mResourceList = null;
            mExpireTime = 0;
        }
    }
        
    
	@Override
	public void forceUpdateResources() {
		// Only persists a flag and makes no request; the next fetch sees it and goes to the
		// server, and it stays set until a non-null server reply clears it.
		saveForceUpdateFlag(true);
	};    
	
    private void saveForceUpdateFlag(boolean flag) {
    	SharedPreferenceUtil.saveBooleanPreference(mContext, flag);
    }
    
    @WorkerThread
    private boolean getForceUpdateFlag() {
    	return SharedPreferenceUtil.getBooleanPreference(mContext, false);
    }
	
    public void getMyResourceList(boolean bForceUpdate, RbacResourceUpdateListener listener) {
    	Logger.d(TAG, "begin getMyResourceList");
    	getResource(bForceUpdate, listener);
    }
    
    public void updateResourceList(ResourceList list) {
        synchronized(mLock) {
        	Logger.d(TAG, "updateResourceList");
        	mResourceList = list;
        	// Expiry comes from the list's date; with no list or no date it is 0, so the next
        	// unforced fetch goes to the server.
        	if (mResourceList != null && mResourceList.getDate() != null)
        		mExpireTime = mResourceList.getDate().getTime();
        	else
        		mExpireTime = 0;
        }
    }
    
    /**
     * 获取用户当前版本资源
     * 获取我的资源，如果从缓存中获取成功会先执行oncachedataretrieve函数，当从服务器获取数据需要一定时间，请等待onservicedataretrieve方法的执行，注意这里以服务端获取的数据为准，从数据库取的数据仅作为临时显示之用。
     */
    private void getResource(boolean bForce, final RbacResourceUpdateListener updateListener)
    {
    	// Version 0 is requested, and both subscription and callbacks run on the io scheduler, so
    	// the listener is called off the main thread.
    	getResourceObservable(0, bForce)
    	.subscribeOn(Schedulers.io())
    	.observeOn(Schedulers.io())
    	.subscribe(
    			new Subscriber<Object>() {

					@Override
					public void onCompleted() {
					    //do nothing
					}

					@Override
					public void onError(Throwable e) {
				        if (updateListener != null) {
				        	updateListener.onError(e);
				        }
					}

					@Override
					public void onNext(Object value) {
						// A ResourceList only refreshes the memory copy; a bare List is the item
						// data handed to the listener.
						if (value instanceof ResourceList) {
							Logger.d(TAG, "onNext callback is object");
							updateResourceList((ResourceList)value);
						} else if (value instanceof List) {
							Logger.d(TAG, "onNext callback is list");
				        	if (updateListener != null) {
				        		updateListener.onUpdate((List<ResourceListItem>)value);
				        	}
				        }
					}
    		
    			});
    }
    
    /**
     * mExpireTime is read when the observable is built, not when it is subscribed, and outside the
     * lock.
     */
    public Observable<Object> getResourceObservable(final long version, final boolean bForceUpdate) {
    	return getResourceObservable(version, bForceUpdate, mExpireTime);
    }
    
    public Observable<Object> getResourceObservable(final long version, final boolean bForceUpdate, final long expireTime) {
    	return Observable.create(new Observable.OnSubscribe<Object>() {

			@Override
			public void call(final Subscriber<? super Object> subscriber) {
				
				// Memory items are emitted first and remembered in bNotifyList, so later cache or
				// server data does not emit a second item list.
				boolean flag = false;
				synchronized(mLock) {
					if (mResourceList != null) {
						Logger.d(TAG, "get resource from list memory");
						subscriber.onNext(mResourceList.getItems());
						flag = true;
					}
				}
				final boolean bNotifyList = flag;
				
			    final boolean bForce = bForceUpdate || getForceUpdateFlag();

				// Example: with expireTime one hour ahead and no force, a subscriber gets at most
				// the memory items and then completion, with no request.
				if (!bForce && System.currentTimeMillis() < expireTime) {
					Logger.d(TAG, "no need to get from server");
					subscriber.onCompleted();
					return;
				}
				
				// After the early return above this is always true.
				boolean needUpdateFromServer = bForce || System.currentTimeMillis() >= expireTime;
				
				CommandHandler.postCommand(new RetrieveDataCommand<IDataRetrieveListener>() {

					@Override
					public void retrieveData(IDataRetrieveListener pListener, Map<String, Object> extra,
							boolean needUpdateFromServer) {
						RBACServiceFactory.INSTANCE.getResourceService().getResourceListDao(version).get(pListener, extra, needUpdateFromServer);
					}
					
	            }, new RbacDataRetrieveListener(subscriber, bNotifyList), null, needUpdateFromServer);
			}
    		
    	});
    }
    
    private class RbacDataRetrieveListener implements IDataRetrieveListener<ResourceList> {

    	/**
    	 * mNeedNotify starts as whether memory items were already emitted and keeps more than one
    	 * item list from reaching the subscriber.
    	 */
    	Subscriber<? super Object> mSubscriber;
    	boolean mNeedNotify;
    	
    	RbacDataRetrieveListener(Subscriber<? super Object> subscriber, boolean bNotifyList) {
    		mSubscriber = subscriber;
    		mNeedNotify = bNotifyList;
    	}
		@Override
		public void onException(Exception e) {
			Logger.d(TAG, "get resource while exception occoured:" + e.getMessage());
			mSubscriber.onError(e);
			
		}

		@Override
		public void onCacheDataRetrieve(ResourceList model, boolean expire) {

        	Logger.d(TAG, "get resource from cache");

			if (model != null) {
				// Cache data is emitted only if nothing was emitted yet, as items and then the
				// whole list, and the flag is set so the server reply adds no second item list.
				if (!mNeedNotify) {
			        mSubscriber.onNext(model.getItems());
			        mSubscriber.onNext(model);
			        mNeedNotify = true;
				}
			}
			 
		}

		@Override
		public void onServerDataRetrieve(ResourceList list) {
			Logger.d(TAG, "get resource from server");
            if (list != null) {
            	if (!mNeedNotify) {
            		mSubscriber.onNext(list.getItems());
            	}
            	// The whole list is emitted even when its items are suppressed, so the subscriber
            	// can still refresh the memory copy and expiry with server data.
            	mSubscriber.onNext(list);

            	// Clearing the flag only here means a failed or null reply leaves the forced
            	// refresh pending for the next fetch.
            	saveForceUpdateFlag(false);
            }			
		}

		@Override
		public void done() {
			Logger.d(TAG, "get resource done");
			mSubscriber.onCompleted();
			
		}

		@Override
		public Handler getCallBackLooperHandler() {
            return null;
		}
    	
    }
}
