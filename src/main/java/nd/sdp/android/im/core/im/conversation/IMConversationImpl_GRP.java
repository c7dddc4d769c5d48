/*
 * Implements group and conference conversations on top of the generic conversation base. Incoming
 * messages update the listen state and the per-conversation @-me list held by the extension
 * manager, and that list is kept in step on recall, read sync and delete-all. Outgoing messages
 * get their QoS flag, a dedicated sender when they @ someone, and a file uploader chosen by group
 * tag. Recalls of own messages go through the core message service; other recalls run a background
 * DAO call whose failure sets a recall flag. Read receipts are matched against local messages and
 * pushed to receiptSubject.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.TransmitBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;
import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.crossprocess.operation.GroupCoreLayerOperator;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtManager;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_At;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_Listener;
import nd.sdp.android.im.core.im.conversation.recallMessage.RecallMessageDao;
import nd.sdp.android.im.core.im.imCore.messageSender.AtMessageSender;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.transmit.DefaultShareUploader;
import nd.sdp.android.im.core.im.transmit.DepartmentShareUploader;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Listener;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 包含群会话、cnf会话
 */
public class IMConversationImpl_GRP extends IMConversationImpl {
    /**
     * Emits one batch of per-message unread counts each time notifyMessageBeRead matches at least
     * one own message; as a PublishSubject it does not replay, so subscribers only see batches
     * emitted after they subscribe.
     */
    PublishSubject<List<GroupReceiptSummary>> receiptSubject = PublishSubject.create();

    /**
     * Holds the listen and @ extension records for this conversation; it is created in the
     * constructor, so every method here relies on it being non-null.
     */
    protected ConversationExtManager mExtManager;

