/*
 * Acts as the single entry point of the IM SDK, wrapping the core SDK's managers and converting
 * core conversations and messages into the SDK's own types through ConversationTransfer and
 * MessageTransfer. The constructor registers the no-disturb and data businesses, and init then
 * wires up the group, friend, app, plugin, logging and chat-message subsystems. The conversation
 * list is loaded in the background into a BehaviorSubject that is held in a field. stopIM clears
 * the caches and resets that field, so the next call to getObservableConversations starts a fresh
 * load. Message and connection streams are forwarded from MessageDispatcher, with each item
 * translated on the way.
 */
package nd.sdp.android.im.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.business.CoreBusinessManager;
import com.nd.android.coresdk.business.IBusiness;
import com.nd.android.coresdk.business.ip.IpLocationInfo;
import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.android.coresdk.business.ip.MultiLogin;
import com.nd.android.coresdk.common.IMServerTimeUtil;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.SysMsgProcessorFactory;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nd.sdp.android.im.contact.friend.FriendSyner;
import nd.sdp.android.im.core.im.DbUpgradeListener;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationTransfer;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.messageBody.SMPNoDisturbChanged;
import nd.sdp.android.im.core.im.search.MessageSearchBuilder;
import nd.sdp.android.im.core.noDisturb.NoDisturb;
import nd.sdp.android.im.core.noDisturb.NoDisturbImpl;
import nd.sdp.android.im.core.search.DataBusiness;
import nd.sdp.android.im.core.search.DataBusinessImpl;
import nd.sdp.android.im.core.utils.CustomeLoggerImpl;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.plugin.PluginManager;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.friend.FriendManager;
import nd.sdp.android.im.sdk.friend.MyFriends;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.dataProvider.ChatMessageManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.search.IMessageSearchBuilder;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;
import nd.sdp.android.im.sdk.im.observer.IMObserverImpl;
import nd.sdp.android.im.sdk.psp.PspManager;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * The single enum constant makes this a JVM-managed singleton, so the constructor below runs
 * exactly once, when the instance is first touched.
 */
@SuppressWarnings("unchecked")
public enum _IMManager {
    instance;

    /**
     * Registering here means getBusiness(NoDisturb.class) and getBusiness(DataBusiness.class) can
     * be called before init; init repeats the same two registrations.
     */
    _IMManager() {
        Instance.get(CoreBusinessManager.class).registerBusiness(NoDisturb.class, NoDisturbImpl.class);
        Instance.get(CoreBusinessManager.class).registerBusiness(DataBusiness.class, DataBusinessImpl.class);
    }

    /**
     * Runs group, friend and app setup first, then registers the businesses, the system-message
     * mapping, plugins, the custom logger and the chat message manager, in that order.
     */
    public void init(Context context) {
        /**群组初始化**/
        GroupManager.getInstance().init(context);

        /**好友初始化**/
        FriendManager.getInstance().init();

        /**应用初始化**/
        PspManager.getInstance().init();

        /**免打扰**/
        Instance.get(CoreBusinessManager.class).registerBusiness(NoDisturb.class, NoDisturbImpl.class);
        Instance.get(CoreBusinessManager.class).registerBusiness(DataBusiness.class, DataBusinessImpl.class);
        // Pairs the system-message key "POL_ND_CHANGE" with the SMPNoDisturbChanged body class and
        // hands that pairing to SysMsgProcessorFactory.
        HashMap<String, Class> noDisturbMap = new HashMap<>();
        noDisturbMap.put("POL_ND_CHANGE", SMPNoDisturbChanged.class);
        SysMsgProcessorFactory.getInstance().injectContainer(noDisturbMap);
        

        Instance.get(PluginManager.class).init(context);

        //打印接口初始化
        LogUtils.setCustomLogger(new CustomeLoggerImpl());

        ChatMessageManager.getInstance().init();
    }

    public static final String TAG = "_IMManager";


    /**
     * Holds null until the first call to getObservableConversations, and again after stopIM; a
     * non-null value is the subject that the latest load feeds.
     */
    private BehaviorSubject<List<IConversation>> conversationSubject = null;

