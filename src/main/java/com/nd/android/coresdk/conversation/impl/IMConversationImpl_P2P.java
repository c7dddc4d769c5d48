/*
 * Implements one-to-one conversations that can exist before the server has issued their
 * conversation id. While the bean has no server id, subClassProcessMessageSend holds outgoing
 * messages in mPendingMessages and asks ConversationRequester for an id. The requester then calls
 * notifyGetConversationIdResult. A non-empty id re-keys the stored messages, resends the held
 * messages and emits the new id on getConvIdObs. Burning messages from the BurnMessage business
 * are merged into history and last-message lookups, and pending messages shown there are given
 * status 1. mPendingMessages is shared across these paths and is changed under its own lock.
 */
package com.nd.android.coresdk.conversation.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.business.CoreBusinessManager;
import com.nd.android.coresdk.business.burnMessage.BurnMessage;
import com.nd.android.coresdk.business.burnMessage.BurnMessageImpl;
import com.nd.android.coresdk.business.ip.MultiLogin;
import com.nd.android.coresdk.business.ip.MultiLoginImpl;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.creator.ConversationRequester;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_ForceOffline;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.android.coresdk.message.interfaces.INoNeedCache;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class IMConversationImpl_P2P extends IMConversationImpl {
    private final ArrayList<IMMessage> mPendingMessages = new ArrayList<>();
    private PublishSubject<Map<String, String>> convIdSubject = PublishSubject.create();

    /**
     * Only beans whose entity group value is 0 are accepted, the same type P2PConversationCreator
     * reports; any other value throws. Registering BurnMessageImpl here is what lets the later
     * getBusiness(BurnMessage.class) calls be cast to BurnMessageImpl.
     */
    public IMConversationImpl_P2P(ConversationBean bean) {
        super(bean);
        if (bean.getEntityGroupValue() != 0) {
            throw new IllegalArgumentException("ConversationBean is null or EntityGroupType is not EntityGroupTypeConst.P2P");
        }
        businessImplClasses.put(BurnMessage.class, BurnMessageImpl.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getConversationId() {
        // Until the server id arrives, the local id serves as the conversation id, so callers
        // always get some key.
        return TextUtils.isEmpty(mBean.getConversationId()) ? mBean.getLocalConversationId() : mBean.getConversationId();
    }

    public void notifyGetConversationIdResult(String conversationId) {
        // An empty id from the server does not resend anything: each held message gets status 2
        // and a notification, and the messages are left in the list.
        if (TextUtils.isEmpty(conversationId)) {
            markConversationRead();
        } else {
            resetConversationState(conversationId);
        }
    }

    private void markConversationRead() {
        if (!mPendingMessages.isEmpty()) {
            synchronized (mPendingMessages) {
                for (IMMessage message : mPendingMessages) {
                    IMSDKMessageUtils.setStatusAndNotify(2
                            , message, this);
                }
            }
        }
    }

    private void resetConversationState(@NonNull String serverConvid) {
        // The old id is read before it is overwritten, because it decides how stored messages are
        // re-keyed. If it was empty, messages are still filed under the local id; otherwise they
        // are moved from the old server id, message ids included.
        String oldConvid = mBean.getConversationId();
        mBean.setConversationId(serverConvid);
        String localCid = mBean.getLocalConversationId();
        String newCid = mBean.getConversationId();
        if (TextUtils.isEmpty(oldConvid)) {
            MessageDbOperator.resetMessageConversationId(localCid, newCid);
        } else {
            MessageDbOperator.resetMessageConversationIdAndMsgId(oldConvid, newCid);
        }
        ConversationDbOperator.saveOrUpdateConversation(this);
        // subClassProcessMessageSend holds messages only while the server id is empty, so the id
        // is set above before the held messages are resent.
        sendPendingMessages(newCid);

        IMMessage lastMsg = mLastMessage.get();
        if (lastMsg != null) {
            lastMsg.setConversationId(newCid);
        }

        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("RESULT_CONVERSATION_ID", newCid);
        resultMap.put("RESULT_CONTACT_ID", mBean.getContactId());
        // PublishSubject delivers only to observers already subscribed, so a listener attached
        // after this call misses the map.
        convIdSubject.onNext(resultMap);
    }

    public Observable<Map<String, String>> getConvIdObs() {
        return convIdSubject.asObservable();
    }

    private void sendPendingMessages(String convId) {
        if (!mPendingMessages.isEmpty()) {
            synchronized (mPendingMessages) {
                for (IMMessage message : mPendingMessages) {
                    message.setConversationId(convId);
                    sendMessage(message);
                }
                // The list is cleared while the lock is still held, so a message added by another
                // thread cannot be dropped unsent between the loop and the clear.
                mPendingMessages.clear();
            }
        }
    }

    @Override
    protected boolean subClassProcessMessageSend(IMMessage message) {
        boolean result = false;
        if ((TextUtils.isEmpty(mBean.getConversationId()))
                && !(message.getBody() instanceof INoNeedCache)) {
            Instance.get(ConversationRequester.class).doRequest(getChatterURI());
            synchronized (mPendingMessages) {
                if (!mPendingMessages.contains(message)) {
                    mPendingMessages.add(message);
                }
            }
            IMSDKMessageUtils.setStatusAndNotify(1, message, this);
            resetLastMsg(message);
            if (message.isSaveDb()) {
                ConversationDbOperator.saveOrUpdateConversation(this);
            }
            result = true;
        }
        return result;
    }

    @Override
    protected List<IMMessage> getEarlierMessages(long endTime, int limit) {
        List<IMMessage> earlierMessages = super.getEarlierMessages(endTime, limit);
        BurnMessageImpl burnMessageImpl = (BurnMessageImpl) getBusiness(BurnMessage.class);
        List<IMMessage> burnMsgList = burnMessageImpl.getBurningMessage();
        // With no burning messages, the base result is returned as is and is not sorted, trimmed
        // or reversed.
        if (!burnMsgList.isEmpty()) {
            // An endTime of 0 takes every burning message. Otherwise only those older than endTime
            // that are not already in the list are added.
            if (endTime == 0) {
                earlierMessages.addAll(burnMsgList);
            } else {
                for (IMMessage message : burnMsgList) {
                    if (message.getTime() < endTime
                        && !earlierMessages.contains(message)) {
                        earlierMessages.add(message);
                    }
                }
            }
            if (!mPendingMessages.isEmpty()) {
                for (IMMessage message : earlierMessages) {
                    if (mPendingMessages.contains(message)) {
                        message.setStatus(1);
                    }
                }
            }
            Collections.sort(earlierMessages);
            // Trimming keeps the tail of the sorted list. For example, 25 entries with limit 20
            // become subList(5, 25), and that slice is then reversed.
            if (earlierMessages.size() > limit) {
                earlierMessages = earlierMessages.subList(earlierMessages.size() - limit, earlierMessages.size());
            }
            Collections.reverse(earlierMessages);
        }
        return earlierMessages;
    }

    @Override
    public IMMessage getConversationLastMessage() {
        IMMessage msgFromDb;
        // Only an empty cache triggers the lookup, and the result is cached through resetLastMsg.
        if (mLastMessage.get() == null) {
            msgFromDb = MessageDbOperator.getLatestMessage(getConversationId());
            BurnMessageImpl business = (BurnMessageImpl) getBusiness(BurnMessage.class);
            List<IMMessage> burningList = business.getBurningMessage();
            for (IMMessage message : burningList) {
                long burnTime;
                // The threshold is taken from the current candidate on each pass, so the newest
                // message wins. For example, a stored message at time 100 with burning messages at
                // 150 and 120 gives 150: 150 beats 100, and 120 does not beat 150.
                if (msgFromDb == null) {
                    burnTime = 0;
                } else {
                    burnTime = msgFromDb.getTime();
                }
                if (message.getTime() > burnTime) {
                    msgFromDb = message;
                }
            }
            if (!mPendingMessages.isEmpty() && (msgFromDb != null && mPendingMessages.contains(msgFromDb))) {
                msgFromDb.setStatus(1);
            }
            resetLastMsg(msgFromDb);
        } else {
            msgFromDb = mLastMessage.get();
        }
        return msgFromDb;
    }

    @Override
    public boolean deleteMessage(IMessage message) {
        // A null message returns false. Otherwise the message is dropped from the pending list
        // and, if it is a burn message, from the burn business by local id, before the shared
        // delete decides the result.
        boolean result;
        if (message == null) {
            result = false;
        } else {
            IMMessage imMessage = (IMMessage) message;
            if (!mPendingMessages.isEmpty()) {
                synchronized (mPendingMessages) {
                    mPendingMessages.remove(imMessage);
                }
            }
            if(imMessage.isBurn()) {
                BurnMessageImpl burnMessage = (BurnMessageImpl) getBusiness(BurnMessage.class);
                burnMessage.remove(imMessage.getLocalMsgID());
            }
            result = commonProcessOnDeleteMessage(message);
        }
        return result;
    }

    @Override
    public boolean deleteAllMessages() {
        // Pending messages are cleared whatever the outcome, but burning messages are cleared only
        // when the shared delete succeeds.
        boolean result = commonProcessOnDeleteAllMessages();
        synchronized (mPendingMessages) {
            mPendingMessages.clear();
        }
        if(result){
            BurnMessageImpl burnMessage = (BurnMessageImpl)getBusiness(BurnMessage.class);
            burnMessage.clear();
        }
        return result;
    }


    @Override
    protected void initMessageParam(@NonNull IMMessage message) {
        super.initMessageParam(message);
        // Only messages that are saved to the database get QoS flag 4.
        if (message.isSaveDb()) {
            message.setQosFlag(4);
        }
    }

    @Override
    public void onMessageSend(IMMessage message) {
        IMessageBody body = message.getBody();

        // Force-offline control messages go only to multi-login handling. Status 3 removes the
        // entry for the Support-Platform header and the body's point id, status 2 calls
        // removeLoginInfo with null and 0, and other statuses do nothing.
        if (body instanceof ControlBody_ForceOffline) {
            String platform = message.getHeader("Support-Platform");
            MultiLoginImpl multiLoginImpl = (MultiLoginImpl) Instance.get(CoreBusinessManager.class).getBusiness(MultiLogin.class);
            if (message.getStatus() == 3) {
                multiLoginImpl.removeLoginInfo(platform, ((ControlBody_ForceOffline) body).getPointId());
            } else if (message.getStatus() == 2) {
                multiLoginImpl.removeLoginInfo(null, 0L);
            }
        } else {
            super.onMessageSend(message);
        }
    }
}
