/*
 * Recent-list entry for one-to-one chats. It resolves the peer's name and avatar as a person and
 * computes whether the peer has read the latest message. getLastMessageReadStatus casts the
 * conversation to the P2P type and hands it, with the base class's latest-message info stream, to
 * combineReadStatus. That method merges the receipt message id, the unread count and the id of the
 * latest readable message into one boolean. The result is debounced, so only a value that holds
 * for 300 ms is emitted.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.adapter.RecentContactAdapter;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.util.MessageUtils;

import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func3;

/**
 * 对P2P的一个适配。
 */
public class P2PRecentConversation extends BaseRecentConversation {

    public P2PRecentConversation(@NonNull IConversation iConversation,
                                 @NonNull String lastMsgContent) {
        super(iConversation, lastMsgContent);
    }

    @NonNull
    @Override
    public Observable<CharSequence> getRealName(Context context, boolean isInGroup) {
        // The name comes from the friend cache, and isInGroup is forwarded unchanged.
        return FriendCacheUtils.getRealNameObservable(isInGroup, mContactId);
    }

    @Override
    public void showRealAvatar(ImageView avatarImg) {
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, mContactId, avatarImg, true);
    }

    @Override
    public void clickAvatar(View view) {
        AvatarManger.instance.clickAvatar(MessageEntity.PERSON, mContactId, view.getContext());
    }

    @Override
    public Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_P2P.class;
    }

    @Override
    public Observable<Boolean> getLastMessageReadStatus(Context context, int flags) {
        // The cast assumes the wrapped conversation is an IConversation_P2P; any other type throws
        // ClassCastException here.
        IConversation_P2P currentConversation = (IConversation_P2P) getConversation();
        Observable<ArrayMap<String, Object>> latestMsgInfo = getLatestMsgInfo(context, flags);

        return combineReadStatus(currentConversation, latestMsgInfo);
    }

    @NonNull
    public Observable<Boolean> combineReadStatus(final IConversation_P2P conversation,
                                                 Observable<ArrayMap<String, Object>> latestMsgInfo) {
        // combineLatest emits only after each of the three sources has emitted at least once, and
        // again whenever any of them changes.
        return Observable.combineLatest(getReceiptMsgIds(conversation),
                        getUnreadCount(),
                        latestMsgInfo.filter(new Func1<ArrayMap<String, Object>, Boolean>() {
                            @Override
                            public Boolean call(ArrayMap<String, Object> stringObjectArrayMap) {
                                // Empty info maps are skipped; a map that lacks a message under
                                // "msg" still reaches the next step and yields -1.
                                return !stringObjectArrayMap.isEmpty();
                            }
                        }).switchMap(new Func1<ArrayMap<String, Object>, Observable<Long>>() {
                            @Override
                            public Observable<Long> call(ArrayMap<String, Object> stringObjectArrayMap) {
                                ISDPMessage isdpMessage = (ISDPMessage) stringObjectArrayMap.get("msg");
                                final String chatterURI = conversation.getChatterURI();
                                // A message id is used only when a message exists, MessageUtils
                                // does not flag it with isUnEnableReadMessage, and the chatter is
                                // neither the fixed excluded URI nor the current user. Otherwise
                                // -1 is emitted, which always makes the combiner return false.
                                if (isdpMessage != null &&
                                        !MessageUtils.isUnEnableReadMessage(isdpMessage) &&
                                        !chatterURI.equals("281474976720003") &&
                                        !chatterURI.equals(MessageUtils.getCurrentUri()))
                                    return Observable.just(isdpMessage.getMsgId());
                                else
                                    return Observable.just(-1L);
                            }
                        }), new Func3<Long, Integer, Long, Boolean>() {
                    @Override
                    public Boolean call(Long receiptMsgId, Integer unReadCount, Long readMsgId) {
                        // Any unread message means not read. With no receipt (0), any positive
                        // message id counts as read; otherwise the message id must exceed the
                        // receipt id, e.g. receipt 100 with message 120 gives true and with
                        // message 90 gives false.
                        if (unReadCount > 0) {
                            return false;
                        }
                        if (receiptMsgId == 0) {
                            return readMsgId > 0;
                        } else {
                            return receiptMsgId > 0 && readMsgId > 0 && readMsgId > receiptMsgId;
                        }
                    }
                }).debounce(300, TimeUnit.MILLISECONDS);
    }

    /**
     * Merges the receipt id currently stored on the conversation, emitted once and 0 when there is
     * no receipt extension, with ids from each later receipt change, so combineLatest always gets
     * an initial value.
     */
    private Observable<Long> getReceiptMsgIds(final IConversation_P2P conversation) {
        return conversation
                .getReceiptObservable()
                .switchMap(new Func1<IConversationExt_Receipt, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(IConversationExt_Receipt iExtensionReceipt) {
                        return Observable.just(iExtensionReceipt.getMsgId());
                    }
                })
                .mergeWith(Observable.create(new Observable.OnSubscribe<Long>() {
                    @Override
                    public void call(Subscriber<? super Long> subscriber) {
                        IConversationExt_Receipt extension = conversation.getExtraInfo(IConversationExt_Receipt.class);
                        subscriber.onNext(extension == null ? 0 : extension.getMsgId());
                        subscriber.onCompleted();
                    }
                }));
    }

    @Override
    public int getItemType() {
        // Tells the adapter to lay this row out with the user-info view type.
        return RecentContactAdapter.VIEW_TYPE_USER_INFO;
    }
}
