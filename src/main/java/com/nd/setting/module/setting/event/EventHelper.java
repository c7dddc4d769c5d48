/*
 * Singleton that binds subscriber keys to their setting items and callbacks, runs their events
 * through the BaseEventHandler subclasses, and caches status results by status event name. bind
 * loads the status from the cache or fetches it, and handleOnClickEvent dispatches on the item
 * type. EventBus delivers the refresh events, which mark a status event for refresh and reload it.
 * EventBus also delivers language changes, which empty the cache. validItem checks that a
 * subscriber is still bound to the item with the same id, and results only reach a callback when
 * it passes.
 */
package com.nd.setting.module.setting.event;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.setting.event.entity.LanguageChangeEvent;
import com.nd.setting.guide.ComponentPageFactory;
import com.nd.setting.models.bean.SettingCategoryItem;
import com.nd.setting.module.setting.event.entity.EventResultInfo;
import com.nd.setting.module.setting.event.entity.RefreshAllEvent;
import com.nd.setting.module.setting.event.entity.StatusRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum EventHelper {
	
	INSTANCE;
	
	/**
	 * 事件返回结果回调
	 */
	public interface IEventCallback{
		
		void onEventResult(EventResultInfo eventResult);
		
		void onStatusEventResult(EventResultInfo eventResult);

		boolean isSwitchOn();

		void onGoPage(String url);
	}

	/**
	 * Subscriber key to its current item; bind replaces the entry, so validItem compares against
	 * the latest binding.
	 */
	private Map<Object, SettingCategoryItem> mSubscriberItems = new ConcurrentHashMap<Object, SettingCategoryItem>();
	private Map<Object, IEventCallback> mSubscriberCallbacks = new ConcurrentHashMap<Object, IEventCallback>();
	/**
	 * Last non-null result for each status event name, shared by every subscriber using that
	 * event.
	 */
	private Map<String, EventResultInfo> mStatusEventResults = new ConcurrentHashMap<String, EventResultInfo>();
    /**
     * A missing key counts as "refresh needed"; set to FALSE after a fetch delivers data and to
     * TRUE by the refresh events.
     */
    private Map<String, Boolean> mStatusEventRefresh = new ConcurrentHashMap<String, Boolean>();

	/**
	 * The isRegistered check keeps the singleton from registering with EventBus twice.
	 */
	public void register(){
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Also empties all four maps, so subscribers must register and bind again afterwards.
	 */
	public void unRegister(){
		EventBus.getDefault().unregister(this);
		mSubscriberItems.clear();
		mSubscriberCallbacks.clear();
		mStatusEventResults.clear();
		mStatusEventRefresh.clear();
	}
	
	/**
	 * Register the callback before bind, or the status fetched during bind is cached but delivered
	 * to no one.
	 */
	public void register(Object subscriber, IEventCallback callback){
		mSubscriberCallbacks.put(subscriber, callback);
	}

	public void unRegister(Object subscriber){
		mSubscriberCallbacks.remove(subscriber);
		mSubscriberItems.remove(subscriber);
	}

	public void bind(Object subscriber, SettingCategoryItem item){
	    if(subscriber == null || item == null){
            return ;
        }
		mSubscriberItems.put(subscriber, item);
		doAutoOnEvent(subscriber, item);
	}

	/**
	 * 加载状态事件
	 */
	private void doAutoOnEvent(Object subscriber, SettingCategoryItem item){
	    if(item == null){
            return ;
        }
	    String event = item.getStatusEvent();
        if(TextUtils.isEmpty(event)) {
            return ;
        }

		EventResultInfo data = getEventInfo(event);
		IEventCallback callback = getCallback(subscriber);
		// Example: the first bind for status event "s" has no cache, so it fetches. The result
		// sets the flag to FALSE and caches the data, so a later bind uses the cache until a
		// refresh event sets the flag back to TRUE.
		if(data != null && callback != null && !isForceRefresh(event)){
			callback.onStatusEventResult(data);
		}
        else{
			handleOnStatusEvent(subscriber, item);
		}
	}
	
	private boolean isForceRefresh(String event){
	    // Unboxes the stored flag; an absent entry means a forced refresh.
	    return !mStatusEventRefresh.containsKey(event) ? true : mStatusEventRefresh.get(event);
	}

	/**
	 * 获取提示信息
	 */
	public EventResultInfo queryStatus(SettingCategoryItem item) {
        if(item == null || TextUtils.isEmpty(item.getStatusEvent())){
            return null;
        }
        return mStatusEventResults.get(item.getStatusEvent());
    }

	/**
	 * 事件触发
	 */
    public void handleOnClickEvent(Object subscriber){
        if(subscriber == null){
            return ;
        }
        SettingCategoryItem item = mSubscriberItems.get(subscriber);
        // Items with an empty target do nothing on click, whatever their type.
        if(item == null || TextUtils.isEmpty(item.getTarget())) {
            return ;
        }
        IEventCallback callback = getCallback(subscriber);
        if(callback != null){
            SettingCategoryItem.ItemType type = item.getType();
            // WEB, SUBPAGE and REDIRECTION all open a page through onGoPage; any other type is
            // ignored.
            switch (type) {
            case SWITCH:
                handleOnSwitchEvent(subscriber, item);
                break;
            case EVENT:
                handleOnEvent(subscriber, item);
                break;
            case WEB:
            case SUBPAGE:
            case REDIRECTION:
                handleOnGoPage(subscriber, item);
                break;
            default:
                break;
            }
        }
    }
    
    private void handleOnGoPage(Object subscriber, SettingCategoryItem item){
        final IEventCallback callback = getCallback(subscriber);
        String uri = item.getTarget();
        String title = item.getName();
        if(ComponentPageFactory.INSTANCE.isSettingPage(uri)){
            uri = Uri.parse(uri).buildUpon().appendQueryParameter("title", title).build().toString();
        }
        if(callback != null){
            callback.onGoPage(uri);
        }
        
    }

    
    /**
     * 触发开关类事件
     */
	private void handleOnSwitchEvent(final Object subscriber, final SettingCategoryItem item){
		final IEventCallback callback = getCallback(subscriber);
        if(callback == null) {
            return ;
        }
		// The callback's current switch state becomes the event's "status" argument; only
		// onSetData is acted on.
		BaseEventHandler eventHandler = new SwitchEventHandler(item, new BaseEventHandler.OnEventCallback(){

			@Override
			public void onStart() {
			}

			@Override
			public void onCompleted() {
			}
			
			@Override
            public void onError(Throwable e) {
            }

			@Override
			public void onSetData(EventResultInfo data) {
				if(callback != null 
						&& validItem(subscriber, item)){
					callback.onEventResult(data);
				}
			}
			
		}, callback.isSwitchOn());
		eventHandler.doTrigger();
	}

	/**
     * 触发EVENT事件
     */
    private void handleOnEvent(final Object subscriber, final SettingCategoryItem item){
        final IEventCallback callback = getCallback(subscriber);
        BaseEventHandler eventHandler = new EventHandler(item, new BaseEventHandler.OnEventCallback(){

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }
            
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSetData(EventResultInfo data) {
                if(callback != null 
                        && validItem(subscriber, item)){
                    callback.onEventResult(data);
                }
            }
            
        });
        eventHandler.doTrigger();
    }
    
	
	/**
	 * 触发状态类事件
	 */
	private void handleOnStatusEvent(final Object subscriber, final SettingCategoryItem item){
		final IEventCallback callback = mSubscriberCallbacks.get(subscriber);
		if(item == null) {
			return ;
		}
		
		BaseEventHandler eventHandler = new StatusEventHandler(item, new BaseEventHandler.OnEventCallback(){

			@Override
			public void onStart() {
			}

			@Override
			public void onCompleted() {
			}
			
			@Override
            public void onError(Throwable e) {
            }

			@Override
			public void onSetData(EventResultInfo data) {
			    // The flag is set to FALSE even when data is null, but setEventInfo skips null, so
			    // the old cached value stays.
			    mStatusEventRefresh.put(item.getStatusEvent(), Boolean.FALSE);

				setEventInfo(item.getStatusEvent(), data);
				// Uses the callback read when the fetch started, and drops the result if the
				// subscriber was rebound to another item in the meantime.
				if(callback != null 
						&& validItem(subscriber, item)){
					callback.onStatusEventResult(data);
				}
			}
			
		});
        eventHandler.doTrigger();
	}

	/**
	 * ConcurrentHashMap.get throws on a null key; the catch turns that into a null callback.
	 */
	private IEventCallback getCallback(Object subscriber){
		IEventCallback callback = null;
		try {
			callback = mSubscriberCallbacks.get(subscriber);
		} catch (Exception e) {
		}
		return callback;
	}

	private EventResultInfo getEventInfo(String event) {
		return mStatusEventResults.get(event);
	}

	private void setEventInfo(String event, EventResultInfo info) {
		if (info != null) {
			mStatusEventResults.put(event, info);
		}
	}

	/**
	 * 查询列表当前位置是否为该事件的调用者
	 */
	private boolean validItem(Object subscriber, SettingCategoryItem item){
		// A missing binding or a null id throws inside the try and yields false.
		try {
			SettingCategoryItem curSubscriberItem = mSubscriberItems.get(subscriber);
			return curSubscriberItem.getId().equals(item.getId());
		} catch (Exception e) {}
		return false;
	}

	/**
	 * 通知刷新所有状态
	 */
	public void onEventMainThread(RefreshAllEvent refreshEvent) {
		try {
			// Grouping by status event name means each event is fetched once even when several
			// subscribers share it.
			HashMap<String, SettingCategoryItem> items = new HashMap<String, SettingCategoryItem>();
			for (Object subscriber : mSubscriberItems.keySet()) {
				SettingCategoryItem item = mSubscriberItems.get(subscriber);
				if (item != null) {
					String event = item.getStatusEvent();
					if (!TextUtils.isEmpty(event)) {
				        mStatusEventRefresh.put(event, Boolean.TRUE);
						items.put(event, item);
					}
				}
			}
			for (String event : items.keySet()) {
				// The event name is passed as the subscriber key, so unless a callback is
				// registered under that string, this refetches and caches the result without
				// notifying a subscriber.
				doAutoOnEvent(event, items.get(event));
			}
		} catch (Exception e) {}
	}
	
	/**
	 * 通知刷新状态
	 */
    public void onEventMainThread(StatusRefreshEvent event) {
        String eventName = event.getEventName();
        if (TextUtils.isEmpty(eventName)) {
        	return ;
        }
		// The flag is set to TRUE before every match, so each subscriber bound to this status
		// event starts its own fetch.
		for (Object subscriber : mSubscriberItems.keySet()) {
			SettingCategoryItem item = mSubscriberItems.get(subscriber);
			if (item != null) {
				String statusEvent = item.getStatusEvent();
				if (!TextUtils.isEmpty(statusEvent) && eventName.equals(statusEvent)) {
				    mStatusEventRefresh.put(eventName, Boolean.TRUE);
					doAutoOnEvent(subscriber, item);
				}
			}
		}
    }

    /**
	 * 语言切换消息通知
	 */
    public void onEventMainThread(LanguageChangeEvent changeEvent) {
    	// With the cache empty, the next bind or refresh fetches the status again.
    	mStatusEventResults.clear();
    }
}
