/*
 * Wraps a lower-level IMConversationImpl and exposes it as an IConversation. Most calls are
 * delegated to mConversation, and the IMMessage values it returns are converted to ISDPMessage
 * through MessageTransfer. Incoming ISDPMessage arguments are cast back to SDPMessageImpl.
 * Extension data such as drafts, pin times and end times goes through mExtManager, which this
 * class reads but never assigns, so it must be set before any extension method is called. The
 * extension data also affects behaviour: a draft time can raise the last message time after
 * deletions, and pin and draft times decide sort order in compareTo.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.util.Pair;
import android.util.Log;

import com.nd.android.coresdk.business.IBusiness;
import com.nd.android.coresdk.business.cloudMessage.CloudMessage;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Direction;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtManager;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_Draft;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_EndTime;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.permissionCheck.IMMessageQuitUserPermChecker;
import nd.sdp.android.im.permissionCheck.NotAllowSendException;
import nd.sdp.android.im.permissionCheck.QuitUserPermissionChecker;
import nd.sdp.android.im.sdk.im.conversation.ConversationObserverImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 会话实现
 */
public abstract class ConversationImpl<T extends IMConversationImpl> implements IConversation{
    protected T mConversation;//持有一个底层会话对象
    protected ConversationExtManager mExtManager;//自定义补充信息管理，类似草稿和临时会话的开始结束时间
    protected MessageEntity mChatterEntity;//会话聊天的实体
    /**
     * One aggregate observer for all IConversationObservers added to this conversation, and it is
     * the object registered with mConversation.
     */
    protected ConversationObserverImpl mObserver = new ConversationObserverImpl();//会话监听者
    /**
     * Taken from the lower-level conversation once, at construction. Draft handling and compareTo
     * read and change this instance.
     */
    protected ConversationBean mBean;//会话对应的ConversationBean实体对象

