/*
 * Shared presenter behind both chat-room screens, built on the common chat presenter. After the
 * conversation is found or created, it subscribes to the room login result and sets the long-press
 * menu and head-click handler. Each history tap loads a page of 100 older messages in front of the
 * list, dropping ones already shown. observerRoomInfo keeps the title in step with room changes
 * and closes the screen when a deleted-room notice names this room; login failures and kick-off
 * system messages post such notices too. onDestroy logs out of the room and releases the three
 * subscriptions.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.View;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomLoginStatus;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.KickedReason;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.conversation.IConversation_ChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_ui.bean.ChatLimitList;
import com.nd.android.im.chatroom_ui.event.ChatRoomEvents;
import com.nd.android.im.chatroom_ui.preference.ErrorMessageMapper;
import com.nd.android.im.chatroom_ui.presenter.ChatRoomPresenter;
import com.nd.android.im.chatroom_ui.view.ChatRoomErrorCode;
import com.nd.android.im.chatroom_ui.view.activity.room.RoomDetailActivity;
import com.nd.android.im.chatroom_ui.view.fragment.chat.ChatRoomBottomFunctionCreator;
import com.nd.android.im.chatroom_ui.view.fragment.chat.ChatRoomTopMenuCreator;
import com.nd.android.im.chatroom_ui.view.widget.room.RoomHeadClickListener;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.impl.CommonChatFragmentPresenter;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_DynChatInput;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicGroupTypeClickListener;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.common.utils.network.NetworkUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 聊天室P层父类
 */

@Keep
public abstract class ChatFragment_ChatRoomPresenter extends CommonChatFragmentPresenter implements ChatRoomPresenter {

    //类型，实名与匿名
    protected ChatRoomType mChatRoomType;

    /**
     * Message entity used only when a new conversation has to be created in initConversation.
     */
    private MessageEntity mEntity;

    //View层回调
    protected ChatRoomPresenter.View2 mViewCallback;

    //聊天室详细信息的订阅
    private Subscription mRoomInfoObserver;

    //聊天室删除的订阅
    private Subscription mRoomDeleteObserver;

    /**
     * Login-result subscription made in afterInitConversation and released in onDestroy.
     */
    private Subscription mLoginSubscription;

    /**
     * 聊天室构造方法，需要传入View层/聊天室类型/消息体
     *
     * @param view     View层
     * @param roomType 聊天室类型
     * @param entity   消息体
     */
    public ChatFragment_ChatRoomPresenter(ChatRoomPresenter.View2 view, ChatRoomType roomType, MessageEntity entity) {
        // Hands the chat-room top-menu and bottom-function creator classes to the common
        // presenter.
        super(ChatRoomTopMenuCreator.class, ChatRoomBottomFunctionCreator.class);
        this.mViewCallback = view;
        this.mChatRoomType = roomType;
        this.mEntity = entity;
        // Runs after the three fields are set, so code reached from onViewAttached already sees
        // the view, room type and entity.
        onViewAttached(view);
    }

    @Override
    protected List<ISDPMessage> initMessageList() {
        // Keeps messages in a ChatLimitList with a limit of 1000. When the list drops entries, the
        // listener gets the start index, the count and the removed objects.
        return new ChatLimitList<ISDPMessage>(1000, new ChatLimitList.ListChangeListener() {
            @Override
            public void onListChanged(int startIndex, int removeCount, List<Object> removeList) {

                if (mView != null && mView.getAdapter() != null) {
                    // Adapter positions are treated as one ahead of list indexes, so dropping 3
                    // messages from index 0 removes adapter rows 1 to 3.
                    mView.getAdapter().notifyItemRangeRemoved(startIndex + 1, removeCount);

                    //删除了要删选的消息
                    if (!ParamUtils.isListEmpty(mMultiCheckList)) {
                        // While a multi-select is active, each dropped message is passed to
                        // notifyCheckList so the selection can account for messages that left the
                        // list.
                        for (Object obj : removeList) {
                            if (obj instanceof ISDPMessage) {
                                notifyCheckList((ISDPMessage) obj);
                            }
                        }
                    }
                }

            }
        });
    }


