package com.nd.android.coresdk.conversation.impl;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.business.AbstractConversationBusiness;
import com.nd.android.coresdk.business.IBusiness;
import com.nd.android.coresdk.business.cloudMessage.CloudMessage;
import com.nd.android.coresdk.business.cloudMessage.CloudMessageImpl;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.IMServerTimeUtil;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Direction;
import com.nd.android.coresdk.common.rx.ObservableBean;
import com.nd.android.coresdk.common.tools.IMFileUtils;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.creator.ConversationCreatorFactory;
import com.nd.android.coresdk.conversation.interfaces.IConversationCreator;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.conversation.interfaces.IMessageObserver;
import com.nd.android.coresdk.dbAction.DbActionExecutor;
import com.nd.android.coresdk.dbAction.impl.SaveMessageAction;
import com.nd.android.coresdk.dbAction.impl.UpdateConversationAction;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.body.impl.cnfMessageBody.BaseCNFBody;
import com.nd.android.coresdk.message.body.impl.cnfMessageBody.SyncMessageBody;
import com.nd.android.coresdk.message.body.impl.cnfMessageBody.TelMessageBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.db.MessageSearchDb;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.android.coresdk.message.messageOrderControl.MessageSendOrderController;
import com.nd.android.coresdk.message.pool.UnknownMessagePool;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 *  IM会话实现类,即界面数据
 */
public abstract  class IMConversationImpl implements IIMConversation {
	protected final ConversationBean mBean;
	final Map<Class<? extends IBusiness>, Class<? extends AbstractConversationBusiness>> businessImplClasses = new ConcurrentHashMap<>();
	final Map<Class<? extends IBusiness>, AbstractConversationBusiness> businessInstances = new ConcurrentHashMap<>();
    /*MessageObserver*/
    protected final List<IMessageObserver> mIMessageObservers = new CopyOnWriteArrayList<IMessageObserver>();
    /*最新消息*/
    protected ObservableBean<IMMessage> mLastMessage = ObservableBean.create();
    /* 消息发送队列 */
    protected MessageSendOrderController mSendOrderController;

