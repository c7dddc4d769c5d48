/*
 * Runs one named app-factory event and passes its first result to a callback as an
 * EventResultInfo. doTrigger subscribes an Observable that calls triggerEventSync on an io thread
 * and delivers on the main thread, and the Subscriber routes start, result, completion and error
 * into the handleOn methods. mIsRunning blocks overlapping triggers until completion or error
 * clears it. If the io scheduler rejects the work with RejectedExecutionException, the event is
 * run again through a RequestCommand with retry turned off. Subclasses supply the event name and
 * its arguments.
 */
package com.nd.setting.module.setting.event;

import android.content.Context;

import com.nd.setting.models.bean.SettingCategoryItem;
import com.nd.setting.module.setting.event.entity.EventResultInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.concurrent.RejectedExecutionException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 基础事件操作实现类
 */
public abstract class BaseEventHandler<T extends EventResultInfo> {

	public interface OnEventCallback{
		void onStart();
		void onSetData(EventResultInfo eventResult);
		void onCompleted();
		void onError(Throwable e);
	}

	protected Context mContext;
	protected SettingCategoryItem mItem;
	/**
	 * True from doTrigger until doDestroy; a doTrigger call in that window returns without doing
	 * anything.
	 */
	protected boolean mIsRunning;
	protected Subscription mSubscription;
	protected OnEventCallback mCallback;

	public BaseEventHandler(SettingCategoryItem item, OnEventCallback callback){
		mContext = AppFactory.instance().getApplicationContext();
		mItem = item;
		mCallback = callback;
	}

	public void doTrigger(){
		if(mIsRunning){
			return;
		}
		mIsRunning = true;
		// subscribe starts the work at once, and RxJava calls the Subscriber's onStart on the
		// calling thread before the io work is scheduled.
		mSubscription = getObservable().subscribe(getSubscriber());
	}

	/**
	 * Called on both the completion and the error path, so the same handler instance can be
	 * triggered again afterwards.
	 */
	private void doDestroy(){
		mIsRunning = false;
		if(mSubscription != null){
			mSubscription.unsubscribe();
		}
	}

	/**
	 * 使用命令框重新再次触发
	 */
	private void handleTriggerWithBak(){
		// The Rx subscriber has already called onStart, so on this path the callback sees onStart
		// a second time.
		handleOnStart();
		RequestCommand<MapScriptable[]> command = new RequestCommand<MapScriptable[]>(){
			@Override
			public MapScriptable[] execute() throws Exception {
				return AppFactory.instance().triggerEventSync(mContext,
						getEvent(),
						triggerEventArgs());
			}
		};
		// Success emits the result and completes as the Rx path does; failure passes reTrigger
		// false, so a second rejection is reported to the callback instead of starting another
		// retry.
		command.post(new CommandCallback<MapScriptable[]>(){
			@Override
			public void onSuccess(MapScriptable[] result) {
				handleOnNext(result);
				handleOnCompleted();
			}
			@Override
			public void onFail(Exception e) {
				handleOnError(e, false);
			}
		});
	}

	private Observable<MapScriptable[]> getObservable(){
		return Observable
		.create(new Observable.OnSubscribe<MapScriptable[]>() {
			@Override
			public void call(Subscriber<? super MapScriptable[]> subscriber) {
				try {
					// triggerEventSync blocks the io thread; any exception it throws is sent to
					// onError instead of escaping.
					subscriber.onNext(AppFactory.instance().triggerEventSync(mContext,
							getEvent(),
							triggerEventArgs()));
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	private Observer<? super MapScriptable[]>  getSubscriber(){
		return new Subscriber<MapScriptable[]>(){
			@Override
			public void onStart() {
				handleOnStart();
			}
			@Override
			public void onCompleted() {
				handleOnCompleted();
			}
			@Override
			public void onError(Throwable e) {
				// reTrigger is true only here, so only a failure on the Rx path can lead to the
				// RequestCommand retry.
				handleOnError(e, true);
			}
			@Override
			public void onNext(MapScriptable[] results) {
				handleOnNext(results);
			}
		};
	}

	protected void handleOnStart(){
		if(mCallback != null){
			mCallback.onStart();
		}
	}

	protected void handleOnCompleted(){
		doDestroy();
		if(mCallback != null){
			mCallback.onCompleted();
		}
	}

	protected void handleOnError(Throwable e, boolean reTrigger){
		doDestroy();
		
		// A rejected Rx run goes to the retry and the callback's onError is not called; every
		// other error, or a rejection during the retry, goes to the callback.
		if(e != null && e instanceof RejectedExecutionException && reTrigger){
			handleTriggerWithBak();
		}else{
			if(mCallback != null){
				mCallback.onError(e);
			}
		}
	}

	protected void handleOnNext(MapScriptable[] args){
		// When there is no callback, this returns with nothing sent. With a callback, a null or
		// empty result array gives onSetData(null). Only the first element is read.
		if(mCallback == null || args == null || args.length == 0){
			if(mCallback != null){
				mCallback.onSetData(null);
			}
			return ;
		}
		MapScriptable arg = args[0];
		if(arg == null){
            mCallback.onSetData(null);
        }
		else{
		    String status = null;
	        String badge = null;
	        
	        EventResultInfo data = new EventResultInfo();
	        // Example: {"status": 1, "badge": "3"} gives status text "1" and badge text "3"; a
	        // missing key leaves that text null.
	        if(arg.containsKey("status")){
	            status = arg.get("status").toString();
	        }
	        if(arg.containsKey("badge")){
	            badge = arg.get("badge").toString();
	        }
	        data.setStatusText(status);
	        data.setBadgeText(badge);
	        mCallback.onSetData(data);
		}
	}

	abstract protected String getEvent();

	abstract protected MapScriptable triggerEventArgs();
}
