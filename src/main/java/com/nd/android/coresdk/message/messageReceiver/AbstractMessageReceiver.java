/*
 * Runs the shared pipeline for an incoming message. It finds the conversation through the
 * subclass, marks own messages read, and queues an inbox item and a database save keyed by the
 * local id. It then either discards the message as a duplicate, or notifies the conversation, runs
 * the queued database actions, dispatches the message and acks it. Database work is collected in
 * DbActionExecutor under the local id and only runs after the duplicate check; a discarded message
 * clears those actions instead. If getConversation returns null, processing stops before anything
 * is queued.
 */
package com.nd.android.coresdk.message.messageReceiver;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.dbAction.DbActionExecutor;
import com.nd.android.coresdk.dbAction.impl.SaveInboxItemAction;
import com.nd.android.coresdk.dbAction.impl.SaveMessageAction;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageComplete.InboxItem;
import com.nd.android.coresdk.transportLayer.request.IMAckPoster;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

public abstract class AbstractMessageReceiver implements IMessageReceiver {
    public AbstractMessageReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onReceiveMessage(IMMessage message) {
        if(message == null)
            return;

        IIMConversation conversation = getConversation(message);
        if(conversation == null)
            return;

        markReadIfSelf(message, conversation);
        String localMsgID = message.getLocalMsgID();

        addInboxItem(message, localMsgID);

        // The cast requires getConversation to return an IMConversationImpl. The inbox action is
        // already queued at this point, so the discard path must clear it.
        if(saveOrDiscardDuplicate(message, (IMConversationImpl)conversation, localMsgID))
            return;

        //通知会话收到消息
        ((IMConversationImpl)conversation).onMessageReceived(message);

        // The message goes to MessageDispatcher only when executeAction returns true for the
        // actions queued under this local id; the ack is sent either way.
        if(DbActionExecutor.INSTANCE.executeAction(localMsgID))
            MessageDispatcher.instance.onMessageReceived(message);

        IMAckPoster.INSTANCE.ackMessage(message);
    }

    /**
     * 读取会话
     */
    protected abstract IIMConversation getConversation(IMMessage message);

    /**
     * Returns true when the message is treated as already present locally and must go no further.
     * Only messages with isSaveDb set are checked, and for those a SaveMessageAction is queued
     * when no local copy is found.
     */
    private boolean saveOrDiscardDuplicate(IMMessage message, IMConversationImpl conversation, String localMsgID) {
        if(message.isSaveDb()){
            //本地已存在的消息不再存入数据库
            if(MessageDbOperator.isAbandon(AbandonConditionBuilder.getAbandonString(message))){
                Logger.w("abandon message", "[message msgId =" + message.getMsgId() + ",replaceId = " + message.getReplaceId() + ",time =" + message.getTime() + "]");
                IMSDKMessageUtils.ackAndAddToInbox(message, "exist local message on " + getClass().getSimpleName());
                DbActionExecutor.INSTANCE.clear(localMsgID);
                return true;
            }else if(message.isFromSelf() && message.getPlatformType() == 3 && message.getMsgSeq() > 0){
                //如果拿到的消息是自己同步的消息，但是本地状态不是成功，那么此时要更新状态为成功
                IMMessage localMessage = MessageDbOperator.getMessageByMsgSeq(message.getConversationId(), message.getMsgSeq());
                if(localMessage != null){
                    int status = localMessage.getStatus();
                    if(status == 1
                            || status == 2){
                        //更新时间和状态
                        localMessage.setTime(message.getTime());
                        localMessage.setMsgId(message.getMsgId());
                        IMSDKMessageUtils.setStatusAndNotify(3, localMessage, conversation);
                        IMCore.instance.getMessageService().markMessageRead(message);
                    }
                    IMSDKMessageUtils.ackAndAddToInbox(message, "exist local message on " + getClass().getSimpleName());
                    DbActionExecutor.INSTANCE.clear(localMsgID);
                    return true;
                }
            }
            SaveMessageAction saveMessageAction = new SaveMessageAction(message);
            DbActionExecutor.INSTANCE.addAction(localMsgID, saveMessageAction);
        }
        return false;
    }

    private void addInboxItem(IMMessage message, String localMsgID) {
        //如果收到的消息包含收件箱信息，那么收件箱信息也要和消息一起保存
        long inboxMsgId = message.getInboxMsgId();
        if(inboxMsgId > 0){
            InboxItem inboxItem = new InboxItem();
            // The inbox time keeps only the upper 32 bits of the message time, so 0x100000005
            // becomes 1.
            inboxItem.setMsgTime(message.getTime() >> 32);
            inboxItem.setInboxId(inboxMsgId);
            inboxItem.setTag("normal message");
            SaveInboxItemAction saveInboxItemAction = new SaveInboxItemAction(inboxItem);
            DbActionExecutor.INSTANCE.addAction(localMsgID, saveInboxItemAction);
        }
    }

    /**
     * Own messages count as read unless they have a platform type other than 3 and belong to a
     * conversation whose chatter URI equals this fixed value.
     */
    private void markReadIfSelf(IMMessage message, IIMConversation conversation) {
        if(message.isFromSelf()) {
            if(message.getPlatformType() == 3
                    || !"281474976720003".equals(conversation.getChatterURI())){
                message.setRead(true);
            }
        }
    }
}
