/*
 * A single enum instance fans out IM events to registered ICommonObserver objects. These events
 * are connection status, received, sent, deleted, recalled and flag-updated messages, and forced
 * offline. Every event except sending is also pushed to an RxJava subject, which is exposed as a
 * read-only observable. Observers found through app metadata and ServiceLoader at construction
 * form a base set that clear() restores; others can be added and removed at runtime.
 */
package com.nd.android.coresdk.message;

import com.nd.android.coresdk.common.ICommonObserver;
import com.nd.android.coresdk.common.tools.MetaDataUtils;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public enum  MessageDispatcher {
	 instance;


    /**
     * BehaviorSubjects replay their latest value to each new subscriber, so late subscribers see
     * the last status or message; PublishSubjects deliver only events emitted after subscribing.
     */
    private PublishSubject<Void> forceOffline = PublishSubject.create();
    /**
     * A BehaviorSubject replays its latest value, so a late subscriber still gets the current
     * connection status.
     */
    private BehaviorSubject<Integer> connectionStatus = BehaviorSubject.create();
    private PublishSubject<IMessage> msgReceived = PublishSubject.create();
    private PublishSubject<IMessage> msgRecalled = PublishSubject.create();
    private PublishSubject<IMessage> msgDeleted = PublishSubject.create();
    private BehaviorSubject<String> allMsgDeleted = BehaviorSubject.create();
    private BehaviorSubject<IMessage> msgFlagUpdated = BehaviorSubject.create();



    /**
     * The base observers are kept apart so that clear() can drop runtime observers without losing
     * them.
     */
    private final Set<ICommonObserver> commonObservers = new HashSet<>();
    /**
     * Iteration works on a snapshot, so adding or removing an observer during dispatch does not
     * throw ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<ICommonObserver> observers = new CopyOnWriteArraySet<>();

	MessageDispatcher() {
        commonObservers.addAll(MetaDataUtils.<ICommonObserver>initFromMetaData("im_common_observer", ICommonObserver.class));
        commonObservers.addAll(ServiceLoaderUtils.getFromServiceLoader(ICommonObserver.class));
        observers.addAll(commonObservers);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void clear(){
        observers.clear();
        observers.addAll(commonObservers);
    }
	public void addIMObserver(ICommonObserver observer) {
		if (observer != null) {
			observers.add(observer);
		}
	}

	public void removeIMObserver(ICommonObserver observer) {
		if (observer != null) {
			observers.remove(observer);
		}
	}




	/**
	 * Observers hear the status before the subject stores it for current and later subscribers.
	 */
	public void onIMConnectionStatusChanged(int status) {
        for (ICommonObserver observer : observers){
            observer.onIMConnectionStatusChanged(status);
        }
        connectionStatus.onNext(status);

	}


	public void onMessageReceived(IMessage message) {
		if (message != null){
            for (ICommonObserver observer : observers){
                observer.onMessageReceived(message);
            }
            msgReceived.onNext(message);
		}
	}


	public void onMessageSend(IMMessage message) {
		if (message != null){
            for (ICommonObserver observer : observers){
                observer.onMessageSend(message);
            }
		}
	}

	/**
	 * A null message means all messages of entityId were deleted. Observers get the null as is,
	 * while the stream side sends entityId to allMsgDeleted instead of msgDeleted.
	 */
	public void onMessageDeleted(IMMessage message, String entityId) {
        for (ICommonObserver observer : observers){
            observer.onMessageDeleted(message, entityId);
        }
        if (message != null) {
            msgDeleted.onNext(message);
        }else{
            allMsgDeleted.onNext(entityId);
        }
	}

	public void onForceOffLine() {
		for (ICommonObserver observer : observers){
			observer.onForceOffLine();
		}
        // A Void subject can only emit null.
        forceOffline.onNext(null);
	}


    /**
     * Unlike the other events, the stream is updated before the observers; a null message is
     * dropped entirely.
     */
    public void onMessageFlagUpdate(IMMessage message, int msgFlag, int subMsgFlag, String id) {
        if (message != null){
            msgFlagUpdated.onNext(message);
            for (ICommonObserver observer : observers) {
                observer.onMessageFlagChanged(message, msgFlag, subMsgFlag, id);
            }
        }

    }

    /**
     * Only recall flags 5 and 2 are dispatched; messages with any other flag are ignored.
     */
    public void onMessageRecalled(IMMessage message) {
        if (message == null){
            return;
        }
        if (message.getRecallFlag() != 5 &&  message.getRecallFlag() != 2){
            return;
        }
        msgRecalled.onNext(message);
        for (ICommonObserver observer : observers) {
            observer.onMessageRecalled(message);
        }
    }




    /**
     * asObservable hides the subject, so callers cannot push events into it.
     */
    public Observable<Integer> getIMConnectionStatus() {
        return connectionStatus.asObservable();
    }

    public Observable<Void> getForceOffline() {
        return forceOffline.asObservable();
    }

    public Observable<IMessage> getMsgReceived() {
        return msgReceived.asObservable();
    }

    public Observable<IMessage> getMsgRecalled() {
        return msgRecalled.asObservable();
    }

    public Observable<IMessage> getMsgFlagUpdated() {
        return msgFlagUpdated.asObservable();
    }

    public Observable<IMessage> getMsgDeleted() {
        return msgDeleted.asObservable();
    }

    public Observable<String> getAllMsgDeleted() {
        return allMsgDeleted.asObservable();
    }

}
