/*
 * Base presenter that turns conversation events into updates of a bounded message list shown by
 * the fragment's adapter. A conversation observer routes received messages into a channel that
 * batches them every 500 ms, and routes sent, deleted and recalled messages into a real-time
 * channel; both deliver on the main thread. Both paths keep only displayable messages, resort the
 * list and refresh the adapter. The view must be attached before the observer is registered,
 * because every callback dereferences it. Subclasses supply the conversation, and onDestroy
 * detaches the observer and both subscriptions.
 */
package com.torsavio.chatroom.core.im.presenter.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.torsavio.chatroom.SmartLiveChatRoomEngine;
import com.torsavio.chatroom.core.im.bean.LimitList;
import com.torsavio.chatroom.core.im.bean.LiveCustomMsg;
import com.torsavio.chatroom.core.im.presenter.IChatFragmentPresenter;
import com.torsavio.chatroom.impl.im.fragment.SmartLiveChatFragment;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Abstract so subclasses can provide mConversation and override the specialProcess and
 * showForbiddenString hooks, which are empty here.
 */
@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
abstract class ChatFragmentPresenter implements IChatFragmentPresenter {
    private static final String TAG = "ChatFragmentPresenter";

    // Package-private so subclasses can assign it; while it is null, sendMessage and observer
    // registration do nothing and checkConversation reports an error.
    IConversation mConversation;//当前消息的会话
    private IView mView;
    // The listener forwards each range removal, range insertion and single-item set to the
    // adapter, and the null guards let the list change before a view or adapter exists.
    final LimitList<ISDPMessage> mSdpMessages = new LimitList<>(SmartLiveChatRoomEngine.getChatRoomMessageLimit(), new LimitList.OnListChangeListener() {
        @Override
        public void onRemoved(int start, int count) {
            if (mView != null && mView.getAdapter() != null) {
                mView.getAdapter().notifyItemRangeRemoved(start, count);
            }
        }

        @Override
        public void onAdded(int start, int count) {
            if (mView != null && mView.getAdapter() != null) {
                mView.getAdapter().notifyItemRangeInserted(start, count);
            }
        }

        @Override
        public void onSeted(int index) {
            if (mView != null && mView.getAdapter() != null) {
                mView.getAdapter().notifyItemChanged(index);
            }
        }
    });
    String mContactId;//直播间号
    private PublishSubject<MessageOperation> mPostDelayRefreshSubject;//延时刷新的分发channel
    private PublishSubject<MessageOperation> mRealTimePublishSubject;//实时刷新的分发channel
    private Subscription mPostDelaySubscribe;//延时刷新订阅者
    private Subscription mRealTimeSubscribe;//实时刷新的订阅者
    //消息会话的观察者, 对消息的收发和改变进行处理
    private IConversationObserver observer = new IConversationObserver() {
        @Override
        public void onMessageSend(ISDPMessage message) {
            if (message != null) {
                if (message.getStatus() == MessageStatus.SEND_FAIL) {//消息发送失败
                    mView.toast(R.string.smart_chat_room_send_fail);
                } else if (message.getStatus() == MessageStatus.SEND_SUCCESS || message.getStatus() == MessageStatus.SEND_FORBIDDEN) {//消息发送成功或被禁言
                    boolean preprocess = specialProcess(message);
                    if (!preprocess) {
                        initSubscriber();
                        MessageOperation operator = new MessageOperation(message, MsgOperType.send);//对消息进行封装
                        mRealTimePublishSubject.onNext(operator);  //放入到实时刷新的channel中，准备刷新
                    }
                }
            }
        }

        @Override
        public void onMessageReceived(ISDPMessage message) {
            if (message != null) {
                boolean preProcess = specialProcess(message);
                if (!preProcess) {
                    initSubscriber();
                    MessageOperation operator = new MessageOperation(message, MsgOperType.receive);//对消息进行封装
                    mPostDelayRefreshSubject.onNext(operator); //放入到延时刷新的channel中，准备刷新
                }
            }
        }

        @Override
        public void onMessageDeleted(ISDPMessage message, String conversationID) {
            // A message is rejected only when the message and the conversation id are both
            // missing, so a null message with a non-empty id is still queued.
            if (message == null && TextUtils.isEmpty(conversationID)) {
                Logger.e("chat", "notify delete message error:empty message and conversationId");
            } else {
                initSubscriber();
                MessageOperation operator = new MessageOperation(message, MsgOperType.delete);
                mRealTimePublishSubject.onNext(operator);
            }
        }

        @Override
        public void onMessageRecalled(ISDPMessage message) {
            if (message != null) {
                initSubscriber();
                MessageOperation operator = new MessageOperation(message, MsgOperType.recalled);
                mRealTimePublishSubject.onNext(operator);
            }
        }
    };
    private int retryTime = 0;//出错重试次数，0表示没有错误
    private JackJsonParser jackJsonParser = new JackJsonParser();//json 解析器


