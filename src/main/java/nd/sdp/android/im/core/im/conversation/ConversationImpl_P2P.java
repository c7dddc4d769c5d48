/*
 * Wraps a one-to-one conversation, adding read receipts, online status, message burning, and
 * history queries that choose between the base implementation and cloud agent history. The
 * constructor builds its own extension manager keyed by the current conversation id. When
 * updateLastMsgTimeFromDraft returns true, it waits for one conversation-id result and, if that
 * result is for this chatter, moves picture keys and stored extensions to the new id before
 * reloading extensions. Read notifications update the receipt extension, save it and publish it on
 * receiptSubject.
 */
package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import com.nd.android.coresdk.business.CoreBusinessManager;
import com.nd.android.coresdk.business.burnMessage.BurnMessage;
import com.nd.android.coresdk.business.cloudMessage.CloudMessage;
import com.nd.android.coresdk.business.queryOnlineStatus.QueryOnlineStatus;
import com.nd.android.coresdk.business.queryOnlineStatus.UserOnlineInfo;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl_P2P;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtManager;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_Receipt;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.conversation.IMessageBurner;
import nd.sdp.android.im.sdk.im.conversation.MessageBurnerImpl;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

public class ConversationImpl_P2P extends ConversationImpl<IMConversationImpl_P2P> implements IConversation_P2P {
    private MessageBurnerImpl messageBurner;
    /**
     * A PublishSubject does not replay, so only subscribers present at the time of a notification
     * receive that receipt.
     */
    private PublishSubject<IConversationExt_Receipt> receiptSubject = PublishSubject.create();

    public ConversationImpl_P2P(IMConversationImpl_P2P conversation) {
        super(conversation);
        mExtManager = new ConversationExtManager(getConversationId());

        // Runs only when the conversation id is empty, or has no underscore while the contact is
        // an agent user.
        if (updateLastMsgTimeFromDraft()) {
            // take(1) handles just the first emitted id map and then unsubscribes. A later
            // emission is never checked, even if the first did not match this chatter.
            getConvIdObs().take(1).subscribe(new Subscriber<Map<String, String>>() {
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
                    throwable.printStackTrace();
                }

                @Override
                public void onNext(Map<String, String> convId) {
                    if (convId == null) {
                        return;
                    }

                    String contactId = convId.get("RESULT_CONTACT_ID");
                    // The rename applies only when the result's contact id equals this
                    // conversation's chatter URI. Otherwise nothing changes.
                    if (getChatterURI().equals(contactId)) {
                        String oldKey = mBean.getLocalConversationId();
                        String newKey = convId.get("RESULT_CONVERSATION_ID");
                        // Picture keys and stored extension rows are renamed before the new
                        // manager is built, so loadExtraInfo reads the rows under the new key.
                        PictureKeyTableOperator.resetPictureKeyConversationId(oldKey, newKey);
                        Instance.get(ConversationExtDBOperator.class).renameConversationId(oldKey, newKey);
                        mExtManager = new ConversationExtManager(newKey);
                        loadExtraInfo();
                    }
                }
            });
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns true for an empty id. Otherwise it returns true only for an id without an underscore
     * whose contact is an agent user. For example, an agent contact with id "abc" gives true,
     * while "a_b" gives false.
     */
    private boolean updateLastMsgTimeFromDraft() {
        String id = mBean.getConversationId();
        if (TextUtils.isEmpty(id)) {
            return true;
        }
        return !id.contains("_") && IMSDKMessageUtils.isAgentUser(mBean.getContactId());
    }

    @Override
    public String getServerConversationId() {
        return mConversation.getBean().getConversationId();
    }

    @Override
    public Observable<UserOnlineInfo> getQueryOnlineStatusObservable() {
        QueryOnlineStatus queryOnlineStatus = Instance.get(CoreBusinessManager.class).getBusiness(QueryOnlineStatus.class);
        // When the online-status business is not registered, a default UserOnlineInfo is emitted
        // instead of an error.
        if (queryOnlineStatus == null) {
            return Observable.just(new UserOnlineInfo());
        }
        return queryOnlineStatus.getQueryOnlineStatusObservable(getChatterURI());
    }

    @Override
    public IMessageBurner getMessageBurner() {
        // The burner is created lazily on first call and reused afterwards. The check is not
        // synchronized.
        if (messageBurner == null) {
            messageBurner = new MessageBurnerImpl(mConversation.getBusiness(BurnMessage.class));
        }
        return messageBurner;
    }

    @Override
    public Observable<IConversationExt_Receipt> getReceiptObservable() {
        // If the consumer is slow, only the newest receipt is kept.
        return receiptSubject.asObservable().onBackpressureLatest();
    }

    @Override
    public Observable<Map<String, String>> getConvIdObs() {
        return mConversation.getConvIdObs();
    }

    public void notifyMessageBeRead(long msgId, long readTime) {
        // Ids of 0 or below are ignored. The receipt is saved and published only when the receipt
        // extension exists and setMsgId returns true.
        if (msgId > 0) {
            ConversationExt_Receipt receipt = (ConversationExt_Receipt) getExtraInfo(IConversationExt_Receipt.class);
            if (receipt != null && receipt.setMsgId(msgId)) {
                receipt.setReadTime(readTime);
                saveOrUpdateExtraInfo(receipt);
                this.receiptSubject.onNext(receipt);
            }
        }
    }

    @Override
    public List<ISDPMessage> searchHistory(String keyword, long startTimeMs, int count, String next_key, String asc) throws DaoException {
        String chatter = mBean.getContactId();

        // Personal users, and conversation ids without an underscore, use the base search. Only an
        // agent conversation whose id contains an underscore searches cloud agent history.
        if (MessageEntity.isPersonalUser(chatter)) {
            return super.searchHistory(keyword, startTimeMs, count, next_key, asc);
        }

        String convId = mBean.getConversationId();
        if (convId != null && !convId.contains("_")) {
            return super.searchHistory(keyword, startTimeMs, count, next_key, asc);
        }
        List searchedMsg = mConversation.getBusiness(CloudMessage.class)
                .searchAgentHistoryMessage(chatter, keyword, startTimeMs, count, next_key, asc);
        return MessageTransfer.translate(searchedMsg);
    }

    @Override
    public Observable<IConversation.QueryHistoryResult> getHistoryMessages(long optStartMsgId, int count, int...gid) {
        String chatter = mBean.getContactId();
        // A missing or empty gid argument, or a personal-user chatter, falls back to the base
        // history query, which ignores gid.
        if (MessageEntity.isPersonalUser(chatter) || gid == null || gid.length < 1) {
            return super.getHistoryMessages(optStartMsgId, count);
        }

        String convId = mBean.getConversationId();
        if (convId != null && !convId.contains("_")) {
            return super.getHistoryMessages(optStartMsgId, count);
        }

        CloudMessage cloud = mConversation.getBusiness(CloudMessage.class);
        // A start id of 0 means no starting message, so the start gid is 0 too. Otherwise the
        // first gid is used, and any further gid values are ignored.
        int optStartGid = (optStartMsgId == 0 ? 0 : gid[0]);
        return translate(cloud.getAgentHistoryMessages(chatter, optStartMsgId, count, optStartGid));
    }
}
