/*
 * Fetches inbox messages the client missed, reaching back two days before the login time. Login
 * time and the server's start inbox id arrive separately on two zipped BehaviorSubjects, so a run
 * begins once both are set, in either order. Each step compares an inbox id with locally stored
 * InboxItem rows and asks the IMCore query service for one gap, and continueCompleteMessages
 * repeats this for every reply. Finishing stores the max inbox id, tears down the subjects, sets
 * the connection status, calls the listeners and saves a trace of the steps.
 */
package com.nd.android.coresdk.message.messageComplete;

import android.util.Log;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.rx.SimpleSubscriber;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.common.tools.IMSharedPreferenceUtils;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.pool.UnknownMessagePool;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.im.imcore.IMCore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public enum MessageCompleteManager {
    INSTANCE;


    /**
     * Treated as seconds: buildInitTrace multiplies it by 1000 for Date, and the 172800 window is
     * measured against it.
     */
    private long loginTime;
    private long maxInboxId;
    private long lastMaxInboxId;

    /**
     * Accumulates one run's steps. saveTraceAndReset empties it, so a non-empty trace when a new
     * start id arrives means the previous run never finished.
     */
    private StringBuffer trace = new StringBuffer();

    /**
     * Starts true, so isCompleteFinished reports idle before any login.
     */
    private volatile boolean completeFinished = true;   //complete是否完成

    private BehaviorSubject<Long> startInboxIdSubject;
    private BehaviorSubject<Void> loginSubject;
    private Subscription subscription;
    /**
     * Guards the subscription and both subjects, which the error handler and
     * notifyCompleteFinished set back to null.
     */
    private final Object lock = new Object();
    private List<MessageCompleteListener> listeners  = new ArrayList<>();

    /**
     * Local rows in the window below the start id, highest id first. computeMissingRange may
     * replace it with a shorter tail.
     */
    private List<InboxItem> inboxItems = new ArrayList<InboxItem>();

    MessageCompleteManager() {
        // Listeners are loaded once, when the enum constant is created.
        listeners.addAll(ServiceLoaderUtils.getFromServiceLoader(MessageCompleteListener.class));
    }

    public void setLoginTime(long time) {
        Log.d("MessageCompleteManager", "setLoginTime:" + time);
        Log.w("im trace","IM登录成功:"+time);
        TraceDbOperator.saveLoginTrace(time);
        if (time > 0L) {
            beginComplete();
            synchronized (lock) {
                if (subscription == null) {
                    initSubscription();
                }
                // loginTime is set before onNext so that a zipped run firing inside that call
                // already sees it for the two-day window.
                loginTime = time;
                loginSubject.onNext(null);
            }
        }
    }

    public void setStartInboxId(long inboxId) {
        synchronized (lock) {
            if (subscription == null) {
                initSubscription();
            }
            this.maxInboxId = inboxId;
            // The trace is rebuilt before the append, so this run's trace begins with its init
            // line.
            buildInitTrace();
            appendTrace(",setStartInboxId:" + inboxId);
            startInboxIdSubject.onNext(inboxId);
        }
    }


    private void buildInitTrace() {
        if (loginTime == 0L) {
            // Reached when the start id comes before any positive login time.
            trace = new StringBuffer("init complete on " + System.currentTimeMillis() + ",set start inbox id before set login time.");
        } else {
            final Date date = new Date(loginTime * 1000);
            if (trace.length() > 0) {
                //上次的trace没有执行完就刷新了
                final String lastTrace = trace.toString();
                // Keeps the unfinished previous trace inside brackets instead of discarding it.
                trace = new StringBuffer("init complete on " + date.toLocaleString() + ".last trace not finished 【").append(lastTrace).append("】");
            } else {
                trace = new StringBuffer("init complete on " + date.toLocaleString() + ".");
            }
        }
    }

    private void initSubscription() {
        // Drops a still-live earlier subscription before new subjects replace the old ones.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        Log.d("MessageCompleteManager", "initSubscription");
        loginSubject = BehaviorSubject.create();
        startInboxIdSubject = BehaviorSubject.create();

        // zip pairs the first value of each subject, so a run needs both a start id and a login. A
        // BehaviorSubject keeps its latest value, so one emitted before the io-thread subscription
        // takes hold is still delivered.
        subscription = Observable.zip(startInboxIdSubject, loginSubject, new Func2<Long, Void, Long>() {
            @Override
            public Long call(Long maxInboxId, Void aVoid) {
                Log.d("MessageCompleteManager", "observable start:" + maxInboxId);
                return maxInboxId;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On error the run is reported finished without storing the max id, and the
                // subjects are cleared so the next setter builds new ones.
                e.printStackTrace();
                appendTrace(e.getMessage());
                notifyCompleteFinished();
                synchronized (lock) {
                    subscription = null;
                    loginSubject = null;
                    startInboxIdSubject = null;
                }
            }

            @Override
            public void onNext(Long aVoid) {
                startCompleteMessages(aVoid);
                onCompleted();
            }
        });
    }

    /**
     * 开始补齐消息
     *
     * @param maxInboxId
     */
    private void startCompleteMessages(long maxInboxId) {
        completeFinished = false;
        Log.d("MessageCompleteManager", "pending startCompleteMessages:" + maxInboxId);
        // A start id below 1 means nothing to fetch, and this path skips storing the max id.
        if (maxInboxId < 1) {
            appendTrace(",no need complete");
            notifyCompleteFinished();
        } else {
           lastMaxInboxId = IMSharedPreferenceUtils.getLong("maxInboxIdLastTime");
           // Matching the id stored after an earlier finished run means nothing new has arrived.
           if(lastMaxInboxId == maxInboxId){
               appendTrace(",local max inboxId is "+lastMaxInboxId+", all messages are completed");
               finishComplete();
            } else {
               inboxItems = loadInboxItems(maxInboxId);
               // With no local rows in the window, 20 messages are requested from the start id
               // itself.
               if (ArrayUtils.isEmpty(inboxItems)) {
                   appendTrace(",start complete messages from" + maxInboxId + " count 20");
                   IMCore.instance.getQueryService().getInboxMessage(maxInboxId, 20);
               } else {
                   // Passing start + 1 makes the start id itself the first one checked: start 10
                   // with rows 10, 9, 8, 5 gives {7, 2}.
                   long[] range = computeMissingRange(maxInboxId + 1);
                   final long startInboxId = range[0];
                   if (startInboxId == 0) {
                       appendTrace(",no missed message");
                       finishComplete();
                       return;
                   }
                   // tail is the lowest loaded id. A gap below it that already has a stored row
                   // outside the window counts as done.
                   final long tail = inboxItems.get(inboxItems.size() - 1).getInboxId();
                   if (startInboxId < tail && InboxDbOperator.exist(startInboxId)) {
                       Log.d("MessageCompleteManager", startInboxId + "already been completed");
                       appendTrace("," + startInboxId + "already been completed");
                       finishComplete();
                   } else {
                       Log.d("MessageCompleteManager", "startCompleteMessages:" + startInboxId + ",count=" + range[1]);
                       appendTrace(",start complete messages from" + startInboxId + " count " + range[1]);
                       IMCore.instance.getQueryService().getInboxMessage(startInboxId, (int) range[1]);
                   }
               }
           }
        }
    }




    /**
     * 加载最近两天内更早的所有有效id集合
     *
     * @param maxInboxId
     * @return
     */
    private List<InboxItem> loadInboxItems(long maxInboxId) {
        // Window start is loginTime minus 172800, in loginTime's units.
        return InboxDbOperator.getItemsAfter(loginTime - 172800L, maxInboxId);
    }


    /**
     * 继续补齐消息
     *
     * @param lastInboxId
     * @param time
     * @return
     */
    public boolean continueCompleteMessages(long lastInboxId, long time) {
        // Returns false only when another request was sent.
        boolean isCompleteFinished = true;
        Log.d("MessageCompleteManager", "pending continueCompleteMessages:" + lastInboxId + ",time:" + time);
        appendTrace(",complete messages request finished,last =" + lastInboxId + " time = " + time);
        if (inboxItems == null) {
            // inbox items are missing: reload them and report the connection as being completed again
            inboxItems = loadInboxItems(lastInboxId);
            completeFinished = false;
            Log.d("MessageCompleteManager", "continueCompleteMessages but inbox items is null");
            MessageDispatcher.instance.onIMConnectionStatusChanged(3);
        }
        // Per the trace text, a last id of Long.MAX_VALUE marks a reply with a null list.
        if (lastInboxId == Long.MAX_VALUE) {
            appendTrace(",get inbox messages error,im server response a null list,complete finished");
            finishComplete();
        } else if(lastInboxId <= lastMaxInboxId){
            appendTrace(",local max inboxId is "+lastMaxInboxId+", all messages are completed");
            finishComplete();
         } else if(isTimeExpired(IMSDKMessageUtils.translateMsgTime(time))){
            appendTrace(",time expired");
            finishComplete();
        } else {
            // There is no +1 here because lastInboxId was just fetched, so the search starts one
            // below it.
            long[] range = computeMissingRange(lastInboxId);
            final long nextId = range[0];
            if (nextId == 0) {
                appendTrace(",no missed message");
                finishComplete();
                return isCompleteFinished;
            }
            Log.d("MessageCompleteManager", "continueCompleteMessages:" + nextId + ",count:" + range[1]);
            appendTrace(",continue from" + nextId + " count " + range[1]);
            IMCore.instance.getQueryService().getInboxMessage(nextId, (int) range[1]);
            isCompleteFinished = false;
        }
        return isCompleteFinished;
    }

    /**
     * Every stop in this class goes through here, except the error handler and start ids below 1,
     * which skip the store.
     */
    private void finishComplete(){
        saveMaxInboxId();
        notifyCompleteFinished();
    }


    /**
     * 保存最新的inboxId,等待消息消费完成后再保存，提高下次登录的效率
     */
    private void saveMaxInboxId() {
        // takeUntil passes values up to and including the first 0 and then completes, so the write
        // happens once, when the unknown-message pool is empty. maxInboxId is read at that moment.
        UnknownMessagePool.getInstance().getUnknownMessageCountObservable().takeUntil(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer == 0;
            }
        }).subscribe(new SimpleSubscriber<Integer>(){
            @Override
            public void onNext(Integer integer) {
                if(integer == 0){
                    Log.d("MessageCompleteManager","saveMaxInboxIdThisTime: "+maxInboxId+",last time:"+lastMaxInboxId);
                    if(lastMaxInboxId != maxInboxId) {
                        IMSharedPreferenceUtils.saveLong("maxInboxIdLastTime", maxInboxId);
                    }
                }
            }
        });
    }

    /**
     * 计算需要补齐的消息范围
     *
     * @param pendingStartInboxId
     * @return long [] {补齐消息的起点id，补齐的消息数量}
     */
    private long[] computeMissingRange(long pendingStartInboxId) {
        long[] range = new long[2];
        // Ids from here downward should be held locally, and the walk lowers this value while
        // consecutive ids match.
        long pendingMissedInboxId = pendingStartInboxId - 1;
        List<InboxItem> highItems = getItemsBelowInboxId(pendingStartInboxId);
        if (ArrayUtils.isEmpty(highItems)) {
            //如果没有更晚的有效inbox记录，则从上次结束的地方开始补齐
            range[0] = pendingMissedInboxId;
            range[1] = 20;
            return range;
        } else {
            //找出received的最后一个点
            //已收到列表里最早的一个具有时间限制内的inboxId
            long earliestMsgTime = 0;
            // Pending start 11 with rows 10, 9, 8 ends the walk at 7, with earliestMsgTime taken
            // from row 8. That gives {7, 20}, or {0, 0} when row 8 is at least 172800 older than
            // loginTime.
            for (InboxItem item : highItems) {
                if (item.getInboxId() == pendingMissedInboxId) {
                    pendingMissedInboxId--;
                    earliestMsgTime = item.getMsgTime();
                } else {
                    //当已收到的id小于pending的inboxId，说明出现跳跃，中间差了一段消息没有拉取
                    inboxItems = highItems;
                    range[0] = pendingMissedInboxId;
                    range[1] = pendingMissedInboxId - item.getInboxId(); // pendingMissedInboxId 为当前一段未拉取消息的最大inboxId
                    // Missed id 500 with next held id 200 asks for 300, which is cut to 100.
                    if (range[1] > 100) {
                        //当完全补齐二天消息时，补齐的消息数量可能非常大，此处保护App，最多一次只补齐100个消息，后面再进行
                        range[1] = 100;
                    }
                    return range;
                }
            }
            if (earliestMsgTime > 0 && isTimeExpired(earliestMsgTime)) {
                //已经完整覆盖两天里的消息，则中断继续补齐
                range[0] = 0;
                return range;
            }
            //从继续补齐已收集到的列表的最早一个有效inboxId开始补齐
            range[0] = pendingMissedInboxId;
            range[1] = 20;
            return range;
        }
    }

    private boolean isTimeExpired(long msgTime) {
        // Missing by exactly 172800 counts as expired: loginTime 1000000 with msgTime 827200.
        final long timePassed = (loginTime - msgTime);
        Log.d("MessageCompleteManager", "timePassed:" + timePassed);
        return timePassed >= 172800L;
    }

    /**
     * 找出早于pendingStart的已经收到的有效消息id列表
     *
     * @param pendingStartInboxId
     * @return
     */
    private  List<InboxItem> getItemsBelowInboxId(long pendingStartInboxId) {
        final ArrayList<InboxItem> itemList = new ArrayList<InboxItem>();
        // Relies on inboxItems running from the highest id down: [12, 11, 9, 8] with pending start
        // 11 yields a new list [9, 8].
        if (!ArrayUtils.isEmpty(inboxItems)) {
            int len = inboxItems.size();
            for (int i = 0; i < len; i++) {
                if (inboxItems.get(i).getInboxId() < pendingStartInboxId) {
                    itemList.addAll(inboxItems.subList(i, inboxItems.size()));
                    break;
                }
            }
        }
        return itemList;
    }

    /**
     * 是否补齐完成
     *
     * @return
     */
    public boolean isCompleteFinished() {
        return completeFinished;
    }

    /**
     * 开始补齐
     */
    private void beginComplete() {
        completeFinished = false;
        // Status 3 is reported while completing and 1 once finished.
        MessageDispatcher.instance.onIMConnectionStatusChanged(3);
    }

    public void notifyCompleteFinished() {
        Log.w("im trace","消息补齐完成:"+System.currentTimeMillis());
        // Prunes stored rows whose msg_time is more than 15552000 below loginTime; skipped before
        // any positive login.
        if (loginTime > 0L) {
            InboxDbOperator.deleteInboxBefore(loginTime - 15552000L);
        }
        completeFinished = true;
        MessageDispatcher.instance.onIMConnectionStatusChanged(1);
        //检查会话以是否有已读未下发的未读
        Instance.get(ConversationManager.class).getPartnerReadCursorBatch();
        appendTrace(",notifyCompleteFinished");
        inboxItems.clear();
        synchronized (lock) {
            // Completes and clears both subjects so the next setter builds a fresh zip.
            if (RxJavaUtils.isSubscribed(subscription)) {
                subscription.unsubscribe();
                loginSubject.onCompleted();
                startInboxIdSubject.onCompleted();
                subscription = null;
                loginSubject = null;
                startInboxIdSubject = null;
            }
        }
        //发送补齐结束回调
        for (MessageCompleteListener listener : listeners) {
            listener.onMessageCompleteFinish();
        }
        // Emptying the trace last is what lets buildInitTrace tell a finished run from an
        // interrupted one.
        saveTraceAndReset();
    }
    
    private void appendTrace(String traceMessage){
    	trace.append(traceMessage);
    }


	private void saveTraceAndReset(){
		TraceDbOperator.saveTrace(trace.toString());
		trace.setLength(0);
	}
}