    @Override
    public void onViewAttached(IView v) {
        // Every observer callback and handler uses mView without a null check, so this must run
        // before afterInitConversation registers the observer.
        this.mView = ParamUtils.checkNotNull(v, "mView == null.");
    }

    @Override
    public void onDestroy() {
        // The observer is removed first so that no new events are pushed into channels that are
        // about to be unsubscribed.
        if (mConversation != null) {
            mConversation.removeConversationObserver(observer);//不需要监听消息收发了
        }
        if (mPostDelaySubscribe != null) {
            mPostDelaySubscribe.unsubscribe();//不需要延时刷新消息了
        }
        if (mRealTimeSubscribe != null) {
            mRealTimeSubscribe.unsubscribe();//不需要实时刷新消息了
        }
    }

    @Override
    public void initArguments(Bundle arguments) {
        mContactId = arguments.getString("contactId");
    }

    /**
     * 初始化会话
     */
    @Override
    public void afterInitConversation() {
        if (mConversation != null) {
            // Removing before adding keeps a repeated call from leaving the same observer
            // registered twice.
            mConversation.removeConversationObserver(observer);
            mConversation.addConversationObserver(observer);//消息分发器，包括消息的改变，删除，实时，延时，创建等
        }
    }

    /**
     * 是否对接收的消息进行拦截处理
     *
     * @param msg 分析的消息
     */
    @Override
    public boolean specialProcess(ISDPMessage msg) {
        // Returning true from an override keeps the message out of both channels, so it is neither
        // displayed nor passed to doSendMessage.
        return false;
    }