    public IMConversationImpl(@NonNull ConversationBean conversationBean){
		mBean = conversationBean;
		mSendOrderController = new MessageSendOrderController(this);
		businessImplClasses.put(CloudMessage.class, CloudMessageImpl.class);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
	 * 发送消息,虚方法可以由子类重写
	 * @param sendMessage
	 * @return 消息为空时返回false，否则返回true
	 */
	@UiThread
	@Override
	public boolean sendMessage(IMessage sendMessage) {
		if (sendMessage == null){
			return false;
		}
		final IMMessage imMessage = (IMMessage)sendMessage;
		Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super Object> subscriber) {
				dispatchSend(imMessage);
				subscriber.onCompleted();
			}
		});
		RxJavaUtils.safeSubscribe(observable.subscribeOn(Schedulers.io()));
		return true;
	}

	private void dispatchSend(IMMessage message){
		// 拷贝数据
		if (IMFileUtils.copyDb(message)){
			return ;
		}

		initMessageParam(message);

		if (TextUtils.isEmpty(message.getExtValue("SAVE_DB")) && message.isSaveDb()){
			message.addExt(new MessageExtDelayed("SAVE_DB", "SAVE_DB"));
			MessageSearchDb.saveMessage(message);
		}
		if (!subClassProcessMessageSend(message)) {
			mSendOrderController.sendMessage(message);
		}
	}
    
    /**
     * 初始化发送消息参数,虚方法可以由子类重写
     */
    protected void initMessageParam(@NonNull IMMessage sendMessage){
    	initMessageParamCommon(sendMessage);
    }
    
    protected void initMessageParamCommon(@NonNull IMMessage sendMessage){
    	sendMessage.setConversationId(getConversationId());
    	sendMessage.setEntityGroupType(mBean.getEntityGroupValue());
    	sendMessage.setSender(String.valueOf(IMSDKGlobalVariable.getCurrentUid()));
    	sendMessage.setTime(IMServerTimeUtil.getInstance().computeUniqueTime());
    	sendMessage.setRead(true);
    	sendMessage.setMessageOrigin(4);
        if(sendMessage.getMsgId() == 0){
            long tempMsgID = 4611686018427387903L - sendMessage.getLocalMsgID().hashCode();
            if(sendMessage.isSaveDb()){
                mLastMessage.set(sendMessage);
            }
            sendMessage.setMsgId(tempMsgID);
        }
        if (sendMessage.getBody() instanceof BaseCNFBody){
            sendMessage.setQosFlag(IMMessage.SEND_ONLINE_ONLY);
            if (sendMessage.getBody() instanceof TelMessageBody){
                sendMessage.setEntityGroupType(0);
            }else if (sendMessage.getBody() instanceof SyncMessageBody){
                sendMessage.setEntityGroupType(2);
            }
        }
    }

	protected boolean subClassProcessMessageSend(IMMessage sendMessage){
		return false;
	}

    @Deprecated
	protected void subClassProcessMessageReceived(IMMessage message) {

	};
	
	/**
	 * 添加消息观察者,可以多次添加，但外面需要使用同一个IMessageObserver实例
	 * @param messageObserver
	 */
	@Override
	public void addMessageObserver(IMessageObserver messageObserver) {
		if(messageObserver != null && !mIMessageObservers.contains(messageObserver)){
			mIMessageObservers.add(messageObserver);
		}
	}

	/**
	 * 移除消息观察者
	 * @param messageObserver
	 */
	@Override
	public void removeMessageObserver(IMessageObserver messageObserver) {
		if(messageObserver != null){
			mIMessageObservers.remove(messageObserver);
		}
	}
    
	/**
	 * 设置所有收到的消息为已读
	 */
	@Override
	public boolean setAllMessagesRead() {
		return markConversationRead() ? ConversationDbOperator.saveOrUpdateConversation(this) : true;
	}

	private boolean markConversationRead(){
		// 未读数为0，最后一条消息为null的处理
		if (mBean.getConversationId() == null) {
			return false;
		}
		if (mBean.getUnreadCount() <= 0 ){
			return false;
		}

		IMMessage lastMsg = mLastMessage.get();
		if (lastMsg == null){
			return false;
		}
		IMMessage needCallBackMsg = lastMsg;
		long cursorMsgId = needCallBackMsg.getMsgId();

		needCallBackMsg.setRead(true);
		mBean.setUnreadCount(0); // 未读数置0
		if (needCallBackMsg.getStatus() == 6 || needCallBackMsg.getStatus() == 3){
			mBean.setReadCursor(cursorMsgId);
		}else{
			IMMessage latestValidMsg = MessageDbOperator.getLatestValidMessage(getConversationId());
			if (latestValidMsg == null) {
				IMSDKMessageUtils.reportException(new IMCoreException("conversation has unread count but no message in db："+"uid="+IMSDKGlobalVariable.getCurrentUri()+",conv="+getConversationId()));
			} else {
				mBean.setReadCursor(cursorMsgId);
				needCallBackMsg = latestValidMsg;
			}
		}

		setMessageRead(needCallBackMsg);
		return true;
	}

	@Override
	public void setMessageRead(IMMessage message) {
		if (mBean.getConversationId() != null) {
			IMCore.instance.getMessageService().markMessageRead(message);
		}
	}

	/**
	 * 删除消息，触发onMessageDeleted回调
	 * @param message
	 */
	@Override
	public boolean deleteMessage(IMessage message) {
		return commonProcessOnDeleteMessage(message);
	}
	
	/**
	 * 删除消息公共处理
	 * @param message
	 */
	protected boolean commonProcessOnDeleteMessage(IMessage message){
		if (message == null) {
			return false;
		}
		IMMessage msg = (IMMessage) message;
		IMSDKMessageUtils.removeTransmittingTask(msg);
		mSendOrderController.deleteMessage(msg);
		boolean delResult = MessageDbOperator.deleteMessage(msg);

		if (delResult) {
			mLastMessage.set(null);
			IMessage lastMsg = getConversationLastMessage();
			if (lastMsg == null) {
				MessageDispatcher.instance.onMessageDeleted(null, message.getConversationId());
				resetConversationState(message.getConversationId());
			} else {
				MessageDispatcher.instance.onMessageDeleted(msg, null);
				onMessageDeleted(msg, (IMMessage)lastMsg);
			}
		}

		return delResult;
	}

	/**
	 * 删除全部消息，出发onMessageDeleted回调
     * 无需重写：以下方法会被上层调用，同样会被底层IM的调用
	 */
	@Override
	public boolean deleteAllMessages() {
		return commonProcessOnDeleteAllMessages();
	}
	
	/**
	 * 删除全部消息公共处理
	 */
	protected boolean commonProcessOnDeleteAllMessages(){
		String cvsId = getConversationId();
        mSendOrderController.clear();
		IMSDKMessageUtils.removeAllTransmittingTask(this);
		boolean result = MessageDbOperator.deleteAllMessage(cvsId);
		if(result){
            MessageDispatcher.instance.onMessageDeleted(null,cvsId );
			resetConversationState(cvsId);
		}
		return result;
	}

	
	/**
	 * 获取未读消息计数
	 */
	@Override
	public int getUnreadMessageAmount() {
        if (mBean.getUnreadCount() < 0) {
            mBean.setUnreadCount(MessageDbOperator.getUnreadMessageCount(mBean.getConversationId(), mBean.getReadCursor()));
            ConversationDbOperator.saveOrUpdateConversation(this);
        }
		return mBean.getUnreadCount();
	}

	public boolean onMessageReceived(IMMessage message){
		updateForReceivedMessage(message);
		return true;
	}

    private boolean updateForReceivedMessage(IMMessage message){
		boolean saveDb = false;
		if (message != null) {
			if (message.isSaveDb()){
				boolean updateLastMsg = false;
				if (!message.isRead()){
					// 处理通知类型消息
					if ("box/xml".equals(message.getContentType()) && !TextUtils.isEmpty(message.getReplaceId())){
						saveDb = true;
						updateLastMsg = true;
					}else{
						mBean.addUnreadCount(1);
						saveDb = true;
					}
				}else{
					getBean().setReadCursor(message.getMsgId());
					if ((mBean.getUnreadCount()>0) && !message.getConfig().isTimer()){
						// 接收端，返回的已读消息
						updateLastMsg = true;
						saveDb = true;
					}
				}
				if (updateLastMessage(message) || saveDb){
					UpdateConversationAction action = new UpdateConversationAction(this,updateLastMsg);
					DbActionExecutor.INSTANCE.addAction(message.getLocalMsgID(), action);
					Instance.get(ConversationManager.class).triggerChangeList();
				}
			}
			notifyMessageReceived(message);
			return true;
		}
		return false;
	}

    private void notifyMessageReceived(IMMessage message){
        if (message != null) {
            for(IMessageObserver observer:mIMessageObservers){
                observer.onMessageReceived(message);
            }
        }
    }


    public void onMessageRecalled(IMMessage message){
        commonProcessOnMessageRecalled(message);
    }

    public void onMessageFlagUpdate(IMMessage message, int mask, int flags, String payload) {
        if (message != null) {
            for(IMessageObserver observer:mIMessageObservers){
                observer.onMessageFlagChanged(message, mask, flags, payload);
            }
        }
    }

    /**
     * 消息撤回公共调用
     * @param recallMessage
     */
    protected void commonProcessOnMessageRecalled(IMMessage recallMessage){
        Log.d("ConversationImpl", "onMessageRecalled:"+recallMessage.getLocalMsgID() + "," + recallMessage.getRecallFlag());
        if (!recallMessage.isRead()){
            getBean().addUnreadCount(-1);
            UpdateConversationAction action = new UpdateConversationAction(this,false);
            DbActionExecutor.INSTANCE.addAction(recallMessage.getLocalMsgID(), action);
        }
        SaveMessageAction action = new SaveMessageAction(recallMessage);
        DbActionExecutor.INSTANCE.addAction(recallMessage.getLocalMsgID(),action);

        IMMessage latestMessage = mLastMessage.get();
        if(recallMessage.equals(latestMessage)){
            mLastMessage.set(recallMessage);
            Instance.get(ConversationManager.class).triggerChangeList();
        }
		for (IMessageObserver observer : mIMessageObservers) {
			observer.onMessageRecalled(recallMessage);
		}
    }

    /**
     * 此方法将会被继承
     * @param message
     */
    public void onMessageSend(IMMessage message){
        if (message != null&&message.isSaveDb()){
            boolean conversationChanged = updateLastMessage(message);
            if (conversationChanged){
                ConversationDbOperator.saveOrUpdateConversation(this);
                Instance.get(ConversationManager.class).triggerChangeList();
            }
            Log.d("MessageSendOrderControl","onMessageSend:now:"+message.getMsgId()+",status:"+message.getStatus());
            if(message.getStatus() != 1){
                mSendOrderController.sendNext(message);
            }
			for (IMessageObserver observer : mIMessageObservers) {
				observer.onMessageSend(message);
			}
        }
    }

    /**
     * 更新最后一条消息
     */
    private boolean updateLastMessage(IMMessage message){
    	boolean changed = false;
    	if(message != null&&message.isSaveDb()){
        	IMMessage lastMessage = (IMMessage) getConversationLastMessage();
			String msgID = message.getLocalMsgID();
        	if (lastMessage == null) { // 最后一条消息为空(第一条消息)
				resetLastMsg(message);
				changed = true;
        	} else if (msgID.equals(lastMessage.getLocalMsgID())){
				resetLastMsg(message);
				changed = true;
            }else{
        		if (message.getTime() > lastMessage.getTime()) {
					resetLastMsg(message);
            		changed = true;
            	}
        	}
        }
    	return changed;
    }

	/**
	 * 重置最新消息
	 * @param message
	 */
	protected void resetLastMsg(IMMessage message){
    	if (message == null) {
            mLastMessage.set(null);
        } else if (message.isSaveDb()) {
			IMMessage oldLastMsg = mLastMessage.get();
			if (oldLastMsg == null || oldLastMsg.getTime() <= message.getTime()) {
            	mLastMessage.set(message);
            	mBean.setLastMsgTime(message.getTime());
            	mBean.setLastMsgId(message.getLocalMsgID());
			}
        }
	}

    /**
     * 消息删除后的处理
     * @param deletedMessage 被删除的消息
     */
	protected void onMessageDeleted(@NonNull IMMessage deletedMessage, @NonNull IMMessage lastMessage) {
		boolean conversationChanged = false;
		if (mBean.getUnreadCount() > 0 && !deletedMessage.isRead()) {
			// 删除的消息是未读消息，则未读数减一
			mBean.addUnreadCount(-1);
			conversationChanged = true;
		}
		if (deletedMessage.getTime() > lastMessage.getTime()){
			mBean.setLastMsgTime(lastMessage.getTime());
			mBean.setLastMsgId(lastMessage.getLocalMsgID());
			conversationChanged = true;
			Instance.get(ConversationManager.class).triggerChangeList();
		}
		if (conversationChanged) {
			ConversationDbOperator.saveOrUpdateConversation(this);
		}
		notifyMessageDeleted(deletedMessage, null);
	}

	/**
	 * 通知消息删除
	 * @param deletedMessage
	 */
	private void notifyMessageDeleted(IMMessage deletedMessage, String conversationId){
		for (IMessageObserver observer : mIMessageObservers) {
			observer.onMessageDeleted(deletedMessage, conversationId);
		}
	}
	
	private void resetConversationState(String conversationId) {
		markConversationRead();
		mBean.setUnreadCount(0);
		mLastMessage.set(null);
		mBean.setLastMsgId("");
		mBean.setLastMsgTime(0);
		notifyMessageDeleted(null, conversationId);
		ConversationDbOperator.saveOrUpdateConversation(this);
		Instance.get(ConversationManager.class).triggerChangeList();
	}
	
	@Override
	public int getEntityGroupTypeValue(){
		return mBean.getEntityGroupValue();
	}

    public void setEntityGroupId(String entityGroupId){
        mBean.setEntityGroupId(entityGroupId);
    }

    public String getEntityGroupId() {
        return mBean.getEntityGroupId();
    }

	@Override
	public String getChatterURI() {
		return mBean.getContactId();
	}
	
	@Override
	public long getLastMsgTime() {
		return mBean.getLastMsgTime();
	}

	@Override
	public boolean equals(Object o) {
        boolean result = false;
		if (o != null) {
            if (o == this){
                result = true;
            }else if (o instanceof IMConversationImpl){
                result = mBean.equals(((IMConversationImpl) o).getBean());
            }
        }
        return result;
	}

	@Override
	public int hashCode() {
		return mBean == null ? super.hashCode() : mBean.hashCode();
	}

	@Override
	public int compareTo(@NonNull IIMConversation another) {
		long timeA = mBean.getLastMsgTime();
		long timeB = another.getLastMsgTime();
		return timeA < timeB ? 1 : (timeA == timeB ? 0 : -1);
	}

	/**
	 * 删除此会话消息及拓展信息
	 */
	public void deleteAllMessageAndExtraInfo() {
		this.deleteAllMessages();
		UnknownMessagePool.getInstance().abandonMessage(this.getConversationId());
	}

    /**
     * 撤回消息
     * @param message
     */
    @Override
    public boolean recallMessage(IMessage message) {
        if(message != null){
            IMMessage imMessage = (IMMessage)message;
			imMessage.setRecallFlag(1);
            IMCore.instance.getMessageService().recallMessage((ISendMessage) message); //撤回消息
        }
        return false;
    }

    @Override
    public void saveOrUpdateMessage(IMessage message) {
        if (message != null){
            MessageDbOperator.saveOrUpdate((IMMessage)message);
        }
    }

    @Override
	public String toString() {
		return "ConversationImpl:conversationId="+getConversationId()
				+",contactId="+getChatterURI()
				+",entityGroup="+getEntityGroupTypeValue();
	}

	/**
     * 取得本地缓存
     * @return
     */
	public ConversationBean getBean() {
		return mBean;
	}


	public static IIMConversation createInstance(ConversationBean bean){
		if (bean != null){
			int entityType = bean.getEntityGroupValue();
			IConversationCreator creator = Instance.get(ConversationCreatorFactory.class).get(entityType);
			if (creator != null){
				return creator.createConversation(bean);
			}else{
				Logger.e("create conversation","can't find conversation creator for :"+bean);
			}
		}
		return null;
	}

	public Observable<Integer> getUnreadCountObservable(){
		return mBean.getUnreadCountObservable();
	}

    /**
     * 同步消息已读
     * @param cursor
     */
    public void syncReadMessage(long cursor) {
		IMMessage lastMessage = mLastMessage.get();
        if (cursor > mBean.getReadCursor()) {
            mBean.setReadCursor(cursor);
            if (mBean.getUnreadCount() > 0){
            	if (lastMessage != null && lastMessage.getMsgId() <= cursor) {
                    mBean.setUnreadCount(0);
				} else {
					mBean.setUnreadCount(MessageDbOperator.getUnreadMessageCount(mBean.getConversationId(), cursor));
				}
            }
            ConversationDbOperator.saveOrUpdateConversation(this);
        }

		// 更新最后一条消息的已读状态
		if (lastMessage != null && cursor > lastMessage.getMsgId()){
			lastMessage.setRead(true);
		}
    }

	public void resetMessageStatus(IMMessage message) {
		IMMessage lastMessage = mLastMessage.get();
		if (lastMessage != null && lastMessage.equals(message)){
			lastMessage.setStatus(message.getStatus());
			mLastMessage.set(lastMessage);
		}
		if(message.getStatus() != 1){
			mSendOrderController.deleteMessage(message);
		}
	}
	@Override
	public IMMessage getMessageByLocalId(String localMessageId) {
		return MessageDbOperator.getMessageByLocalMsgId(getConversationId(), localMessageId);
	}

	@Override
	public <T extends IBusiness> T getBusiness(Class<T> businessClass) {
		if (businessClass == null){
			return null;
		}
		AbstractConversationBusiness instance = businessInstances.get(businessClass);
		if (instance == null){
			Class<? extends AbstractConversationBusiness> implClass = businessImplClasses.get(businessClass);
			if (implClass != null) {
				instance = (AbstractConversationBusiness) ReflectUtils.createByConstructor(implClass, new Object[]{this});
				businessInstances.put(businessClass, instance);
			}
		}
		return (T) instance;
	}

    public Observable<IMMessage> getLatestMsg() {
        return Observable.create(new Observable.OnSubscribe<IMMessage>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super IMMessage> subscriber) {
                subscriber.onNext((IMMessage) getConversationLastMessage());
                subscriber.onCompleted();
            }
        }).mergeWith(mLastMessage.asObservable());
	}

	@Override
	public void updateMessageFlag(IMessage message, int mask) {
			IMCore.instance.getMessageService().updateMessageFlag((ISendMessage) message, mask);
	}

	@Override
	public Observable<Void> getSendMessageObservable(final IMessage message) {
		return Observable.create(new Observable.OnSubscribe<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                dispatchSend((IMMessage) message);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
		});
	}

	@Override
	public List<IMessage> getMoreMessages(long cursor, int count, Direction direction) {
		List<IMessage> result = new ArrayList<>();
		List<IMMessage> messages;
		if (direction == Direction.OLDER) {
			messages = getEarlierMessages(cursor, count);
		} else {
			messages = getLaterMessages(cursor, count);
		}
		result.addAll(messages);
		return result;
	}

	protected List<IMMessage> getLaterMessages(long cursor, int count){
		return MessageDbOperator.getLaterMessages(getConversationId(), cursor, count);
	}

	protected List<IMMessage> getEarlierMessages(long cursor, int count){
		return  MessageDbOperator.getEarlierMessages(getConversationId(), cursor, count);
	}

	@Override
	public IMessage getConversationLastMessage() {
		if (mLastMessage.get() == null){
			IMMessage localMessage = MessageDbOperator.getLatestMessage(getConversationId());
			resetLastMsg(localMessage);
			return localMessage;
		}
		return mLastMessage.get();
	}

	@Override
	public String getConversationId() {
		return mBean.getConversationId();
	}
}
