/*
 * Turns messages the core delivers into IMMessage objects and routes them by source. Online
 * pushes, inbox batches and completion batches enter the SDK's receive path with origins 1, 2 and
 * 3. Per-conversation history queries are instead filtered and published as a history result.
 * castMessage is the shared decoder: it drops messages owned by another user, and when decoding
 * fails it still acknowledges the inbox id with a placeholder message. An empty inbox batch ends
 * inbox delivery and starts read-cursor fetching and message completion.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.business.cloudMessage.CloudMessage;
import com.nd.android.coresdk.business.cloudMessage.CloudMessagePublishSubject;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.body.impl.EmptyBody;
import com.nd.android.coresdk.message.body.impl.cnfMessageBody.BaseCNFBody;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.ISysMsgProcessor;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.SysMsgProcessorFactory;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCodec.MessageDecoder;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteManager;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.callback.OnMessageReceivedListener;
import com.nd.sdp.im.imcore.message.IReceivedMessage;
import com.nd.sdp.im.imcore.services.CoreQueryService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

@Keep
@Service(OnMessageReceivedListener.class)
public class OnMessageReceivedListenerImpl implements OnMessageReceivedListener {

    private static final String TAG = "MessageReceivedListener";
    /**
     * Largest number of conversation ids sent in one read-cursor request; getConvReadCursorBatch
     * splits longer lists into chunks of this size.
     */
    private static final int MAX_REQUEST_COUNT = 150;

    public OnMessageReceivedListenerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onOnlineMessageReceived(@Nullable IReceivedMessage message) {//在线消息
        // Null pushes are ignored; each non-null push is decoded with origin 1.
        if (message != null) {
            IMMessage imMessage = castMessage(message, 1);
            IMSDKMessageUtils.onMessageReceived(imMessage);
        }
    }

    /**
     * 批量接收查询收件箱消息结果.
     * 列表为空时获取已读游标并开始补齐，否则逐条处理收件箱消息
     */
    @Override
    public void onOfflineMessagesReceived(@NonNull List<IReceivedMessage> receivedMessageList, long nextInboxId) {
        Log.w("inbox trace", "接收离线消息:" + System.currentTimeMillis());
        // nextInboxId becomes the completion manager's starting point. The partner read-cursor
        // fetch runs even when no conversation has unread messages.
        if (receivedMessageList.size() == 0) {//所有收件箱消息接收完，进行获取已读游标(只查询存在未读消息的会话)
            //获取最近联系人的已读游标
            Instance.get(ConversationManager.class).getPartnerReadCursorBatch();

            //开始是否有需要补齐的消息
            MessageCompleteManager.INSTANCE.setStartInboxId(nextInboxId);

            // Only conversations that still have unread messages in the database get a read-cursor
            // request.
            List<String> conversationIds = ConversationDbOperator.getAllConversationWithUnreadMessage();
            if (conversationIds == null || conversationIds.isEmpty()) {
                return;
            }
            getConvReadCursorBatch(conversationIds);
        } else {
            // Each inbox message is decoded with origin 2 and then goes down the same receive path
            // as online messages.
            for (IReceivedMessage message : receivedMessageList) {
                int origin = 2;
                IMMessage imMessage = castMessage(message, origin);
                IMSDKMessageUtils.onMessageReceived(imMessage);
            }
        }
    }

    @Override
    public void onCompleteMessagesReceived(@NonNull List<IReceivedMessage> receivedMessageList) {//补齐消息
        Log.w("inbox trace", "接收补齐消息:" + System.currentTimeMillis());
        // cursor starts at Long.MAX_VALUE and keeps the smallest inbox id in the batch, while time
        // is taken from that same message. For example, inbox ids 40, 35 and 38 with times t1, t2
        // and t3 give cursor 35 and time t2. An empty batch reports MAX_VALUE and 0, the same as
        // these starting values.
        long cursor = Long.MAX_VALUE;
        long time = 0L;
        int size = receivedMessageList.size();
        if (size == 0) {
            MessageCompleteManager.INSTANCE.continueCompleteMessages(Long.MAX_VALUE, 0L);
        } else {
            Log.d("messageComplete", "onGetInboxMsgResponse:" + size);
            for (int i = 0; i < size; i++) {
                IReceivedMessage message = receivedMessageList.get(i);
                long msgSequence = message.getTime();
                long inboxId = message.getInboxMsgId();
                if (cursor > inboxId) {
                    cursor = inboxId;
                    time = msgSequence;
                }
                // The cursor is updated before decoding, so messages that fail to decode or belong
                // to another user still move it.
                IMMessage imMessage = castMessage(message, 3);
                if (imMessage != null) {
                    IMessageBody body = imMessage.getBody();
                    // CNF bodies arriving through completion are only acknowledged and added to
                    // the inbox with a marker extra; they do not go through the normal receive
                    // path.
                    if (body instanceof BaseCNFBody) {
                        Log.d("MessageReceivedListener", "onCompleteMessagesReceived: a cnf message:"+ imMessage.getBody().getContent());
                        String extra = "CNF message from complete";
                        IMSDKMessageUtils.ackAndAddToInbox(imMessage, extra);
                    } else {
                        IMSDKMessageUtils.onMessageReceived(imMessage);
                    }
                }
            }
            // Called once after the whole batch, with the lowest inbox id seen and that message's
            // time.
            MessageCompleteManager.INSTANCE.continueCompleteMessages(cursor, time);
        }

    }

    /**
     * 根据会话查询历史消息
     *
     * @param receivedMessageList 查询到的消息模型列表
     */
    @Override
    public void onQueryMessagesReceived(@NonNull List<IReceivedMessage> receivedMessageList, String conversationId) {
        // An unknown conversation ends the query without publishing any result.
        IMConversationImpl conversation = (IMConversationImpl) Instance.get(ConversationManager.class).getConversation(conversationId);
        if (conversation == null) {
            Logger.e("chatLog", "onGetConvMessageResponse can't find conversation:" + conversationId);
            return;
        }

        // An empty response still publishes a result, with null messages and the min/max ids left
        // at their defaults.
        if (receivedMessageList.isEmpty()) {
            Logger.e("chatLog", "onGetConvMessageResponse success but no data response:" + conversationId);
            CloudMessage.QueryHistoryResult result = new CloudMessage.QueryHistoryResult();
            result.messages = null;
            result.conversationId = conversationId;
            CloudMessagePublishSubject.INSTANCE.onGetHistoryMessageResult(result);

            return;
        }
        // maxMsgId and minMsgId cover every returned message, including those filtered out below.
        // For example, ids 10, 11 (recalled) and 12 give min 10 and max 12, even though 11 is
        // dropped.
        long maxMsgId = -1;
        long minMsgId = Long.MAX_VALUE;
        ArrayList<IMMessage> tempArr = new ArrayList<>();

        // The conversation's group type is passed to the decoder for every message in the page.
        int ctype = conversation.getEntityGroupTypeValue();

        for (IReceivedMessage message : receivedMessageList) {
            long msgId = message.getMsgId();
            long time = message.getTime();
            String sender = message.getSender();
            String content = message.getSendContent();

            maxMsgId = Math.max(maxMsgId, msgId);
            minMsgId = Math.min(minMsgId, msgId);

            if (message.isRecall()) {
                continue;
            }
            // Decoded with inbox id 0 and read set to false. Unlike castMessage, there is no owner
            // check and no origin is set.
            IMMessage imMessage = MessageDecoder.parseChatContent(content, sender, msgId, time, 0, conversationId, false, ctype);
            if (imMessage == null) {
                continue;
            }
            /*
            过滤
             */
            if (imMessage.isBurn()) {
                continue;
            }
            if (!imMessage.isSaveDb()) {
                continue;
            }
            /*
            过滤当条消息
             */
            IMessageBody body = imMessage.getBody();
            if (body instanceof BaseCNFBody) {
                continue;
            }

            // A system message is kept only when a processor exists for it and that processor
            // reports that the message needs storing.
            if (body instanceof SystemMessageBody) {
                ISysMsgProcessor sysMsgProcessor = SysMsgProcessorFactory.getInstance().generateProcessor(imMessage, (SystemMessageBody) body);
                if (sysMsgProcessor == null) {
                    continue;
                }
                if (!sysMsgProcessor.needStore()) {
                    continue;
                }
            }

            // Each kept message is tagged FROM_SEARCH = true before deduplication.
            imMessage.addExtValue("FROM_SEARCH", "true", false);

            // Messages that share a non-empty replace id are deduplicated, keeping the higher
            // msgId. For replace id r, ids 50 then 53 leave only 53, and 53 then 50 also keep 53.
            // Messages without a replace id are always added.
            IMMessage existReplaceMessage = getExistReplaceMessage(imMessage.getReplaceId(), tempArr);
            if (existReplaceMessage != null) {
                if (imMessage.getMsgId() > existReplaceMessage.getMsgId()) {
                    tempArr.remove(existReplaceMessage);
                    tempArr.add(imMessage);
                }
            } else {
                tempArr.add(imMessage);
            }
        }

        //通知消息下载结果
        CloudMessage.QueryHistoryResult result = new CloudMessage.QueryHistoryResult();
        result.maxMsgId = maxMsgId;
        result.minMsgId = minMsgId;
        // Kept messages are copied into a fresh list in arrival order, except that a replacing
        // message takes the end position.
        result.messages = new ArrayList<>();
        result.messages.addAll(tempArr);
        result.conversationId = conversationId;
        CloudMessagePublishSubject.INSTANCE.onGetHistoryMessageResult(result);
    }

    /**
     * Linear scan that returns the first message whose replace id equals replaceId. It returns
     * null for an empty list or an empty replaceId.
     */
    private IMMessage getExistReplaceMessage(String replaceId, ArrayList<IMMessage> sourceArr) {
        if (sourceArr == null || sourceArr.isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(replaceId)) {
            return null;
        }

        for (IMMessage message : sourceArr) {
            String messageReplaceId = message.getReplaceId();
            if (replaceId.equals(messageReplaceId)) {
                return message;
            }
        }
        return null;
    }

    private IMMessage castMessage(IReceivedMessage message, int origin) {
        if (message == null) {
            return null;
        }
        if (message.getOwnerUid() != IMSDKGlobalVariable.getCurrentUid()) {
            //不接收非自己的消息
            return null;
        }

        IMMessage imMessage = MessageDecoder.parseChatContent(
                message.getSendContent(), message.getSender(), message.getMsgId(),
                message.getTime(), message.getInboxMsgId(), message.getConversationId(),
                message.isRead(), message.getConversationType());

        // The placeholder carries only the time and the inbox id. The extra records the inbox id
        // and the message's text form for the acknowledgment. The caller still receives null.
        if (imMessage == null) {
            //消息内容转换失败时，也对该收件箱号进行确认
            Log.d("chatLog", "castMessage error:" + message.getInboxMsgId() + "," + message.getSendContent());
            imMessage = new IMMessage(new EmptyBody());
            imMessage.setTime(message.getTime());
            imMessage.setInBoxMsgId(message.getInboxMsgId());

            String extra = "decode error:" + message.getInboxMsgId() + ","+message.toString();
            IMSDKMessageUtils.ackAndAddToInbox(imMessage, extra);
            return null;
        }

        // A recalled message gets recall flag 5 but is otherwise decoded and returned like any
        // other.
        if (message.isRecall()) {
            imMessage.setRecallFlag(5);
        }
        imMessage.setPlatformType(message.getPlatformType());
        imMessage.setMessageOrigin(origin);//设置消息来源
        imMessage.setMsgSeq(message.getMsgSeq());
        // The LISTEN ext is added only when isListen is true, so its value is always "true".
        if (message.isListen()) {
            imMessage.addExt(new MessageExtDelayed("LISTEN", "" + message.isListen()));
        }
        imMessage.setQosFlag(message.getQosFlag());
        imMessage.setFlag(message.getFlag());
        return imMessage;
    }

    /**
     * Sends ids in chunks of MAX_REQUEST_COUNT by recursing on the remainder; for example, 320 ids
     * produce requests of 150, 150 and 20. Each chunk is copied into a new ArrayList before it is
     * passed to the query service.
     */
    private void getConvReadCursorBatch(List<String> conversationIds) {
        ArrayList<String> conversations = new ArrayList<>();
        CoreQueryService queryService = IMCore.instance.getQueryService();
        if (conversationIds.size() > MAX_REQUEST_COUNT) {
            conversations.addAll(conversationIds.subList(0, MAX_REQUEST_COUNT));
            queryService.getConvReadCursorBatch(conversations);
            getConvReadCursorBatch(conversationIds.subList(MAX_REQUEST_COUNT, conversationIds.size()));
        } else {
            conversations.addAll(conversationIds);
            queryService.getConvReadCursorBatch(conversations);
        }
    }

}
