/*
 * Tracks burn-after-reading messages of one conversation in a concurrent map keyed by local
 * message id. getOrCreateBurningMessage creates entries lazily from the message database when a
 * caller asks for timing or remaining time. startTiming starts an entry's countdown, deletes the
 * message from the database and hands it to the message service's burnMessage. It then drops the
 * entry from the map once the countdown reaches zero.
 */
package com.nd.android.coresdk.business.burnMessage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.android.coresdk.business.AbstractConversationBusiness;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 消息销毁类
 */
public class BurnMessageImpl extends AbstractConversationBusiness implements BurnMessage {

    /**
     * Per-message countdown state; an entry can exist before timing starts, so isRead tells
     * started entries apart from merely tracked ones.
     */
    private final ConcurrentHashMap<String, BurningMessage> burningMessages = new ConcurrentHashMap<>();

    public BurnMessageImpl(@NonNull IIMConversation conversation) {
        super(conversation);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    public List<IMMessage> getBurningMessage() {
        List<BurningMessage> list = new ArrayList<>(burningMessages.values());
        List<IMMessage> burningMessages = new ArrayList<>();
        for (BurningMessage message : list) {
            if (message.isRead()) {
                burningMessages.add(message.getMessage());
            }
        }
        return burningMessages;
    }

    public void remove(String localMsgId) {
        if (localMsgId != null) {
            burningMessages.remove(localMsgId);
        }
    }

    public void clear() {
        burningMessages.clear();
    }

    /*
     *   BurnMessage 实现
     * */
    @Override
    public Observable<Integer> getRemainTimeObservable(String localId) {
        BurningMessage burningMessage = getOrCreateBurningMessage(localId);
        return burningMessage == null ? null : burningMessage.observeRemainTime();
    }

    @Nullable
    private BurningMessage getOrCreateBurningMessage(String localId) {
        BurningMessage burningMessage = null;

        if (localId != null) {
            burningMessage = burningMessages.get(localId);
            if (burningMessage == null) {
                IMMessage message = MessageDbOperator.getMessageByLocalMsgId(mConversationId, localId);
                if (message != null
                        && message.isBurn()
                        && !message.isFromSelf()
                        && message.getRecallFlag() != 2
                        && message.getRecallFlag() != 5) {    //还需要判断是否撤回

                    BurningMessage newBurningMessage = new BurningMessage(message);
                    // If another thread stored an entry first, putIfAbsent returns it and that
                    // entry is used instead, so all callers share one countdown per id.
                    burningMessage = burningMessages.putIfAbsent(localId, newBurningMessage);
                    if (burningMessage == null) {
                        burningMessage = newBurningMessage;
                    }
                }
            }
        }

        return burningMessage;
    }

    @Override
    public boolean stopTiming(String localId) {

        BurningMessage burningMessage = getOrCreateBurningMessage(localId);
        if (burningMessage == null) {
            return false;
        }

        burningMessage.stopCountdown();

        return true;
    }

    @Override
    public void startTiming(final String localId) {
        BurningMessage burningMessage = getOrCreateBurningMessage(localId);
        if (burningMessage == null) {
            return;
        }

        //启动定时器
        burningMessage.startCountdown();
        //在数据库里删除已经读取的消息实体
        MessageDbOperator.deleteMessage(burningMessage.getMessage());
        //把消息转换为删除消息
        IMCore.instance.getMessageService().burnMessage(burningMessage.getMessage());

        //订阅消息消失的事件
        burningMessage.observeRemainTime().subscribe(new Subscriber<Integer>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Integer integer) {
                if (integer <= 0) {
                    burningMessages.remove(localId);
                }
            }
        });

    }

    @Override
    public boolean isBurning(String localId) {
        boolean burning = false;

        if (localId != null) {
            BurningMessage burningMessage = burningMessages.get(localId);
            burning = burningMessage != null && burningMessage.isRead();
        }

        return burning;
    }

    @Override
    public int getRemainTime(String localId) {

        BurningMessage burningMessage = getOrCreateBurningMessage(localId);
        return burningMessage == null ? 0 : burningMessage.getRemainTime();

    }

    @Override
    public IMessage getMessage(String localId) {
        BurningMessage burningMessage = burningMessages.get(localId);
        return burningMessage != null ? burningMessage.getMessage() : null;
    }
}