    /**
     * 构造函数，绑定底层会话对象及其ConversationBean
     *
     * @param conversation 底层会话对象
     */
    protected ConversationImpl(T conversation) {
        mConversation = conversation;
        mBean = conversation.getBean();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取会话id
     *
     * @return 会话id
     */
    @Override
    public String getConversationId() {
        return mConversation.getConversationId();
    }

    /**
     * 发送消息
     *
     * @param message 消息对象
     * @return 是否已交给发送队列
     */
    @UiThread
    @Override
    public boolean sendMessage(final ISDPMessage message) {
        // The send is asynchronous. The permission check runs on an io thread and its result is
        // handled on the main thread. If the check itself fails, onErrorResumeNext turns the
        // failure into true, so the message is still sent.
        IMMessageQuitUserPermChecker.getInstance().isAllowSend(message)
                .onErrorResumeNext(Observable.just(true))
                .flatMap(new Func1<Boolean, Observable<Void>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<Void> call(Boolean isAllow) {
                        Observable<Void> observable;
                        // A refused check becomes a NotAllowSendException, which onError below
                        // turns into a toast.
                        if(!isAllow){
                            observable = Observable.error(new NotAllowSendException());
                        }else {
                            // The cast expects an SDPMessageImpl, and any other ISDPMessage fails
                            // inside this function and reaches onError. The send header is set up
                            // before the send observable is built from msg.
                            IMMessage msg = ((SDPMessageImpl)message).getMessage();
                            ((SDPMessageImpl)message).initSendHeader();
                            observable = mConversation.getSendMessageObservable(msg);
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure is printed, but only a permission refusal is shown to the
                        // user. Other send errors have no further handling here.
                        e.printStackTrace();
                        if(e instanceof NotAllowSendException) {
                            QuitUserPermissionChecker.getInstance().showToastInUIThread();
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        // Always true, because this only means the chain was subscribed; the real outcome arrives
        // later in the observer.
        return true;
    }

    /**
     * 添加会话消息监听
     *
     * @param observer 消息监听者
     */
    @Override
    public void addConversationObserver(IConversationObserver observer) {
        // A null observer is ignored. Otherwise it joins the aggregate, and the aggregate is
        // handed to mConversation again on each add.
        if (observer != null) {
            mObserver.addIMObserver(observer);
            mConversation.addMessageObserver(mObserver);
        }
    }

    /**
     * 移除会话消息监听
     *
     * @param observer 消息监听者
     */
    @Override
    public void removeConversationObserver(IConversationObserver observer) {
        // Only removes the observer from the aggregate. mObserver itself stays registered with
        // mConversation.
        if (observer != null) {
            mObserver.removeIMObserver(observer);
        }
    }

    /**
     * 获取该会话未读取消息数
     *
     * @return 未读数
     */
    @Override
    public int getUnreadMessageAmount() {
        return mConversation.getUnreadMessageAmount();
    }

    /**
     * 获取会话实体类型
     *
     * @return 会话实体类型值
     */
    @Override
    public int getEntityGroupTypeValue() {
        return mConversation.getEntityGroupTypeValue();
    }

    /**
     * 获取会话Uri
     *
     * @return 会话Uri
     */
    @Override
    public String getChatterURI() {
        return mConversation.getChatterURI();
    }

    /**
     * 获取最新消息时间
     *
     * @return 最新消息时间
     */
    @Override
    public long getLastMsgTime() {
        return mConversation.getLastMsgTime();
    }

    /**
     * 判断两个会话是不是一个会话，判断依据和 Object#equals 一致。
     *
     * @param o 对比的会话对象
     * @return 是不是同一个会话
     */
    @Override
    public boolean equals(Object o) {
        // Equality rests only on the wrapped conversation, so two wrappers of the same lower-level
        // conversation are equal. hashCode follows the same rule.
        if (this == o)
            return true;
        if (!(o instanceof ConversationImpl))
            return false;
        ConversationImpl con = (ConversationImpl) o;
        return mConversation.equals(con.mConversation);
    }

    /**
     * 实现 Object#hashCode 规范
     *
     * @return hash 值
     */
    @Override
    public int hashCode() {
        return mConversation.hashCode();
    }

    /**
     * 撤回消息
     *
     * @param pMes 待撤回消息实体
     * @return 是否成功
     */
    @Override
    public boolean recallMessage(ISDPMessage pMes) {
        // Undoes the ISDPMessage wrapping before delegating, so a non-SDPMessageImpl argument
        // throws ClassCastException.
        return mConversation.recallMessage(((SDPMessageImpl) pMes).getMessage());
    }

    @Override
    public List<ISDPMessage> searchHistory(String pSearchKey, long pTime, int pType, String pContactId, String pAppId)
            throws DaoException {

        // The search is run by the CloudMessage business of the wrapped conversation, and its
        // results are converted to ISDPMessage.
        return MessageTransfer.translate( mConversation.getBusiness(CloudMessage.class).searchHistoryMessage(pSearchKey, pTime, pType, pContactId, pAppId));
    }

    /**
     * 根据会话补充信息类获取自身对应的会话补充信息
     *
     * @param cls 信息类
     * @param <R> 信息泛型
     * @return 会话补充信息，可能为空
     */
    @Nullable
    @Override
    public <R extends IConversationExt> R getExtraInfo(@NonNull Class<R> cls) {
        // Unchecked cast: the manager's result is trusted to be of type cls.
        return (R) mExtManager.getExtraInfo(cls);
    }

    /**
     * 删除该会话对应的会话补充信息
     *
     * @param cls 会话补充信息对象
     */
    @Override
    public boolean deleteExtraInfo(@NonNull IConversationExt cls) {
        return mExtManager.delete(cls);
    }

    /**
     * 添加或更新会话扩展信息
     *
     * @param extra 会话扩展信息
     * @return 是否添加或更新成功
     */
    @Override
    public boolean saveOrUpdateExtraInfo(@NonNull IConversationExt extra) {
        return mExtManager.saveOrUpdate(extra);
    }

    /**
     * 保存或更新消息
     *
     * @param message 需要保存或者更新的消息
     */
    @Override
    public void saveOrUpdateMessage(ISDPMessage message) {
        mConversation.saveOrUpdateMessage(((SDPMessageImpl)message).getMessage());
    }

    /**
     * 获取最新一条消息的消息对象
     *
     * @return 最新的消息
     */
    @Override
    public Observable<ISDPMessage> getLatestMsg() {
        // Each lower-level message is converted one to one. onBackpressureLatest keeps only the
        // newest one when the subscriber falls behind.
        return mConversation.getLatestMsg().flatMap(new Func1<IMMessage, Observable<ISDPMessage>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<ISDPMessage> call(IMMessage imMessage) {
                return Observable.just(MessageTransfer.translate(imMessage));
            }
        }).onBackpressureLatest();
    }

    @Override
    public String toString() {
        return "ConversationImpl:conversationId=" + getConversationId() + ",contactId=" + getChatterURI() + ",entityGroup=" + getEntityGroupTypeValue();
    }

    /**
     * 获取拓展信息的可观察对象，每当拓展信息变更时，会通知订阅者，
     *
     * @param clazz 拓展信息的class
     * @param <R>   拓展信息对象
     * @return 拓展信息的可观察对象
     */
    @Override
    public <R extends IConversationExt> Observable<Pair<R, Boolean>> getExtObservable(Class<R> clazz) {
        return mExtManager.getExtObsavble(clazz);
    }

    /**
     * 获取未读数量的可观察对象，每当未读数量变更时，会通知订阅者
     *
     * @return 未读数量的可观察对象
     */
    @Override
    public Observable<Integer> getUnreadCountObservable() {
        // Under backpressure only the latest unread count is kept, and older counts are dropped.
        return mConversation.getUnreadCountObservable().onBackpressureLatest();
    }

    @Override
    public Observable<QueryHistoryResult> getHistoryMessages(long pTime, int pCount, int... pType) {
        // Only the time and count are passed to the CloudMessage history query.
        return translate(mConversation.getBusiness(CloudMessage.class).getHistoryMessages(pTime, pCount));
    }

    protected Observable<QueryHistoryResult> translate(Observable<CloudMessage.QueryHistoryResult> pHistory) {
        return pHistory.map(new Func1<CloudMessage.QueryHistoryResult, QueryHistoryResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public QueryHistoryResult call(CloudMessage.QueryHistoryResult pResult) {
                // A null result maps to null rather than to an empty QueryHistoryResult.
                if (pResult == null) {
                    return null;
                }
                QueryHistoryResult r = new QueryHistoryResult();
                r.conversationId = pResult.conversationId;
                r.maxMsgId = pResult.maxMsgId;
                r.minMsgId = pResult.minMsgId;
                // Always a non-null list, left empty when the source has no messages.
                r.messages = new ArrayList<>();
                if (!ArrayUtils.isEmpty(pResult.messages)) {
                    for (IMessage message : pResult.messages) {
                        r.messages.add(MessageTransfer.translate(message));
                    }
                }
                return r;
            }
        });
    }

    @Override
    public MessageEntity getChatterEntity() {
        // Once resolved, the entity is cached for the life of this wrapper.
        if (mChatterEntity != null) {
            return mChatterEntity;
        }

        ConversationBean bean = mConversation.getBean();
        Log.d("getChatterEntity", mConversation.getChatterURI() + "," + bean.getContactType());

        // A contact type of 0 or below means it has not been resolved yet. It is derived from the
        // chatter URI, written to the bean and saved, so later loads take the else branch.
        if (bean.getContactType() <= 0) {
            mChatterEntity = MessageEntity.getType(getChatterURI());
            // If the URI maps to no entity, APP_AGENT is returned without caching or saving, so
            // the next call tries again.
            if (mChatterEntity == null) {
                return MessageEntity.APP_AGENT;
            }
            bean.setContactType(mChatterEntity.getValue());
            ConversationDbOperator.saveOrUpdateConversation(mConversation);
        } else {
            mChatterEntity = MessageEntity.getTypeByInt(bean.getContactType());
        }
        return mChatterEntity;
    }

    @Override
    public Observable<List<ISDPMessage>> getLaterMessages(final long pMsgId, final int pCount) {
        // The query runs again on each subscription, on the subscriber's thread, and fetches
        // pCount messages newer than pMsgId.
        return Observable.create(new Observable.OnSubscribe<List<ISDPMessage>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<ISDPMessage>> subscriber) {
                subscriber.onNext(MessageTransfer.translate(mConversation.getMoreMessages(pMsgId, pCount, Direction.NEWER)));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public ISDPMessage getMessageById(String pLocalId) {
        return MessageTransfer.translate(mConversation.getMessageByLocalId(pLocalId));
    }

    @Override
    public boolean deleteMessage(ISDPMessage pMessage) {
        // Deleting messages can lower the last message time, so a newer draft time is put back
        // afterwards.
        boolean r = mConversation.deleteMessage(((SDPMessageImpl)pMessage).getMessage());
        updateLastMsgTimeFromDraft();
        return r;
    }

    @Override
    public boolean deleteAllMessages() {
        boolean r = mConversation.deleteAllMessages();
        updateLastMsgTimeFromDraft();
        return r;
    }

    /**
     * Can only raise lastMsgTime, never lower it. For example, with a draft at 500 and lastMsgTime
     * 300 after a deletion, it sets 500 and saves the conversation; with a draft at 200 it does
     * nothing. The DRAFT entry is assumed to be a ConversationExt_Draft.
     */
    private void updateLastMsgTimeFromDraft() {
        IConversationExt draft = mExtManager.getExtraInfoByKey("DRAFT");
        if (draft != null && draft.isValid()) {
            long draftTime = ((ConversationExt_Draft) draft).getDraftTime();
            if (draftTime > mBean.getLastMsgTime()) {
                mBean.setLastMsgTime(draftTime);
                ConversationDbOperator.saveOrUpdateConversation(mConversation);
            }
        }
    }

    @Override
    public ISDPMessage getLatestMessage() {
        return MessageTransfer.translate(mConversation.getConversationLastMessage());
    }

    @Override
    public List<ISDPMessage> getEarlierMessages(final ISDPMessage pBaseMessage, final int pCount) {
        // A null base message gives a base of 0. Otherwise the base message's time, not its id, is
        // passed to the OLDER query.
        long base = 0;
        if (pBaseMessage != null) {
            base = pBaseMessage.getTime();
        }

        return MessageTransfer.translate(mConversation.getMoreMessages(base,pCount,Direction.OLDER));
    }

    @Override
    public boolean setAllMessagesRead() {
        // A valid end time entry is removed before all messages are marked read.
        IConversationExt_EndTime et = getExtraInfo(IConversationExt_EndTime.class);
        if (et != null && et.isValid()) {
            deleteExtraInfo(et);
        }

        return mConversation.setAllMessagesRead();
    }

    @Override
    public void setMessageRead(ISDPMessage pMessage) {
        if (pMessage != null) {
            mConversation.setMessageRead(((SDPMessageImpl)pMessage).getMessage());
        }
    }

    /**
     * Pinned conversations come first, higher pin time first, and unpinned ones count as 0. Ties
     * are then ordered by the later of draft time and last message time, newest first. For
     * example, this has no pin, last 100 and a draft at 200, and o has no pin and last 150: this
     * sorts on 200 against 150 and returns -1.
     */
    @Override
    public int compareTo(@NonNull IConversation o) {

        IConversationExt_Up thisUpExt = this.getExtraInfo(IConversationExt_Up.class);
        IConversationExt_Up oUpExt = o.getExtraInfo(IConversationExt_Up.class);

        long thisUpTime = thisUpExt != null ? thisUpExt.getUpTime() : 0;
        long oUpTime = oUpExt != null ? oUpExt.getUpTime() : 0;

        if (thisUpTime > oUpTime) {
            return -1;
        }

        if (thisUpTime < oUpTime) {
            return 1;
        }

        // 会话置顶时间=0，则表示非置顶会话

        IConversationExt_Draft thisDraft = this.getExtraInfo(IConversationExt_Draft.class);
        IConversationExt_Draft oDraft = o.getExtraInfo(IConversationExt_Draft.class);

        // This side reads its own bean, while the other side goes through o.getLastMsgTime().
        long thisSortTime = mBean.getLastMsgTime();
        if (thisDraft != null) {
            thisSortTime = Math.max(thisDraft.getDraftTime(), mBean.getLastMsgTime());
        }

        long oSortTime = o.getLastMsgTime();
        if (oDraft != null) {
            oSortTime = Math.max(oDraft.getDraftTime(), o.getLastMsgTime());
        }

        if (thisSortTime < oSortTime) {
            return 1;
        }

        if (thisSortTime == oSortTime) {
            return 0;
        }

        return -1;
    }

    /**
     * Extension entries are deleted first, then the lower-level conversation deletes its messages
     * and related data.
     */
    public void deleteAllMessageAndExtraInfo() {
        // 1. 将相关扩展信息删除.
        mExtManager.deleteOnConversationRemoved();

        // 2. 将底层数据数据库消息及相关信息删除.
        mConversation.deleteAllMessageAndExtraInfo();
    }

    /**
     * Does nothing if the message has no Popup-EndingTime header or the conversation has no end
     * time entry. The header value is parsed to a long, and the entry is saved only when the reset
     * reports a change.
     */
    public void processEndTime(IMMessage pMessage) {
        String endTime = pMessage.getHeader("Popup-EndingTime");
        if (endTime != null) {
            ConversationExt_EndTime ext = (ConversationExt_EndTime) getExtraInfo(IConversationExt_EndTime.class);
            if (ext != null) {
                long time = StringUtils.getLong(endTime);
                // Only an already valid end time or a new positive end time is applied, and only when
                // the reset actually takes effect.
                if ((ext.isValid() || time >= 1) && ext.resetEndTime(time, pMessage.getMsgId())) {
                    saveOrUpdateExtraInfo(ext);
                }
            }
        }
    }

    /**
     * Once the synced read id reaches the last message's id, a valid end time entry is removed.
     * For example, with a last id of 42, pMsgId 42 removes it and 41 keeps it.
     */
    public void syncReadMessage(long pMsgId) {
        IMessage msg = mConversation.getConversationLastMessage();
        if (msg != null && pMsgId >= msg.getMsgId()) {
            IConversationExt_EndTime ext = getExtraInfo(IConversationExt_EndTime.class);
            if (ext != null && ext.isValid()) {
                deleteExtraInfo(ext);
            }
        }
    }

    /**
     * 添加属于当前会话的拓展信息，类似草稿和临时会话的开始结束时间
     * @param ext 会话拓展信息
     */
    void addExtIfMatching(ConversationExt ext) {
        // Entries with no conversation id are skipped.
        if (ext == null || ext.getConversationId() == null) {
            return;
        }

        // An entry is accepted when it matches either the bean's conversation id or its local
        // conversation id.
        if (ext.getConversationId().equals(mBean.getConversationId()) ||
                ext.getConversationId().equals(mBean.getLocalConversationId())) {
            mExtManager.addExt(ext);
        }
    }

    /**
     * 从本地数据库装载当前会话的补充信息
     */
    void loadExtraInfo() {
        // Loads rows by the current conversation id, and each row still passes through the id
        // check in addExtIfMatching.
        List<ConversationExt> exts = Instance.get(ConversationExtDBOperator.class).getExtraInfo(getConversationId());
        for (ConversationExt ext : exts) {
            addExtIfMatching(ext);
        }
    }

    /**
     * The bean captured at construction, the same instance that draft handling and compareTo
     * change.
     */
    public ConversationBean getBean() {
        return mBean;
    }

    @Override
    public  <E extends IBusiness> E getBusiness(Class<E> clazz) {
        return mConversation.getBusiness(clazz);
    }

    @Override
    public void updateMessageFlag(ISDPMessage message, int flag) {
        // The message is unwrapped to its IMMessage before the flag is updated, and the same cast
        // rule as the other message methods applies.
        mConversation.updateMessageFlag(((SDPMessageImpl)message).getMessage(), flag);
    }
}