    @Override
    public BottomFunction_DynChatInput.TypeClickListener getDynClickListener() {
        return new DynamicGroupTypeClickListener();
    }

    /**
     * 在conversation初始化结束之后添加登录聊天室的回调监听
     */
    @Override
    public void afterInitConversation() {
        super.afterInitConversation();
        if (mConversation != null) {
            // The cast requires a chat-room conversation. Status is watched on an IO thread and
            // delivered on the main thread because every handler touches the view.
            mLoginSubscription = ((IConversation_ChatRoom) mConversation).getLoginChatRoomObservable().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ChatRoomLoginStatus>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A stream error is treated as a generic login failure: the screen
                            // shows the CR_LOGIN_FAILED text and then closes.
                            throwable.printStackTrace();
                            int res = ErrorMessageMapper.getLoginErrorRes(ChatRoomErrorCode.CR_LOGIN_FAILED);
                            mViewCallback.toast(res);
                            mViewCallback.finishActivity();
                        }

                        @Override
                        public void onNext(ChatRoomLoginStatus status) {
                            // Only FAIL is an error; every other status counts as logged in and
                            // calls afterLogin.
                            if (status == ChatRoomLoginStatus.FAIL) {
                                //错误码Mapping
                                ChatRoomErrorCode errorCode = ChatRoomErrorCode.fromMessage(status.getMessage());
                                // A missing or invalid room is posted as a notice carrying this
                                // room's id. The deleted-room subscription in observerRoomInfo
                                // turns that notice into closing the screen.
                                if (errorCode == ChatRoomErrorCode.CR_CHATROOM_NOT_FOUND
                                    || errorCode == ChatRoomErrorCode.CR_INVALID_CHATROOM) {
                                    ChatRoomEvents.INSTANCE.postNotice(mContactId);
                                }

                                // Whether to close is left to the error code itself; the toast
                                // below is shown either way.
                                if (errorCode.shouldFinish()) {
                                    mViewCallback.finishActivity();
                                }
                                // Appending an empty string makes a null status message log as the
                                // text null.
                                Log.w("LoginChatRoomResult", status.getMessage() + "");
                                int res = ErrorMessageMapper.getLoginErrorRes(errorCode);
                                mViewCallback.toast(res);
                            } else {
                                mViewCallback.afterLogin();
                            }
                        }
                    });

            //设置长按的菜单项
            mViewCallback.getAdapter().setMessageLongClickMenuFactory(new IMessageLongClickMenuTemplate.Factory() {
                @Override
                public IMessageLongClickMenuTemplate newTemplate() {
                    return new ChatRoomMessageMenuTemplate();
                }
            });

            //设置头像点击事件
            mViewCallback.getAdapter().setHeadClickListener(new RoomHeadClickListener(mContactId));
        }
    }

    @Override
    public int getEmotionType() {
        return 6;
    }

    @Override
    public void initConversation(String contactId) {
        // An existing conversation is reused, and only when none is found is one created with the
        // stored entity. afterInitConversation runs in both cases.
        mConversation = _IMManager.instance.getConversation(contactId);
        if (mConversation == null) {
            mConversation = _IMManager.instance.createConversation(contactId, mContactId, EntityGroupType.CHATROOM, mEntity);
        }
        afterInitConversation();
    }

    @Override
    public void afterGetMessage(IConversation conversation, List<ISDPMessage> messageList) {
        super.afterGetMessage(conversation, messageList);
    }

    @Override
    public void afterGetMessages() {
        // Without a conversation nothing is set up here, so the look-up-more row gets no click
        // handler.
        if (mConversation != null) {
            mViewCallback.getAdapter().setLookUpMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network the tap only shows a toast and sends no request.
                    if (!NetworkUtils.isNetworkAvaiable(v.getContext())) {
                        mViewCallback.toast(R.string.im_chat_connect_failuer_toast);
                    } else {
                        EventAspect.triggerEvent("IM_talk_set_home", "聊天记录");
                        // Pages backwards from the oldest shown message, for example from id 5000
                        // if that is the first entry. An empty list uses Long.MAX_VALUE as the
                        // starting id.
                        long msgId = !ArrayUtils.isEmpty(mSdpMessages) ? mSdpMessages.get(0).getMsgId() : Long.MAX_VALUE;
                        mConversation.getHistoryMessages(msgId, 100)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                                          Subscriber<IConversation.QueryHistoryResult>() {
                                                                                                                       @Override
                                                                                                                       public void onCompleted() {
                                                                                                                           // Runs once loading completes, so the progress row
                                                                                                                           // is removed; after an error the row keeps its link.
                                                                                                                           mViewCallback.getAdapter().removeMoreProgressBar(false);

                                                                                                                       }

                                                                                                                       @Override
                                                                                                                       public void onError(Throwable throwable) {
                                                                                                                           throwable.printStackTrace();

                                                                                                                       }

                                                                                                                       @Override
                                                                                                                       public void onNext(IConversation.QueryHistoryResult queryHistoryResult) {
                                                                                                                           onHistoryLoaded(queryHistoryResult);
                                                                                                                       }

                                                                                                                       private void onHistoryLoaded(IConversation.QueryHistoryResult result) {
                                                                                                                           // A null result or an empty page counts as no more
                                                                                                                           // history: the user is told and the list is left as
                                                                                                                           // it is.
                                                                                                                           if (result == null || result.messages == null || result.messages.isEmpty()) {
                                                                                                                               mViewCallback.toast(R.string.chatroom_chat_no_history_message);
                                                                                                                               return;
                                                                                                                           }
                                                                                                                           // Read before the insert. If the list started empty,
                                                                                                                           // the view jumps to the end; otherwise
                                                                                                                           // doScrollAction gets the added messages.
                                                                                                                           boolean needScrollBottom = mSdpMessages.size() == 0;
                                                                                                                           // Each shown message removes at most one page entry
                                                                                                                           // with the same id. The loop runs over a copy of the
                                                                                                                           // page so that result.messages can be changed. For
                                                                                                                           // example, shown ids 7 and 8 with a fetched page of
                                                                                                                           // 6 and 7 leave only 6.
                                                                                                                           for (ISDPMessage message : mSdpMessages) {
                                                                                                                               for (ISDPMessage otherMessage : new ArrayList<>(result.messages)) {
                                                                                                                                   if (message.getMsgId() == otherMessage.getMsgId()) {
                                                                                                                                       result.messages.remove(otherMessage);
                                                                                                                                       break;
                                                                                                                                   }
                                                                                                                               }
                                                                                                                           }
                                                                                                                           // Time values and dividers are computed on the new
                                                                                                                           // page alone, before it is merged.
                                                                                                                           setTimeValue(result.messages);
                                                                                                                           setTimeDivider(result.messages);
                                                                                                                           mSdpMessages.addAll(0, result.messages);
                                                                                                                           // Sorting by the messages' natural order keeps the
                                                                                                                           // merged list ordered even if the page and the shown
                                                                                                                           // messages interleave.
                                                                                                                           Collections.sort(mSdpMessages);

                                                                                                                           // A full refresh is used because rows were inserted
                                                                                                                           // at the top and the list was re-sorted.
                                                                                                                           mViewCallback.getAdapter().notifyDataSetChanged();

                                                                                                                           if (needScrollBottom) {
                                                                                                                               // Position size is one past the last list index,
                                                                                                                               // which matches the one-row adapter offset used in
                                                                                                                               // initMessageList.
                                                                                                                               mViewCallback.getLayoutManager().scrollToPosition(mSdpMessages.size());
                                                                                                                           } else {
                                                                                                                               doScrollAction(result.messages);
                                                                                                                           }
                                                                                                                       }
                                                                                                                   });
                    }
                }
            });
            mViewCallback.getAdapter().removeMoreProgressBar(true);
        }
    }

    /**
     * 重写父类方法
     * 聊天室不支持左划动作
     *
     * @return false
     */
    @Override
    public boolean isSupportLift() {
        return false;
    }

    /**
     * 跳转到聊天室详细界面{@link RoomDetailActivity}
     */
    @Override
    public void gotoDetail() {
        // Requires initConversation to have run, because the conversation id is read from
        // mConversation.
        RoomDetailActivity.start(mViewCallback.getHostActivity(), mContactId, mConversation.getConversationId());
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Runs the base teardown first, then logs out of the room if a conversation exists.
        super.onDestroy();
        //退出聊天室接口需要直接调用
        if (mConversation != null) {
            ((IConversation_ChatRoom) mConversation).logoutChatRoom();
        }

        // Each subscription is checked for null because it exists only after its setup method ran.
        if (mRoomInfoObserver != null && !mRoomInfoObserver.isUnsubscribed()) {
            mRoomInfoObserver.unsubscribe();
        }

        if (mRoomDeleteObserver != null && !mRoomDeleteObserver.isUnsubscribed()) {
            mRoomDeleteObserver.unsubscribe();
        }

        if (mLoginSubscription != null && !mLoginSubscription.isUnsubscribed()) {
            mLoginSubscription.unsubscribe();
        }

    }

    @Override
    public void observerRoomInfo() {
        //聊天室的信息变更事件
        if (RxJavaUtils.isSubscribed(mRoomInfoObserver)) {
            mRoomInfoObserver.unsubscribe();
        }

        mRoomInfoObserver = ChatRoomEvents.INSTANCE.getRoomSubject().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onRoomInfoChanged((IChatRoom) o);
                    }

                    private void onRoomInfoChanged(IChatRoom room) {
                        // Title updates are skipped once the host activity is gone or finishing.
                        if (room != null && mViewCallback.getHostActivity() != null && !mViewCallback.getHostActivity().isFinishing()) {
                            mViewCallback.getTvTitle().setText(room.getRoomInfo().getName());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onRoomInfoError(throwable);
                    }

                    private void onRoomInfoError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        //聊天室被删除的订阅
        if (RxJavaUtils.isSubscribed(mRoomDeleteObserver)) {
            mRoomDeleteObserver.unsubscribe();
        }

        // Notices are debounced to the last one in each 300 ms quiet period, so two posts 100 ms
        // apart give one check 300 ms after the second. Each value is cast to String and compared
        // with this room's id.
        mRoomDeleteObserver = ChatRoomEvents.INSTANCE.getNoticeSubject().debounce(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object object) {
                        onRoomDeleted((String) object);
                    }

                    private void onRoomDeleted(String room) {
                        // Notices naming other rooms are ignored.
                        if (room.equals(mContactId)) {
                            mViewCallback.getHostActivity().finish();
                        }
                    }

                });
    }


    @Override
    public void showForbiddenString() {
        ToastUtils.display(mViewCallback.getHostActivity(), R.string.im_chat_forbidden_p2p);
    }

    @Override
    public boolean specialProcess(ISDPMessage isdpMessage) {
        // Any system message with a non-null notify is consumed and returns true, though only
        // CHATROOM_KICKOFF acts. Every other message returns false and gets normal handling.
        if (isdpMessage != null && isdpMessage instanceof ISystemMessage) {
            SystemNotify systemNotify = ((ISystemMessage) isdpMessage).getSystemNotify();
            if (systemNotify != null) {
                if (systemNotify == SystemNotify.CHATROOM_KICKOFF) {
                    String info = isdpMessage.getExtraValue("KEY_MESSAGE");
                    KickedReason reason = KickedReason.getReason(info);
                    // A kick caused by room destruction also posts the deleted-room notice for
                    // this id, so the delete subscription closes the screen as well.
                    if (reason == KickedReason.KICKED_BY_DESTORY) {
                        ChatRoomEvents.INSTANCE.postNotice(mContactId);
                    }
                    final int kickedReasonRes = ErrorMessageMapper.getKickedReasonRes(reason);
                    // The toast and the close are queued on the bottom view, so they run on the UI
                    // thread after the current message handling returns.
                    mViewCallback.getBottomView().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.display(mViewCallback.getHostActivity(), kickedReasonRes);
                            mViewCallback.finishActivity();
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRestoreInstanceState(Bundle instanceState) {
        if (instanceState != null) {
            // Restores the list saved under the key msg by appending it to the current messages. A
            // null bundle or a missing entry leaves them unchanged.
            ArrayList<ISDPMessage> messageList = (ArrayList<ISDPMessage>) instanceState.getSerializable("msg");
            if (messageList != null) {
                mSdpMessages.addAll(messageList);
            }

        }
    }

}