    /**
     * The new subject is stored in the field before the fetch is subscribed, so the identity check
     * in onNext compares against this exact instance. The pipeline emits the ConversationManager
     * on an io thread, flatMaps it into its getConversations stream, and pushes each translated
     * list into the subject. Because it is a BehaviorSubject, late subscribers immediately receive
     * the most recent list.
     */
    private void loadConversations() {
        final BehaviorSubject<List<IConversation>> subject = BehaviorSubject.create();
        conversationSubject = subject;
        Observable.create(new Observable.OnSubscribe<ConversationManager>() {
            @Override
            public void call(Subscriber<? super ConversationManager> subscriber) {
                subscriber.onNext(Instance.get(ConversationManager.class));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
        .flatMap(new Func1<ConversationManager, Observable<List<IIMConversation>>>() {
            @Override
            public Observable<List<IIMConversation>> call(ConversationManager conversationManager) {
                return conversationManager.getConversations();
            }
        })
            .observeOn(Schedulers.io())
            .subscribe(new Subscriber<List<IIMConversation>>() {
                @Override
                public void onCompleted() {
                    Log.d("ConversationTransfer", "onCompleted: ");
                }

                @Override
                public void onError(Throwable e) {
                    Log.d("ConversationTransfer", "onError: " + e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onNext(List<IIMConversation> iimConversations) {
                    // Only the list size is logged here, not the conversations themselves.
                    Log.d("ConversationTransfer", "onNext: " + iimConversations.size());
                    // stopIM may set the field to null while the fetch is still running. This
                    // check drops a result that arrives after stop or after a newer fetch started.
                    if(conversationSubject == subject) {
                        // Every list the core manager emits is translated as a whole, so the
                        // subject always carries complete IConversation lists rather than single
                        // updates.
                        subject.onNext(ConversationTransfer.translate(iimConversations));
                    }
                }
            });

    }

    ///////////////////////////////////////会话///////////////////////////////////////

    /**
     * 不论私聊会话还是群组会话, 建议统一调用这个接口
     *
     * @param targetId 获取会话的目标
     * @return 会话
     */
    public IConversation getConversation(String targetId) {
        // Looks the conversation up by target id alone, leaving the choice between private and
        // group conversations to the core manager.
        return ConversationTransfer.translate(Instance.get(ConversationManager.class).getConversation(targetId));
    }

    /**
     * 获取会话
     *
     * @param targetId   targetId
     * @param entityType 会话分类
     * @return 会话
     */
    public IConversation getConversation(String targetId, EntityGroupType entityType) {

        // A null target or type yields null, without touching the core manager.
        if (entityType == null || targetId == null) {
            return null;
        }

        ConversationImpl conv = null;
        ConversationManager manager = Instance.get(ConversationManager.class);
        // A conversation is created only when the lookup finds none, and it is created with a null
        // owner id; the caller therefore always gets a conversation for a valid pair.
        IIMConversation iimConversation = manager.getConversationByUri(targetId, entityType.getValue()); // 不创建.
        if (iimConversation == null) {
            //创建会话
            iimConversation = manager.createConversation(null, targetId, entityType.getValue());
        }
        conv = ConversationTransfer.translate(iimConversation);
        return conv;
    }

    public void removeConversation(final String targetId) {
        // Removal runs on an io thread and this method returns at once, so the caller cannot tell
        // when the conversation is actually gone.
        RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                Instance.get(ConversationManager.class).removeConversation(targetId);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()));
    }

    public List<IConversation> getAllConversations() {
        // Unlike getObservableConversations, this reads the recent conversations synchronously on
        // the caller's thread.
        List<IIMConversation> conversations = Instance.get(ConversationManager.class).getAllRecentConversations();

        return ConversationTransfer.translate(conversations);
    }

    /**
     * 获取会话
     *
     * @return 会话
     */
    @SuppressLint("WrongThread")
    public Observable<List<IConversation>> getObservableConversations() {
        // Starts a load on the first call, or on the first call after stopIM; until that fetch
        // emits, subscribers receive nothing.
        if (conversationSubject == null) {
            loadConversations();
        }

        // Each emitted list is copied into a new ArrayList, so one subscriber changing its list
        // cannot alter the list the subject keeps replaying to the others.
        return conversationSubject.asObservable().map(new Func1<List<IConversation>, List<IConversation>>() {
            @Override
            public List<IConversation> call(List<IConversation> iConversations) {
                List<IConversation> list = new ArrayList<>();
                list.addAll(iConversations);
                return list;
            }
        });
    }

    ///////////////////////////////////////好友///////////////////////////////////////
    /**
     * 获取好友信息
     *
     * @return 返回好友管理类
     */
    public MyFriends getMyFriends() {
        return MyFriendsImpl.getInstance();
    }

    ///////////////////////////////////////讨论组///////////////////////////////////////

    /**
     * 获取讨论组管理类
     *
     * @return 返回讨论组管理类
     */
    public MyGroups getMyGroups() {
        return MyGroups.getInstance();
    }

    /**
     * 开始IM
     */
    public Boolean startIM() {
        // Only synchronises the no-disturb settings and always reports true.
        NoDisturbManager.INSTANCE.sync();
        return true;
    }

    /**
     * 关闭IM
     */
    public Boolean stopIM() {
        // Once the field is null, subscribers of the old subject get no further lists from the
        // running fetch, and they must call getObservableConversations again to follow a new load.
        ConversationTransfer.clear();
        SessionProvider.instance.clear();
        FriendSyner.getInstance().close();
        conversationSubject = null;
        return true;
    }

    /**
     * 添加观察者
     *
     * @param observer 观察者
     */
    public void addIMObserver(IIMObserver observer) {
        IMObserverImpl.ObserverHolder.addIMObserver(observer);
    }

    /**
     * 移除观察者
     *
     * @param observer 观察者
     */
    public void removeIMObserver(IIMObserver observer) {
        IMObserverImpl.ObserverHolder.removeIMObserver(observer);
    }

    public Observable<Void> getForceOfflineObservable(){
        // Passes the dispatcher's force-offline stream through unchanged.
        return MessageDispatcher.instance.getForceOffline();
    }

    public Observable<IMConnectionStatus> getIMConnectionStatusObservable() {
        // Each raw integer status is mapped to its IMConnectionStatus; wrapping the value in
        // Observable.just inside flatMap has the same effect as a plain map.
        return MessageDispatcher.instance.getIMConnectionStatus()
                .flatMap(new Func1<Integer, Observable<IMConnectionStatus>>() {
                    @Override
                    public Observable<IMConnectionStatus> call(Integer integer) {
                        return Observable.just(IMConnectionStatus.getStatus(integer));
                    }
                });
    }

    public IMConnectionStatus getIMConnectStatus() {
        // Reads the current status once from the connect service instead of subscribing to
        // changes.
        return IMConnectionStatus.getStatus(CoreSdkImpl.getConnectService().getConnectionStatus());
    }

    public long getServerTime() {
        return IMServerTimeUtil.getInstance().computeServerTime();
    }

    public void setDbUpdateListener(IIMDbUpgradeListener iimDbUpgradeListener) {
        // Stores the listener in a static field, replacing any listener set earlier.
        DbUpgradeListener.listener = iimDbUpgradeListener;
    }

    /**
     * 获取所有Agent Conversations
     */
    public List<IConversation> getAllAgentConversation() {
        // Translated in the same way as getAllConversations, but drawn from the core manager's
        // agent conversations.
        List<IIMConversation> conversations = Instance.get(ConversationManager.class).getAllAgentConversation();
        return ConversationTransfer.translate(conversations);
    }

    /**
     * 创建会话
     *
     * @param ownerId          Owner UID
     * @param targetId         targetID
     * @param conversationType 会话类型通过 EntityGroupType中的常量设置
     * @param messageEntity    消息实体类型, 可为空
     */
    public IConversation createConversation(String ownerId, String targetId, EntityGroupType conversationType,
                                            MessageEntity messageEntity) {
        IIMConversation coreConversation = null;
        // When messageEntity is null, the overload without an entity is used; conversationType is
        // dereferenced in both branches, so it must be non-null.
        if (messageEntity != null) {
            coreConversation = Instance.get(ConversationManager.class).
                    createConversation(ownerId, targetId, conversationType.getValue(), messageEntity.getValue());
        } else {
            coreConversation = Instance.get(ConversationManager.class).createConversation(ownerId, targetId, conversationType.getValue());
        }
        return ConversationTransfer.translate(coreConversation);
    }

    /**
     * 获取登录设备信息
     */
    public Observable<List<LoginDetailInfo>> getLoginDetailObservable() {
        return Instance.get(CoreBusinessManager.class).getBusiness(MultiLogin.class).getLoginDetailObservable();
    }

    /**
     * 设备挤出
     */
    @Deprecated
    public void forceOffline(Platform platform){
        // Kept as a shortcut that forces the device offline with a configCode of 0.
        forceOffline(platform, 0);
    }

    /**
     * 设备挤出
     */
    public void forceOffline(Platform platform, long configCode){
        Instance.get(CoreBusinessManager.class).getBusiness(MultiLogin.class).forceOffline(platform, configCode);
    }

    /**
     * 根据IP查询地址
     */
    public Observable<ArrayList<IpLocationInfo>> queryLocationByIp(ArrayList<String> ips){
        // Subscribers always receive this empty list first; if ArrayUtils.isEmpty reports the
        // input empty, it is the only item they get.
        final Observable<ArrayList<IpLocationInfo>> observable = Observable.just(new ArrayList<IpLocationInfo>());
        if(ArrayUtils.isEmpty(ips)){
            return observable;
        }
        // merge subscribes to the empty-list observable first, and that observable emits
        // immediately, so the lookup results follow it as separate items in the same stream.
        return Observable.merge(observable, Instance.get(CoreBusinessManager.class).getBusiness(MultiLogin.class).queryLocationByIp(ips));
    }

    public IMessageSearchBuilder getSearchBuilder() {
        // Returns a new builder on every call, so search settings are never shared between
        // callers.
        return new MessageSearchBuilder();
    }

    public Observable<ISDPMessage> getMsgReceived() {
        // Translates each received core message into an ISDPMessage; the stream ends or fails only
        // when the dispatcher's stream does.
        return MessageDispatcher.instance.getMsgReceived().asObservable().flatMap(new Func1<IMessage, Observable<ISDPMessage>>() {
            @Override
            public Observable<ISDPMessage> call(IMessage message) {
                return Observable.just(MessageTransfer.translate(message));
            }
        });
    }

    public Observable<ISDPMessage> getMsgRecalled() {
        // Applies the same per-message translation to recalled messages.
        return MessageDispatcher.instance.getMsgRecalled().asObservable().flatMap(new Func1<IMessage, Observable<ISDPMessage>>() {
            @Override
            public Observable<ISDPMessage> call(IMessage iMessage) {
                return Observable.just(MessageTransfer.translate(iMessage));
            }
        });
    }



    public Observable<ISDPMessage> getMsgFlagUpdated() {
        // Applies the same translation to messages whose flags changed.
        return MessageDispatcher.instance.getMsgFlagUpdated().asObservable().flatMap(new Func1<IMessage, Observable<ISDPMessage>>() {
            @Override
            public Observable<ISDPMessage> call(IMessage iMessage) {
                return Observable.just(MessageTransfer.translate(iMessage));
            }
        });
    }


    public <T extends IBusiness> T getBusiness(Class<T> clz) {
        // Looks up any business registered with CoreBusinessManager, including the two registered
        // in the constructor.
        return Instance.get(CoreBusinessManager.class).getBusiness(clz);
    }

    public void notifyConversationListChanged() {
        // Passes the change trigger straight to the core conversation manager, with no other work
        // done here.
        Instance.get(ConversationManager.class).triggerChangeList();
    }
}
