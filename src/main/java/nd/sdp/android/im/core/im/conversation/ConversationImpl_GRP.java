/*
 * Wraps a group or conference conversation, adding read receipts and at-mention handling on top of
 * the shared base wrapper. Receipt summaries come from the wrapped conversation's receiptSubject.
 * Receipt details are fetched per message through a DAO each time the returned observable is
 * subscribed. Read-marking methods first update the wrapped conversation, then report at-mention
 * messages as delivered through GroupCoreLayerOperator. The extension manager is shared with the
 * wrapped conversation from construction on.
 */
package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.dao.GetGroupReceiptDetailDao;
import nd.sdp.android.im.core.crossprocess.operation.GroupCoreLayerOperator;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_At;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.GroupReceiptDetail;
import nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.conversation.ReceiptDetailInfo;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import rx.Observable;
import rx.Subscriber;

public class ConversationImpl_GRP extends ConversationImpl<IMConversationImpl_GRP> implements IConversation_GRP {
    public ConversationImpl_GRP(IMConversationImpl_GRP conversation) {
        super(conversation);
        // Reuses the wrapped conversation's extension manager instead of building one, so this
        // wrapper and the wrapped conversation read and write the same manager instance.
        this.mExtManager = conversation.mExtManager;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<List<GroupReceiptSummary>> getReceiptSummaryObservable() {
        return mConversation.receiptSubject.asObservable();
    }

    @Override
    public Observable<List<ReceiptDetailInfo>> getReceiptDetailObservable(final long messageId) {
        // The empty list is emitted first, so subscribers get a value at once. For a messageId
        // below 1, such as 0, only this empty list is returned and no DAO query runs.
        Observable<List<ReceiptDetailInfo>> obs = Observable.just(new ArrayList<ReceiptDetailInfo>());
        return messageId < 1 ? obs : Observable.merge(obs, Observable.create(new Observable.OnSubscribe<List<ReceiptDetailInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<ReceiptDetailInfo>> subscriber) {
                try {
                    // The DAO query runs on the subscribing thread, because no scheduler is
                    // applied here. A null detail is reported as an error rather than as an empty
                    // list.
                    GroupReceiptDetail detail = new GetGroupReceiptDetailDao(getConversationId(), messageId).get();
                    if (detail == null) {
                        subscriber.onError(new Throwable("get receipt detail fail"));
                    } else {
                        subscriber.onNext(detail.getDetailInfoList());
                        subscriber.onCompleted();
                    }
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        }));
    }

    @Override
    public void queryMessageReceiptSummary(ISDPMessage message) {
        // Only messages the current user sent can have receipts queried. Null or received messages
        // return without any request.
        if (message == null || !message.isFromSelf()) {
            return;
        }
        MessageHeader_At atInfo = message.getHeader(MessageHeader_At.class);
        // Needs a non-empty at-uid array. For example, a message whose header holds zero at-uids,
        // or has no at header at all, sends nothing. The request returns no result to this method.
        if (atInfo != null && atInfo.getAtUids() != null && atInfo.getAtUids().length > 0) {
            GroupCoreLayerOperator.getConvMsgReceiptSummary(getConversationId(), new long[] {message.getMsgId()});
        }
    }

    @Override
    public boolean setAllMessagesRead() {
        // If the wrapped conversation fails to mark its messages read, the at extension is left in
        // place and false is returned.
        if (!mConversation.setAllMessagesRead()) {
            return false;
        }
        IConversationExt atExt = mExtManager.getExtraInfo(IConversationExt_At.class);
        if (atExt != null) {
            //mark delivered at message
            List<AtMeInfo> atMeInfo = ((ConversationExt_At) atExt).getAtMsgList();
            List<ConvMsgInfo> e = new ArrayList<>();

            for(AtMeInfo info : atMeInfo) {
                e.add(new ConvMsgInfo(info.getMessageId(), info.getSenderUid()));
            }
            // With no pending at-mentions, the delivery request is skipped, but the extension is
            // still deleted below.
            if (!e.isEmpty()) {
                GroupCoreLayerOperator.markDeliveredConvMessage(getConversationId(), e);
            }
            mExtManager.delete(atExt);
            return true;
        }
        // False here means no at extension existed, even though the messages themselves were
        // marked read above.
        return false;
    }

    @Override
    public void setMessageRead(ISDPMessage msg) {
        if (msg != null) {
            // The cast requires an SDPMessageImpl, whose inner message is what the wrapped
            // conversation marks read.
            mConversation.setMessageRead(((SDPMessageImpl)msg).getMessage());

            //标记at消息
            MessageHeader_At atInfo = msg.getHeader(MessageHeader_At.class);
            if (atInfo != null) {
                // Only a message that mentions the current user is reported as delivered, sent as
                // a single-element list.
                if (atInfo.isAtMe()) {
                    List<ConvMsgInfo> e = new ArrayList<>();
                    e.add(new ConvMsgInfo(msg.getMsgId(), msg.getSender()));
                    GroupCoreLayerOperator.markDeliveredConvMessage(getConversationId(), e);
                }
            }

        }
    }

    @Override
    public MessageEntity getChatterEntity() {
        return MessageEntity.GROUP_MEMBER;
    }

    @Override
    public Observable<Void> getConvMsgReceiptSummary(List<ISDPMessage> msgList) {
        // For an empty list, a single null is emitted and completes without any filtering or
        // request.
        if (ArrayUtils.isEmpty(msgList)) {
            return Observable.just(null);
        }

        // The copy is taken at call time, so later changes to the caller's list do not affect
        // which messages a later subscription queries.
        final ArrayList<ISDPMessage> msgListCopy = new ArrayList<>(msgList);

        return Observable.create(new Observable.OnSubscribe<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                ArrayList<Long> msgIds = new ArrayList<>();
                for (ISDPMessage msg : msgListCopy) {
                    // A message qualifies only when its inner QoS flag equals 4, it was sent by
                    // the current user, and its "receipt" extra is not "0". The cast again
                    // requires SDPMessageImpl.
                    if (((SDPMessageImpl) msg).getMessage().getQosFlag() == 4
                            && msg.isFromSelf()
                            && !"0".equals(msg.getExtraValue("receipt"))) {
                        msgIds.add(msg.getMsgId());
                    }
                }
                int msgCount = msgIds.size();
                // When no message qualifies, null is emitted and the stream completes without a
                // request.
                if (msgCount == 0) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                long[] msgIdsLong = new long[msgCount];
                for (int i = 0; i < msgCount; i++) {
                    msgIdsLong[i] = msgIds.get(i).longValue();
                }

                // All qualifying ids go in one batched request. For example, three eligible
                // messages produce one call with a three-element array. The completion signal does
                // not wait for any response.
                GroupCoreLayerOperator.getConvMsgReceiptSummary(getConversationId(), msgIdsLong);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }
}