    /**
     * 消息缓存,批量消息处理，每500ms更新一次界面
     */
    private Observable<List<MessageOperation>> getPostDelaySubscribe() {
        // This subject is created once and reused by every resubscribe, whereas initSubscriber
        // recreates the real-time subject.
        if (mPostDelayRefreshSubject == null) {
            mPostDelayRefreshSubject = PublishSubject.create();
        }
        return mPostDelayRefreshSubject
                .buffer(500, TimeUnit.MILLISECONDS)//每500ms更新一次
                .filter(new Func1<List<MessageOperation>, Boolean>() {
                    @Override
                    public Boolean call(List<MessageOperation> messageOperations) {
                        return !messageOperations.isEmpty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 是否需要重试
     */
    private boolean autoTry() {
        // Trace: successive errors move retryTime 1, 2, 3 and return true; the fourth sets it to
        // 4, resets it to 0 and returns false. The counter is not reset on success.
        boolean result = false;
        retryTime++;
        if (retryTime > 3) {
            retryTime = 0;
        } else {
            result = true;
        }
        return result;
    }

    private Subscriber<List<MessageOperation>> getPostSub() {
        return new Subscriber<List<MessageOperation>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The erroring subscription is released before a new subscriber is attached to the
                // same delayed stream; if autoTry declines, initSubscriber resubscribes on the
                // next event.
                if (RxJavaUtils.isSubscribed(mPostDelaySubscribe)) {
                    mPostDelaySubscribe.unsubscribe();
                }
                if (autoTry()) {
                    mPostDelaySubscribe = getPostDelaySubscribe().subscribe(getPostSub());
                }
                if (e != null) {
                    // Timeouts are expected in this pipeline and are not logged; other errors are
                    // logged.
                    if (!(e instanceof TimeoutException)) {
                        Logger.e(TAG, "getPostSub error" + e.getMessage());
                    }

                } else {
                    Logger.w(TAG, "subscriberOnReceive throwable is null");
                }
            }

            @Override
            public void onNext(List<MessageOperation> messageOperations) {
                doReceiveMessage(messageOperations);//对消息进行处理
            }
        };
    }

    private void initSubscriber() {
        // Called before every onNext, so the subscriptions are created lazily and rebuilt after
        // they terminate.
        if (mPostDelaySubscribe == null || mPostDelaySubscribe.isUnsubscribed()) {
            mPostDelaySubscribe = getPostDelaySubscribe().subscribe(getPostSub());//接收延时分发的消息，准备更新
        }
        if (mRealTimeSubscribe == null || mRealTimeSubscribe.isUnsubscribed()) {
            // A new subject comes with each new subscription, so callers read
            // mRealTimePublishSubject only after calling this method.
            mRealTimePublishSubject = PublishSubject.create();
            mRealTimeSubscribe = mRealTimePublishSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<MessageOperation>() {
                        @Override
                        public void call(MessageOperation messageOperation) {
                            if (messageOperation != null) {
                                ISDPMessage message = messageOperation.message;
                                // Receive and status_change are never routed to this channel by
                                // the observer, so they only reach default.
                                switch (messageOperation.operation) {
                                    case delete:  //这里暂时没有删除，之后可以添加需要删除的消息
                                        break;
                                    case send:
                                        doSendMessage(message);//对已经发出的消息进行处理
                                        break;
                                    case recalled: {
                                        // A recalled message leaves the list; a failed recall keeps it.
                                        RecallFlag flag = RecallFlag.getType(message.getRecallFlag());
                                        // indexOf matches by equals, so a recalled message
                                        // instance different from the listed one can still be
                                        // found.
                                        int index = mSdpMessages.indexOf(message);
                                        if (index > -1 && (flag == RecallFlag.RECALL_SUCCESS || flag == RecallFlag.RECALL_RECEIVED)) {
                                            mSdpMessages.remove(index);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable != null) {
                                Logger.e(TAG, throwable.getMessage());
                            } else {
                                Logger.w(TAG, "subscriberOnReceive throwable is null");
                            }
                            // An error ends this subscription, so the call builds a fresh subject
                            // and subscriber; the operation that failed is not replayed.
                            initSubscriber();
                        }
                    });
        }
    }

    @Override
    public void doReceiveMessage(List<MessageOperation> operationList) {
        mView.checkShowPopMessage();//查看新消息是否需要打包处理
        for (MessageOperation operation : operationList) {
            ISDPMessage message = operation.message;
            if (message != null) {
                boolean isAdd = addMessage(false, message);
                // Once the popup count is non-zero, every added message increments it even if
                // read. For example, with count 0, a read message adds nothing and an unread one
                // makes it 1; after that, read messages count too.
                if (isAdd && (!message.isRead() || mView.get_tv_new_message().getCount() != 0)) {
                    mView.get_tv_new_message().addCount();//统计新消息数
                }
            }
        }
        resortSdpMsgsAndNotify();//重新排序并刷新界面
        assert mConversation != null;
        // Marking read only while the view is not paused leaves messages that arrive in the
        // background unread.
        if (!mView.IsPause()) {
            mConversation.setAllMessagesRead();//所有消息标记已读
        }
    }

    /**
     * 添加消息,将合法的消息添加到消息列表中等待展示
     *
     * @param isSendMsg 发送or接收
     * @param message   消息
     * @return true 被添加
     */
    private boolean addMessage(boolean isSendMsg, ISDPMessage message) {
        boolean result = false;
        // Duplicates are skipped by contains, and sent messages must have SEND_SUCCESS, so a
        // forbidden or failed send never enters the list.
        if (!mSdpMessages.contains(message) && (!isSendMsg || message.getStatus() == MessageStatus.SEND_SUCCESS)) {//消息不存在且发送成功
            // This runs before isChatMessage, so the host activity hears about a custom message
            // even when it is not displayed and the method returns false.
            notifyUiNewMessage(isSendMsg, message);//进行自定义消息处理,发送完消息后相应处理
            if (isChatMessage(message)) {
                mSdpMessages.add(message);//将消息添加到消息缓存列表中
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否是聊天消息，目前只有文本和礼物的自定义消息可以被显示出来
     */
    public boolean isChatMessage(@NonNull ISDPMessage message) {
        // Text messages always pass. A custom message passes only if its raw JSON parses and its
        // cmd equals "REWARD". Every other type fails.
        boolean isChat = true;
        if (message instanceof ITextMessage) {
            //文本消息默认可以显示
        } else if (message instanceof ICustomMessage) {
            try {
                LiveCustomMsg liveCustom = jackJsonParser.parseObject(message.getRawMessage(), LiveCustomMsg.class);
                //自定义消息只允许礼物显示出来
                String cmd = liveCustom.getCmd();
                if (!"REWARD".equals(cmd)) {
                    isChat = false;
                }
            } catch (Exception e) {
                // A malformed payload and a null parse result, which throws on getCmd, both end
                // here as not displayable.
                isChat = false;
            }
        } else {
            isChat = false;
        }
        return isChat;
    }

    private void resortSdpMsgsAndNotify() {
        // References are snapshotted before sorting so the order change can be detected
        // afterwards; additions were already signalled through the list listener.
        ISDPMessage[] messages = new ISDPMessage[mSdpMessages.size()];
        int i;
        for (i = 0; i < mSdpMessages.size(); i++) {//对已有的消息进行排序然后刷新
            ISDPMessage msg = mSdpMessages.get(i);
            messages[i] = msg;
        }
        Collections.sort(mSdpMessages);
        for (i = 0; i < mSdpMessages.size(); i++) {
            ISDPMessage msg = mSdpMessages.get(i);
            // Identity comparison: if [A, B] sorts to [B, A], one full refresh is issued; if the
            // order is already sorted, no extra refresh happens.
            if (msg != messages[i]) {
                mView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 消息的变动的自定义的二次处理
     */
    private void notifyUiNewMessage(boolean isSendMsg, ISDPMessage message) {
        // 根据消息内类型 是文本消息 或这自定义消息，其余消息，不做处理
        boolean needs = false;
        // Only text and custom messages are forwarded, and only when the host activity implements
        // ChatUIInterface.
        if (message != null && (message instanceof ITextMessage || message instanceof ICustomMessage)) {
            needs = true;
        }
        if (needs && mView.getHostActivity() instanceof SmartLiveChatFragment.ChatUIInterface) {
            SmartLiveChatFragment.ChatUIInterface chatUIInterface = (SmartLiveChatFragment.ChatUIInterface) mView.getHostActivity();
            if (isSendMsg) {
                chatUIInterface.onMessageSend(message);
            } else {
                chatUIInterface.onMessageReceived(message);
            }
        }
    }

    /**
     * 消息发送完毕的处理
     */
    @Override
    public void doSendMessage(ISDPMessage message) {
        // The forbidden notice is skipped while paused, but the message is still processed below.
        if (MessageStatus.SEND_FORBIDDEN.equals(message.getStatus()) && !mView.IsPause()) {
            //被禁言的提示语,当app在后台时,不做特殊处理
            showForbiddenString();
        }
        int index = mSdpMessages.indexOf(message);
        if (index > -1) {
            if (message.getStatus() == MessageStatus.SEND_SUCCESS) {//消息发送成功
                // A successful send replaces the listed instance, which fires the listener's
                // single-item change.
                mSdpMessages.set(index, message);
            } else {
                ISDPMessage existOne = mSdpMessages.get(index);
                // Any other status is copied onto the instance already shown, so the adapter keeps
                // the same object.
                existOne.setStatus(message.getStatus());//更新消息状态
            }
        } else {
            // A message that is not yet listed is added only if addMessage accepts it; a rejected
            // message skips the resort and the scroll.
            boolean isAdd = addMessage(true, message);
            if (!isAdd) {
                return;  //消息不应该被添加到列表里的时候,不做刷新处理
            }
        }
        resortSdpMsgsAndNotify();
        // Reaching here means the list holds at least one message, so the scroll target is never
        // -1.
        mView.getLayoutManager().scrollToPosition(mSdpMessages.size() - 1);
    }

    /**
     * 禁言时的处理
     */
    @Override
    public void showForbiddenString() {

    }

    @Override
    public void sendMessage(ISDPMessage sdpMsg) {
        // The result of sending arrives later through the observer's onMessageSend, not from this
        // call.
        if (sdpMsg == null || mConversation == null) {
            return;
        }
        mConversation.sendMessage(sdpMsg);
    }

    @Override
    public void checkConversation() {
        if (mConversation == null) {
            // The host activity is cast without an instanceof check, so this assumes it implements
            // ChatUIInterface.
            SmartLiveChatFragment.ChatUIInterface chatUIInterface = (SmartLiveChatFragment.ChatUIInterface) mView.getHostActivity();
            chatUIInterface.onChatError();
        }
    }

    @Override
    public void onFinished() {

    }

    @Override
    public LimitList<ISDPMessage> getSdpMessages() {
        return mSdpMessages;
    }

    @Nullable
    @Override
    public IConversation getConversation() {
        return mConversation;
    }

    @Override
    public String getContactId() {
        return mContactId;
    }
}
