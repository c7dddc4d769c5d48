/*
 * Manages a chat-room conversation: it tracks the login state for the room, holds outgoing
 * messages while a login is pending, and sends or fails them once the login result arrives. The
 * constructor picks an anonymous or real-name room manager from the contact type and subscribes to
 * IM connection changes; CONNECT starts a room login, and DISCONNECT marks it failed. Sends pass
 * through subClassProcessMessageSend, which queues them unless the status is SUCCESS.
 * loginChatRoom resolves the server conversation id if needed and asks the transport to log in,
 * and notifyLoginResult then drains the queue. Every status change is published through
 * getLoginChatRoomObservable. History is not kept here: paging and last-message queries return
 * null.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Direction;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IMessageObserver;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.android.coresdk.message.interfaces.INoNeedCache;
import com.nd.android.im.chatroom_sdk.SdkInstanceHolder;
import com.nd.android.im.chatroom_sdk.bean.chatroom.AbstractChatRoom;
import com.nd.android.im.chatroom_sdk.cache.base.BaseCache;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomLoginStatus;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.KickedReason;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 聊天室会话
 */
public class IMConversationImpl_ChatRoom extends IMConversationImpl {

    /**
     * Holds the int value of a ChatRoomLoginStatus; starting at UNKNOWN makes the first send
     * trigger a login.
     */
    private int mLoginStatus = ChatRoomLoginStatus.UNKNOWN.getValue();
    /**
     * A PublishSubject does not replay, so a subscriber sees only the status changes emitted after
     * it subscribes.
     */
    private PublishSubject<ChatRoomLoginStatus> mLoginChatRoomSubject = PublishSubject.create();
    /**
     * Messages waiting for the login result; every access synchronizes on this list itself.
     */
    private final ArrayList<IMMessage> mPendingMessage = new ArrayList<>();
    private final ConversationManager mConversationManager = Instance.get(ConversationManager.class);
    private IChatRoomManager mRoomManager;
    /**
     * Kept in a field so logoutChatRoom can unsubscribe from connection updates.
     */
    private Subscriber<IMConnectionStatus> mSubscriber;
    private final MessageEntity mChatterEntity;