    public IMConversationImpl_GRP(ConversationBean bean) {
        super(bean);
        // The check runs only after super(bean), so a null bean still reaches the parent
        // constructor first; only GROUP and CNF entity groups pass, and any other type throws.
        if (bean == null || (bean.getEntityGroupValue() != EntityGroupType.GROUP.getValue()
                && bean.getEntityGroupValue() != EntityGroupType.CNF.getValue())) {
            throw new IllegalArgumentException("ConversationBean is null or EntityGroupType is not EntityGroupType.GROUP");
        }
        // getConversationId reads mBean, so this must come after super has stored the bean.
        mExtManager = new ConversationExtManager(getConversationId());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean subClassProcessMessageSend(IMMessage message) {
        return false;
    }

    /**
     * 消息带有正常监听标记且本地监听信息无效时，更新为正常监听状态。如果消息@了我且未读，则更新at消息列表
     *
     * @param message 消息
     * @return 父类的处理结果，消息为空时返回false
     */
    @Override
    public boolean onMessageReceived(IMMessage message) {
        if (message == null) {
            return false;
        }

        //正常监听消息
        String extValue = message.getExtValue("LISTEN");
        // Any non-empty LISTEN value counts; the record is switched to normal listening only when
        // it exists and is currently invalid, and it is saved immediately.
        if (!TextUtils.isEmpty(extValue)) {
            IConversationExt_Listener extraInfo = (IConversationExt_Listener) mExtManager.getExtraInfo(IConversationExt_Listener.class);
            if (extraInfo != null && !extraInfo.isValid()) {
                ((ConversationExt_Listener) extraInfo).setListener();
                mExtManager.saveOrUpdate(extraInfo);
            }
        }
        //处理at信息
        ISDPMessage newMsg = new SDPMessageImpl<>(message);
        MessageHeader_At header = newMsg.getHeader(MessageHeader_At.class);

        // Only unread messages that @ the current user are added to the @ list.
        if (header != null && header.isAtMe() && !message.isRead()) {
            updateAtMessage(message, true);
        }

        // The @ list is updated before the base class processes the message.
        return super.onMessageReceived(message);
    }

    /**
     * 更新at消息列表
     * @param message 消息
     * @param isSave true为添加，false为移除
     */
    private void updateAtMessage(IMMessage message, boolean isSave) {
        // Nothing is saved when no @ record exists; both adding and removing work on
        // MessageTransfer's translation of the message.
        ConversationExt_At extraInfo = (ConversationExt_At) mExtManager.getExtraInfo(IConversationExt_At.class);
        if (extraInfo != null) {
            if (isSave) {
                extraInfo.addAtMessage(MessageTransfer.translate(message));
            } else {
                extraInfo.removeAtMsg(MessageTransfer.translate(message));
            }
            mExtManager.saveOrUpdate(extraInfo);
        }
    }
    
    
    @Override
    public String getConversationId() {
        return mBean.getConversationId();
    }

    @Override
    public boolean recallMessage(IMessage message) {
        if (message != null) {
            // Own messages (sender equal to the current user URI, ignoring case) get recall flag 1
            // and go through the core message service; anyone else's message is recalled through
            // the DAO in the background.
            if(IMSDKGlobalVariable.getCurrentUri().equalsIgnoreCase(message.getSender())) {
                ((IMMessage)message).setRecallFlag(1);
                IMCore.instance.getMessageService().recallMessage((ISendMessage)message);
            } else {
                recallInBackground(message);
            }
        }
        // Returns false in every case; the outcome is reported later through the message's recall
        // flag.
        return false;
    }

    private void handleRecallFailure(IMessage message, Throwable e) {
        // A DaoException with code IMG/PERMISSION_DENIED maps to flag 7, any other failure to 3;
        // onMessageRecalled then runs so the @ list and common recall processing see the new flag.
        if (e instanceof DaoException) {
            DaoException daoException = (DaoException) e;
            String code = daoException.getExtraErrorInfo().getCode();
            // 没有撤回权限
            if (code.equalsIgnoreCase("IMG/PERMISSION_DENIED")) {
                ((IMMessage)message).setRecallFlag(7);
            } else {
                ((IMMessage)message).setRecallFlag(3);
            }
        } else {
            ((IMMessage)message).setRecallFlag(3);
        }
        onMessageRecalled(((IMMessage) message));

    }

    private void recallInBackground(final IMessage message) {
        // The DAO call runs on the io scheduler and results are delivered on the Android main
        // thread; the observer ignores every outcome because failures are already handled inside
        // call.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    String gid = IMConversationImpl_GRP.this.getChatterURI();
                    // The message time is sent as a decimal string, e.g. 1700 becomes "1700".
                    String stime = "" + message.getTime();
                    long msgId = message.getMsgId();
                    RecallMessageDao impl = new RecallMessageDao(gid, stime, msgId);
                    impl.recall();
                    subscriber.onNext(true); // recall success
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    e.printStackTrace();
                    handleRecallFailure(message, e);
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Boolean result) {
                    }
                });
    }


    @Override
    public void onMessageRecalled(IMMessage message) {
        
        ISDPMessage newMsg = new SDPMessageImpl<>(message);
        MessageHeader_At header = newMsg.getHeader(MessageHeader_At.class);
        // Removes the message from the @ list only when it @-ed the current user, without checking
        // read state, then hands off to the shared recall processing.
        if (header != null && header.isAtMe()) {
            updateAtMessage( message, false);
        }

        commonProcessOnMessageRecalled(message);
    }

    @Override
    public boolean deleteAllMessages() {
        //删除所有消息时同时删除当前会话的 at 消息列表
        IConversationExt extraInfoByKey = mExtManager.getExtraInfoByKey("AT");
        if(extraInfoByKey != null){
            mExtManager.delete(extraInfoByKey);
        }
        return commonProcessOnDeleteAllMessages();
    }

    @Override
    public IMessage getConversationLastMessage() {
        //内存中没有最后一条消息时，从数据库获取
        IMessage msg;
        // On a cache miss the latest message is read from the database and passed to resetLastMsg,
        // so later calls can use the cached value.
        if(mLastMessage.get() == null){
            msg = MessageDbOperator.getLatestMessage(getConversationId());
            resetLastMsg((IMMessage) msg);
        }else {
            msg = mLastMessage.get();
        }
        return msg;
    }

    /**
     * 清除当前会话中消息id不大于这条消息id的 @ 消息
     * @param msgId 当前消息id
     */
    @Override
    public void syncReadMessage(long msgId) {
        // Base read sync runs first, then the @ list is pruned.
        super.syncReadMessage(msgId);
        ConversationExt_At extraInfoByKey = (ConversationExt_At)mExtManager.getExtraInfoByKey("AT");
        if(extraInfoByKey != null && extraInfoByKey.isValid()){
            List<AtMeInfo> atMsgList = extraInfoByKey.getAtMsgList();
            // The loop walks a copy so entries can be removed from the live list without
            // disturbing iteration; e.g. with entries for ids 5, 9 and 12 and msgId 9, entries 5
            // and 9 are removed and 12 stays.
            List<AtMeInfo> atMeInfos = new ArrayList<>(atMsgList);
            boolean isUpdate = false;
            try {
                for(AtMeInfo info : atMeInfos){
                    //清除消息id不大于当前消息id的 @ 消息
                    if(info != null && info.getMessageId() <= msgId){
                        atMsgList.remove(info);
                        isUpdate = true;
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                // On this exception nothing is saved, although the in-memory list may already be
                // partly pruned.
                isUpdate = false;
            }
            if(isUpdate){
                mExtManager.saveOrUpdate(extraInfoByKey);
            }
        }
    }

    /**
     * True only when the local group for the chatter URI (parsed as a long) exists and uses the
     * Burn message policy; getEarlierMessages uses this to switch to loading unread messages.
     */
    private boolean markConversationRead() {
        MyGroups myGroups = _IMManager.instance.getMyGroups();
        Group local_groupby_gid = myGroups.getLocalGroupByGid(StringUtils.getLong(getChatterURI()));
        if(local_groupby_gid != null && local_groupby_gid.getMsgPolicy() == GroupMsgPolicy.Burn) {
            return true;
        }
        return false;
    }

    public void notifyMessageBeRead(List<ReceiptSummary> receiptSummaries) {
        // Null or empty input returns without emitting anything.
        if (ArrayUtils.isEmpty(receiptSummaries)) {
            return;
        }
        List<GroupReceiptSummary> unreadCounts = new ArrayList<>();
        for (ReceiptSummary receipt : receiptSummaries) {
            long clientMsgId = receipt.getConvMsgId();
            IMMessage message = MessageDbOperator.getMessageByMsgId(getConversationId(), clientMsgId);
            // Only own messages with QoS flag 4, the flag initMessageParam sets for messages that
            // @ someone, are counted; the unread count is stored in the "receipt" ext value as
            // text, e.g. 3 becomes "3".
            if (message != null && message.isFromSelf() && message.getQosFlag() == 4) {
                int unreadCount = receipt.getUnreadNum();
                message.addExtValue("receipt", unreadCount + "", true);

                GroupReceiptSummary groupReceiptSummary = new GroupReceiptSummary();
                groupReceiptSummary.msgId = clientMsgId;
                groupReceiptSummary.unreadCount = unreadCount;
                unreadCounts.add(groupReceiptSummary);
            }
        }

        // Emits only when at least one receipt matched a local message.
        if (!ArrayUtils.isEmpty(unreadCounts)) {
            receiptSubject.onNext(unreadCounts);
        }
    }

    /**
     * 初始化不同类型群聊消息
     * @param message 消息
     */
    @Override
    protected void initMessageParam(@NonNull IMMessage message) {
        // Base initialisation runs first, so the group rules below override it.
        super.initMessageParam(message);

        ISDPMessage newMsg = new SDPMessageImpl<>(message);

        if (message.isSaveDb()) {
            // Flag 4 for @ messages is set after this, so it overrides the SEND_OFFLINE set here.
            message.setQosFlag(IMMessage.SEND_OFFLINE);
        }
        //含有at对象的消息使用AtMessageSender发送
        MessageHeader_At header = newMsg.getHeader(MessageHeader_At.class);
        // A null or empty uid array leaves the QoS flag and the sender as they were.
        if (header != null && header.getAtUids() != null
                && header.getAtUids().length > 0) {
            message.setQosFlag(4);
            ((BaseBody) message.getBody()).setSender(new AtMessageSender());

        }

        //传输类文件消息设置uploader
        IMessageBody body = message.getBody();
        // Only FILE transmit bodies get an uploader: groups tagged DEPARTMENT use
        // DepartmentShareUploader, while unknown groups and every other tag fall back to
        // DefaultShareUploader; either way the gid is the chatter URI.
        if (body instanceof TransmitBody) {
            ContentType contentType = ContentType.getTypeByString(body.getContentType());
            //获取uploader
            if (contentType == ContentType.FILE) {
                DefaultShareUploader defaultUploader = null;

                //判断是组织群还是普通群
                Group group = MyGroups.getInstance().getGroup(StringUtils.getLong(getChatterURI()));
                if (group != null) {
                    boolean departmentGroupType = GroupTag.getTag(group.getTag()) == GroupTag.DEPARTMENT;
                    if (departmentGroupType) {
                        defaultUploader = new DepartmentShareUploader(getConversationId());

                    }
                }
                if (defaultUploader == null) {
                    defaultUploader = new DefaultShareUploader(getConversationId());
                }

                defaultUploader.setGid(getChatterURI());

                ((TransmitBody) body).setUpLoader(defaultUploader);
            }
        }

    }

    /**
     * 发送成功后，@我的消息做已读标记，其他消息获取回执概要
     * @param message 消息
     */
    @Override
    public void onMessageSend(IMMessage message) {
        super.onMessageSend(message);
        // Nothing beyond the base handling happens unless the status is SEND_SUCCESS and the
        // message carries an @ header.
        if (message.getStatus() == MessageStatus.SEND_SUCCESS.getValue()) {
            ISDPMessage newMsg = new SDPMessageImpl<>(message);
            MessageHeader_At header = newMsg.getHeader(MessageHeader_At.class);
            if (header != null) {
                // A sent message that also @-s the current user is marked read and delivered at
                // once; other @ messages request a receipt summary for their message id.
                if (header.isAtMe()) {
                    //标记已读
                    IMCore.instance.getMessageService().markMessageRead(message);
                    //标记消息已送达

                    List<ConvMsgInfo> msgInfos = new ArrayList<>();
                    ConvMsgInfo convMsgInfo = new ConvMsgInfo(message.getMsgId(), message.getSender());
                    msgInfos.add(convMsgInfo);
                    GroupCoreLayerOperator.markDeliveredConvMessage(getConversationId(), msgInfos);
                } else {
                    //获取消息回执概要
                    long[] msgIds = {message.getMsgId()};
                    GroupCoreLayerOperator.getConvMsgReceiptSummary(getConversationId(), msgIds);
                }
            }
        }
    }


    @Override
    public String getEntityGroupId() {
        // The entity group id is the contact id stored on the bean.
        return mBean.getContactId();
    }

    @Override
    public boolean deleteMessage(IMessage message) {
        return commonProcessOnDeleteMessage(message);
    }

    @Override
    protected List<IMMessage> getEarlierMessages(long time, int limit) {
        // For Burn-policy groups, time and limit are ignored and every unread message from the
        // bean's read cursor is loaded instead.
        if (markConversationRead()) {
            return MessageDbOperator.getAllUnreadMessage(mBean.getConversationId(), mBean.getReadCursor());
        } else {
            return super.getEarlierMessages(time,limit);
        }
    }
}