    IMConversationImpl_ChatRoom(ConversationBean bean){
        super(bean);
        // The contact type of the bean alone decides whether the anonymous or the real-name room
        // manager is used.
        mChatterEntity = MessageEntity.getTypeByInt(bean.getContactType());
        if(mChatterEntity == MessageEntity.ANONYMOUS){
            mRoomManager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS);
        }else {
            mRoomManager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.REAL_NAME);
        }

        mSubscriber = new Subscriber<IMConnectionStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(IMConnectionStatus imConnectionStatus) {
                Log.d("chatLog", "imConnectionStatus=" + imConnectionStatus + ",login status = " + mLoginStatus);

                if (imConnectionStatus == IMConnectionStatus.CONNECT) {
                    Log.d("chatLog", "im connected and login status = " + mLoginStatus);
                    // A login already in progress is not restarted, which avoids a second
                    // transport login request.
                    if (mLoginStatus != ChatRoomLoginStatus.LOGINING.getValue()) {
                        loginChatRoom();
                    }
                } else if (imConnectionStatus == IMConnectionStatus.DISCONNECT) {
                    // FAIL is a single enum constant, so its message is shared; clearing it keeps
                    // an earlier error text from being reported for this disconnect.
                    ChatRoomLoginStatus.FAIL.setMessage("");
                    changeLoginStatus(ChatRoomLoginStatus.FAIL);
                }
            }
        };

        // skip(1) drops the first emitted status, so only later changes react; each int is then
        // mapped to its IMConnectionStatus.
        MessageDispatcher.instance.getIMConnectionStatus()
                .skip(1)
                .flatMap(new Func1<Integer, Observable<IMConnectionStatus>>() {
                    @Override
                    public Observable<IMConnectionStatus> call(Integer status) {
                        return Observable.just(IMConnectionStatus.getStatus(status));
                    }
                })
                .subscribe(mSubscriber);
    }

    /**
     * Chat room messages are sent with QoS flag SEND_OFFLINE, and anonymous rooms send them with no
     * sender.
     */
    @Override
    protected void initMessageParam(@NonNull IMMessage message){
        super.initMessageParamCommon(message);
        message.setQosFlag(IMMessage.SEND_OFFLINE);
        // If the room is not in the cache, the sender is left as set by initMessageParamCommon.
        IChatRoom chatRoomFromCache = mRoomManager.getCache().getChatRoomFromCache(getChatterURI());
        if(chatRoomFromCache != null && chatRoomFromCache.getType() == ChatRoomType.ANONYMOUS){
            message.setSender(null);
        }
        message.setDecorator(new ChatRoomMessageDecorator(message));
    }

    @Override
    protected boolean subClassProcessMessageSend(IMMessage message) {
        boolean handle = true;
        // For example, mLoginStatus equal to LOGINING.getValue() gives LOGINING, so the message is
        // only queued and no new login starts.
        ChatRoomLoginStatus status = ChatRoomLoginStatus.getType(mLoginStatus);
        switch (status){
            // Falls through on purpose: UNKNOWN and FAIL start a login and then also queue the
            // message under LOGINING. SUCCESS or any other status returns false, reporting the
            // message as not handled here.
            case UNKNOWN: //如果是UNKNOW状态, 则需要登录
            case FAIL:  //如果是登录失败状态, 则重试
                this.loginChatRoom();
            case LOGINING: //如果是正登录状态, 则加入队列
                addPendingMessage(message);
                break;
            default:
                handle = false;
                break;
        }
        return handle;
    }

    private void addPendingMessage(IMMessage message){
        // Bodies marked INoNeedCache are neither queued nor set to SEND_SENDING, so no later login
        // result resends or fails them.
        if(!(message.getBody() instanceof INoNeedCache)){
            synchronized (mPendingMessage){
                // The contains check keeps a message that is sent again during the same login from
                // being queued twice.
                if(!mPendingMessage.contains(message))
                    mPendingMessage.add(message);
            }
            IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_SENDING.getValue(), message, this);
        }
    }

    public void loginChatRoom() {
        // The status is set before any async work, so sends arriving meanwhile only queue instead
        // of starting another login.
        changeLoginStatus(ChatRoomLoginStatus.LOGINING);
        // Without a server conversation id, the room detail is fetched on an IO thread. The
        // returned id is stored on the bean before the transport login, and a failed lookup is
        // reported as a failed login with a null message.
        if(TextUtils.isEmpty(mBean.getConversationId())) {
            mRoomManager.getChatRoomOperator()
                    .getChatRoomDetail(getChatterURI())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<IChatRoom>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            notifyLoginResult(false, null);
                        }

                        @Override
                        public void onNext(IChatRoom iChatRoom) {
                            String conversationId = iChatRoom.getConversationId();
                            mBean.setConversationId(conversationId);
                            SdkInstanceHolder.INSTANCE.getTransportOperation().loginChatRoom(conversationId);
                        }
                    });
        }else {
            // Here the bean already has a server id, so getConversationId returns it, not the
            // local id.
            SdkInstanceHolder.INSTANCE.getTransportOperation().loginChatRoom(getConversationId());
        }
    }

    public void notifyLoginResult(boolean isSuccess, String msg) {
        ChatRoomLoginStatus status ;
        if(isSuccess){
            status = ChatRoomLoginStatus.SUCCESS;
        }else {
            status = ChatRoomLoginStatus.FAIL;
            status.setMessage(msg);
            // These two error codes remove the room from the room cache. Other failure messages
            // leave the cache as it is.
            if("IMCORE/CR_INVALID_CHATROOM".equals(msg)
                    || "IMCORE/CR_CHATROOM_NOT_FOUND".equals(msg)){
                ((BaseCache) mRoomManager.getCache()).getRoomCache()
                        .remove(getChatterURI());
            }
        }

        // The status changes before the queue is drained, so any check of mLoginStatus made while
        // resending sees SUCCESS and not LOGINING.
        changeLoginStatus(status);

        synchronized (mPendingMessage) {
            if (!mPendingMessage.isEmpty()){
                if (isSuccess) { //登录成功, 则发送缓存消息
                    for (IMMessage message : mPendingMessage) {
                        // Queued messages may have been built before the server id was known, so
                        // each one gets the current id before it is sent.
                        message.setConversationId(mBean.getConversationId());
                        sendMessage(message);
                    }
                } else {
                    for (IMMessage message : mPendingMessage) { //失败, 则设置为失败
                        IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_FAIL.getValue(),
                                message, this);
                    }
                }
                // The queue is emptied after both success and failure, so each queued message is
                // handled once.
                mPendingMessage.clear();
            }
        }
        Log.d("ChatRoomActivityUtils", "notifyLoginResult:" + isSuccess + ",errorMsg=" + msg);
    }

    /**
     * Keeps the stored int and the published stream in step; logoutChatRoom sets the field
     * directly and so emits nothing.
     */
    private void changeLoginStatus(ChatRoomLoginStatus status){
        this.mLoginStatus = status.getValue();
        mLoginChatRoomSubject.onNext(status);
    }

    @Override
    public boolean onMessageReceived(IMMessage message) {
        super.onMessageReceived(message);
        // A CHATROOM_KICKOFF whose KEY_MESSAGE reason is KICKED_BY_DESTORY evicts the room from
        // the cache. The method returns true whatever the superclass returned.
        if(message.getBody() instanceof  SystemMessageBody){
            SystemNotify notify = SystemNotify.getTypeByString(((SystemMessageBody) message.getBody()).getCommand());
            if(notify == SystemNotify.CHATROOM_KICKOFF){
                KickedReason reason = KickedReason.getReason(message.getExtValue("KEY_MESSAGE"));
                if(reason == KickedReason.KICKED_BY_DESTORY){
                    ((BaseCache) mRoomManager.getCache()).getRoomCache()
                            .remove(getChatterURI());
                }
            }
        }
        return true;
    }

    @Override
    protected void subClassProcessMessageReceived(IMMessage message) {

    }

    @Override
    public void onMessageRecalled(IMMessage message) {

    }

    @Override
    public boolean setAllMessagesRead() {
        // Read state is not tracked for chat rooms, so this always reports false.
        return false;
    }

    @Override
    public boolean deleteMessage(IMessage message) {
        // Deleting only cancels a transfer in progress and drops the message from the send-order
        // controller, then notifies observers.
        IMSDKMessageUtils.removeTransmittingTask((IMMessage) message);
        mSendOrderController.deleteMessage((IMMessage) message);
        notifyMessageDelete((IMMessage)message,this.getConversationId());
        return true;
    }

    @Override
    public boolean deleteAllMessages() {
        // Observers receive a null message, which stands for every message in this conversation.
        mSendOrderController.clear();
        notifyMessageDelete(null,this.getConversationId());
        return true;
    }

    @Override
    public List<IMessage> getMoreMessages(long time, int count, Direction direction) {
        return null;
    }

    @Override
    public IMMessage getConversationLastMessage() {
        return null;
    }

    @Override
    public String getConversationId() {
        // Falls back to the local id until the server id has been resolved by loginChatRoom.
        return TextUtils.isEmpty(mBean.getConversationId())?mBean.getLocalConversationId():mBean.getConversationId();
    }

    void logoutChatRoom(){
            // The order matters: logout uses the current conversation id before the conversation
            // is removed under that same id.
            SdkInstanceHolder.INSTANCE.getTransportOperation().logoutChatRoom(getConversationId());
        ChatRoomLoginStatus.FAIL.setMessage("");
        // Set without changeLoginStatus, so observers of the login stream get no FAIL event on
        // logout.
        mLoginStatus = ChatRoomLoginStatus.FAIL.getValue();
        ((BaseCache) mRoomManager.getCache()).getMemberCacheManager()
                .remove(getChatterURI());
        mConversationManager.removeConversation(getConversationId());
        // After unsubscribing, later CONNECT events no longer trigger an automatic room login.
        if (RxJavaUtils.isSubscribed(mSubscriber))
            mSubscriber.unsubscribe();
    }

    @Override
    public void onMessageSend(IMMessage message) {
        if(message != null) {
            // The send-order controller moves to the next message only when this one has left
            // SEND_SENDING, for example after it has been sent or has failed.
            if(message.getStatus() != MessageStatus.SEND_SENDING.getValue()) {
                mSendOrderController.sendNext(message);
            }

            // Observers are notified under their list's lock, for every message including those
            // still sending.
            if (mIMessageObservers != null) {
                synchronized (mIMessageObservers) {
                    for (IMessageObserver c : mIMessageObservers) {
                        c.onMessageSend(message);
                    }
                }
            }
        }
    }

    @Override
    public String getEntityGroupId() {
        IChatRoom chatRoom = mRoomManager.getCache().getChatRoomFromCache(getChatterURI());
        // Returns null when the room is not cached; otherwise the cached room is cast to
        // AbstractChatRoom to read its gid.
        return chatRoom == null?null:((AbstractChatRoom)chatRoom).getGid();
    }

    Observable<ChatRoomLoginStatus> getLoginChatRoomObservable(){
        return mLoginChatRoomSubject.asObservable();
    }

    /**
     * A null message means all messages were deleted, as sent by deleteAllMessages.
     */
    private void notifyMessageDelete(IMMessage message,String conversationId){

        if(mIMessageObservers != null) {
            synchronized (mIMessageObservers) {
                for (IMessageObserver c : mIMessageObservers) {
                    c.onMessageDeleted(message, conversationId);
                }
            }
        }
    }

    /**
     * True only after a successful login result; logout and disconnects reset the status to FAIL.
     */
    boolean isLoginSuccess(){
        return mLoginStatus == ChatRoomLoginStatus.SUCCESS.getValue();
    }

    MessageEntity getChatterEntity(){
        return mChatterEntity;
    }
}
