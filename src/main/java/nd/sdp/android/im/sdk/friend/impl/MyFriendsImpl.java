/*
 * A single shared object implements the MyFriends interface for friends, friend requests,
 * blacklist, friend groups and concerns. Each call goes to a lazily created FriendModule,
 * BlackListModule or ConcernModule, or to FriendDaoManager, and on success may tell the registered
 * observers. initFriends hands the three modules to FriendSyner and registers this object as its
 * listener; the syncer's onInit* callbacks then reach the observer lists. notify* methods loop
 * over a Vector on the caller's thread. dispatch* methods instead emit that Vector through RxJava,
 * drop nulls, and call observers on the Android main thread, sending any failure to errorHandler.
 */
package nd.sdp.android.im.sdk.friend.impl;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Vector;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.FriendSyner;
import nd.sdp.android.im.contact.friend.IFriendAction;
import nd.sdp.android.im.contact.friend.db.FriendDbOperator;
import nd.sdp.android.im.contact.friend.http.FriendDaoManager;
import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.friend.model.ResultGetFriends;
import nd.sdp.android.im.contact.friend.module.BlackListModule;
import nd.sdp.android.im.contact.friend.module.ConcernModule;
import nd.sdp.android.im.contact.friend.module.FriendModule;
import nd.sdp.android.im.sdk.FriendCacheManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.IBlackListChangedObserver;
import nd.sdp.android.im.sdk.friend.IFriendChangedObserver;
import nd.sdp.android.im.sdk.friend.IFriendGroupChangedObserver;
import nd.sdp.android.im.sdk.friend.IFriendRequestChangedObserver;
import nd.sdp.android.im.sdk.friend.MyFriends;
import nd.sdp.android.im.sdk.im.concern.IConcernObserver;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 好友模块对外接口实现类。
 * 该类是好友模块产品外露SDK接口的实现类。
 * 所有外露SDK的接口都应该实现并在此处有调用。它将调用好友模块的各Module内进行数据获取和处理。
 * 请注意考虑线程安全问题。
 */
public class MyFriendsImpl implements FriendSyner.OnSynListener, IFriendAction, MyFriends {

    /**
     * 好友变化观察者
     */
    private Vector<IFriendChangedObserver> friendObservers;

    /**
     * 封装了与黑名单相关的Module
     * @see BlackListModule
     */
    private BlackListModule blackListModule;

    /**
     * 关注模块
     * @see ConcernModule
     */
    private ConcernModule concernModule;

    /**
     * 黑名单观察者
     */
    private Vector<IBlackListChangedObserver> blackListObservers;

    /**
     * 好友组观察者
     */
    private Vector<IFriendGroupChangedObserver> friendGroupObservers;

    /**
     * 好友申请观察者
     */
    private Vector<IFriendRequestChangedObserver> friendRequestObservers;

    /**
     * 关注列表的观察者
     */
    private Vector<IConcernObserver> concernObservers;

    /**
     * 封装了与好友相关的Module
     * @see FriendModule
     */
    private FriendModule friendModule;

    /**
     * 单例
     */
    private static volatile MyFriendsImpl instance = null;

    /**
     * Double-checked locking on the class object; because the field is volatile, a thread that
     * sees a non-null instance also sees its constructor's work, and at most one instance is
     * built.
     */
    public static MyFriendsImpl getInstance() {
        if (instance == null) {
            synchronized (MyFriendsImpl.class){
                if (instance == null) {
                    instance = new MyFriendsImpl();
                }
            }
        }
        return instance;
    }

    /**
     * All five observer Vectors are created here, before any add or remove call can reach them, so
     * those methods never see a null list.
     */
    private MyFriendsImpl(){
        friendObservers = new Vector<>();
        blackListObservers = new Vector<>();
        friendGroupObservers = new Vector<>();
        friendRequestObservers = new Vector<>();

        concernObservers = new Vector<>();

        initDefaults();
        // Boolean.FALSE unboxes to false, so this branch never runs and only references the Hack
        // class; the same pattern recurs in the anonymous classes below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Vector methods are synchronized, so observers may be added from any thread; nothing checks
     * for duplicates, and an observer added twice is notified twice.
     */
    @Override
    public void addFriendChangedObserver(IFriendChangedObserver o) {
        friendObservers.add(o);
    }

    @Override
    public void removeFriendChangedObserver(IFriendChangedObserver o) {
        // Vector.remove drops only the first matching entry, so an observer registered twice needs
        // two removals.
        friendObservers.remove(o);
    }

    @Override
    public void addBlackListChangedObserver(IBlackListChangedObserver o) {
        blackListObservers.add(o);
    }

    @Override
    public void removeBlackListChangedObserver(IBlackListChangedObserver o) {
        blackListObservers.remove(o);
    }

    @Override
    public void addFriendGroupChangedObserver(IFriendGroupChangedObserver o) {
        friendGroupObservers.add(o);
    }

    @Override
    public void removeFriendGroupChangedObserver(IFriendGroupChangedObserver o) {
        friendGroupObservers.remove(o);
    }

    @Override
    public void addFriendRequestChangedObserver(IFriendRequestChangedObserver o) {
        friendRequestObservers.add(o);
    }

    @Override
    public void removeFriendRequestChangedObserver(IFriendRequestChangedObserver o) {
        friendRequestObservers.remove(o);
    }

    @Override
    public void addConcernObserver(IConcernObserver o) {
        concernObservers.add(o);
    }

    @Override
    public void removeConcernObserver(IConcernObserver o) {
        concernObservers.remove(o);
    }

    /**
     * The server deletion runs first, and the local module only forgets the request when it
     * returns true; a DaoException propagates before any local change.
     */
    @Override
    public boolean deleteFriendRequest(String fromUri) throws DaoException {
        boolean b = FriendDaoManager.deleteFriendRequest(fromUri);
        if (b) {
            getFriendModule().onDeleteFriendRequest(fromUri);
        }
        return b;
    }

    @Override
    public boolean addFriend(FriendRequest friendRequest) throws DaoException {
        // Passes the friend_without_approval marker as the extend argument for the module's add
        // call.
        String[] extend = {"friend_without_approval"};
        return getFriendModule().addFriend(friendRequest, extend);
    }

    @Override
    public boolean removeFriend(String fromUri) throws DaoException {
        boolean success = false;
        // Observers and FriendCacheManager hear about the removal only when the module reports
        // success; a false result leaves both untouched.
        if (getFriendModule().removeFriend(fromUri)) {
            notifyRemoveFriend(fromUri);
            success = true;
        }
        return success;
    }

    @Override
    public boolean acceptFriend(String fromUri, long timeStamp) throws DaoException {
        // Order matters: the server approval runs first, so if it throws, neither the local friend
        // nor the request state changes. Once it succeeds, the method returns true whatever the
        // later local steps find.
        approveFriendRequest(fromUri, timeStamp, true);
        getFriendModule().onAddFriend(fromUri);
        FriendRequest friendRequest = getFriendModule().getFriendRequest(fromUri);
        if (friendRequest != null) {
            // State 0 matches the approval code 0 that approveFriendRequest sends for an accepted
            // request.
            friendRequest.state = 0;
            getFriendModule().updateFriendRequest(friendRequest);
        }
        return true;
    }

    @Override
    public boolean rejectFriend(String fromUri) throws DaoException {
        // A rejection sends timestamp 0 and approval code 1, then marks the stored request with
        // the matching state 1; no observer is notified.
        approveFriendRequest(fromUri, 0, false);
        FriendRequest friendRequest = getFriendModule().getFriendRequest(fromUri);
        if (friendRequest != null) {
            friendRequest.state = 1;
            getFriendModule().updateFriendRequest(friendRequest);

        }
        return true;
    }

    @Override
    public boolean removeFriendRequest(String fromUri) throws DaoException {
        // Returns true whatever the module does; only a thrown DaoException signals failure.
        getFriendModule().removeFriendRequest(fromUri);
        return true;
    }

    @Override
    public List<FriendRequest> getLocalFriendRequestListByPage(int startOffset, int num) {
        // Only a negative offset is rejected; an offset of 0 passes.
        if (startOffset < 0) {
            throw new IllegalArgumentException(" start offset must >0");
        }
        // The conditional yields num in both branches, so a num of -1 reaches the request store
        // unchanged.
        return FriendFactory.getFriendRequestDbOperator(IMSDKGlobalVariable.getContext()).get(startOffset, num == -1 ? -1 : num);
    }

    @Override
    public void approveFriendRequest(String friendUri, long timeStamp, boolean approved) throws DaoException {
        // Maps the flag to the code stored by accept and reject: approved gives 0, rejected gives
        // 1.
        FriendDaoManager.approvalAddFriendRequest(friendUri, timeStamp, approved ? 0 : 1);
    }

    @Override
    public boolean addBlackList(String uri) throws DaoException {
        boolean success = false;
        // Observers are told only on success, and asynchronously: this method returns before any
        // observer runs on the main thread.
        if (getBlackListModule().addBlackList(uri)) {
            dispatchAddBlackList(uri);
            success = true;
        }
        return success;
    }

    @Override
    public boolean removeBlackList(String uri) throws DaoException {
        boolean success = false;
        if (getBlackListModule().removeBlackList(uri)) {
            dispatchRemoveBlackList(uri);
            success = true;
        }
        return success;
    }

    @Override
    public FriendGroup createFriendGroup(String groupName) throws DaoException {
        // A null group skips notification. The call goes to this class's own onAddFriendGroup,
        // whose body is empty; notifyAddFriendGroup is the method that reaches group observers.
        FriendGroup friendGroup = getFriendModule().createFriendGroup(groupName);
        if (friendGroup != null) {
            onAddFriendGroup(friendGroup);
        }
        return friendGroup;
    }

    @Override
    public void deleteFriendGroup(long groupId) throws DaoException {
        // The follow-up call is skipped only if the delete throws; it goes to this class's empty
        // onRemoveFriendGroup override, not to notifyRemoveFriendGroup.
        getFriendModule().deleteFriendGroup(groupId);
        onRemoveFriendGroup(groupId);
    }

    @Override
    public List<FriendGroup> getFriendGroupList() throws Exception {
        return getFriendModule().getFriendGroupList();
    }

    @Override
    public ResultGetFriends getFriendListByPage(long groupId, int startOffset, int num) {
        if (startOffset < 0) {
            throw new IllegalArgumentException(" start offset must >0");
        }
        FriendDbOperator friendDbOperator = FriendFactory.getFriendDbOperator(IMSDKGlobalVariable.getContext());
        // A num of -1 returns the whole group from the friend store and ignores startOffset. For
        // example, (groupId, 20, -1) reads every friend in the group, while (groupId, 20, 10) asks
        // for ten starting at offset 20.
        return num == -1 ? friendDbOperator.get(groupId) : friendDbOperator.get(groupId, startOffset, num);
    }

    @Override
    public List<String> getBlackListByPage(int offset, int pageSize) {
        return getBlackListModule().getBlackListByPage(offset, pageSize);
    }

    @Override
    public String getConversationId(String uri) {
        // Looks the friend up through the module and returns null when no friend has that uri,
        // rather than failing.
        Friend f = getFriendModule().getFriendById(uri);
        return (f != null) ? f.getConvId() : null;
    }

    @Override
    public String getUri(String convId) {
        // Reverse of getConversationId: finds the friend by conversation id and returns its user
        // id, or null when none matches.
        Friend f = getFriendModule().getFriendByConvId(convId);
        return (f != null) ? f.getUserId() : null;
    }

    @Override
    public List<FriendRequest> getFriendRequestListByPage(String flag, int offset, int num) {
        return getFriendModule().getFriendRequestListByPage(flag, offset, num);
    }

    @Override
    public List<FriendRequest> getAllFriendRequestListLocal() {
        return getFriendModule().getAllFriendRequestLocal();
    }

    private void initDefaults() {

    }

    /**
     * 如下是内部接口的定义。
     */

    /**
     * 初始化contact的sdk
     *
     */
    public void initFriends() {
        // 启动同步控制器
        MyFriendsImpl.getInstance().startSync();
    }

    /**
     * 设置好友策略
     *
     * @param provider 好友策略的组织ID提供者
     */
    public void initFriendPolicy(final MyFriends.IFriendPolicyOrgIdProvider provider) {
        // Runs the module's policy setup on an io thread, so this method returns before the policy
        // is set. The source completes without emitting, so the empty onNext action below never
        // runs. Any exception goes through onError to errorHandler.
        Observable.create(new Observable.OnSubscribe<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    getFriendModule().initFriendPolicy(provider);
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    subscriber.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Void aVoid) {

            }
        }, errorHandler);
    }


    /**
     * 启动同步控制器
     */
    private void startSync() {
        // The syncer receives the modules, then this object as listener, and only then update(),
        // so any callback that update triggers already reaches this object.
        FriendSyner.getInstance().init(getFriendModule(), getBlackListModule(), getConcernModule());
        FriendSyner.getInstance().setListener(this);

        FriendSyner.getInstance().update();
    }

    /**
     *
     * @return 好友信息管理类
     */
    public FriendModule getFriendModule() {
        // Lazy creation under the instance's monitor, which the blacklist and concern getters
        // share, so each module is built at most once per instance.
        if (friendModule == null) {
            synchronized (this) {
                if (friendModule == null) {
                    friendModule = new FriendModule();
                }
            }
        }
        return friendModule;
    }

    private void notifyFriendRequestInit() {
        // Runs on the caller's thread. An observer that adds or removes an observer during this
        // loop makes the Vector iterator throw ConcurrentModificationException. The other
        // loop-style notify methods behave the same way.
        for (IFriendRequestChangedObserver o : friendRequestObservers) {
            o.onInitFriendRequest();
        }
    }

    public void notifyFriendRequestReceive(FriendRequest fr) {
        for (IFriendRequestChangedObserver o : friendRequestObservers) {
            o.onReceiveFriendRequest(fr);
        }
    }

    public void notifyFriendRequestStateChanged(FriendRequest fr){
        for (IFriendRequestChangedObserver o : friendRequestObservers) {
            o.onFriendRequestStateChanged(fr);
        }
    }

    public void notifyFriendRequestRemove(String fromUri) {
        for (IFriendRequestChangedObserver o : friendRequestObservers) {
            o.onRemoveFriendRequest(fromUri);
        }
    }

    private void notifyFriendDataInit() {
        // The cache is updated before any observer runs, so an observer that reads
        // FriendCacheManager during the callback sees the new data.
        FriendCacheManager.getInstance().onFriendDataInit();
        for (IFriendChangedObserver o : friendObservers) {
            o.onFriendDataInit();
        }
    }

    public void notifyAddFriend(Friend f) {
        FriendCacheManager.getInstance().onAddFriend(f);
        for (IFriendChangedObserver o : friendObservers) {
            o.onAddFriend(f);
        }
    }

    public void notifyRemoveFriend(final String userId) {
        // The cache changes at once on this thread, but observers hear about it later on the main
        // thread, so for a moment the two can disagree.
        FriendCacheManager.getInstance().onRemoveFriend(userId);
        dispatchFriendChange(new Action1<IFriendChangedObserver>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(IFriendChangedObserver o) {
                o.onRemoveFriend(userId);
            }
        });
    }

    public void notifyEditFriend(Friend f) {
        FriendCacheManager.getInstance().onFriendInfoChanged(f);
        for (IFriendChangedObserver o : friendObservers) {
            o.onFriendInfoChanged(f);
        }
    }

    /**
     * 在主线程上通知所有非空的好友变化观察者。
     *
     * @param action 要做的事情
     */

    private void dispatchFriendChange(Action1<IFriendChangedObserver> action) {
        // Observable.from walks the Vector on an io thread when subscribed, and the filter drops
        // null entries. Each action is then delivered on the main thread. An exception thrown by
        // one observer goes to errorHandler and ends delivery for the observers after it.
        Observable.from(friendObservers).filter(new Func1<IFriendChangedObserver, Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean call(IFriendChangedObserver o) {
                return o != null;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, errorHandler);
    }

    /**
     * The syncer listener callbacks from here to onEditFriend have empty bodies, so these events
     * reach no observer through this object.
     */
    @Override
    public void onAddFriend(String conversationId) {

    }

    @Override
    public void onReceiveFriendRequest(FriendRequest fr) {

    }

    @Override
    public void onFriendRequestStateChanged(FriendRequest fr) {

    }

    @Override
    public void onFriendRequestRemove(String fromUri) {

    }

    @Override
    public void onAddFriend(Friend f) {

    }

    @Override
    public void onRemoveFriend(String userId) {

    }

    @Override
    public void onEditFriend(Friend f) {

    }

    /**
     * SDK内部接口实现结束
     */

    /**
     *
     * @return 黑名单相关Module。
     */
    public BlackListModule getBlackListModule() {
        // Same lazy, locked creation as getFriendModule, sharing the same monitor.
        if (blackListModule == null) {
            synchronized (this) {
                if (blackListModule == null) {
                    blackListModule = new BlackListModule();
                }
            }
        }
        return blackListModule;
    }

    /**
     * 关注模块
     * @return 关注相关Module
     */
    public ConcernModule getConcernModule(){
        // Third lazy module getter, locking on the same instance monitor as the friend and
        // blacklist getters.
        if (concernModule == null){
            synchronized (this){
                if (concernModule == null){
                    concernModule = new ConcernModule();
                }
            }
        }
        return concernModule;
    }

    /**
     * Synchronous loop on the calling thread, unlike the main-thread dispatch used for adding to
     * and removing from the blacklist.
     */
    private void notifyBlackListInit() {
        for (IBlackListChangedObserver o : blackListObservers) {
            o.onInited();
        }
    }

    public void notifyAddBlackList(String uri) {
        for (IBlackListChangedObserver o : blackListObservers) {
            o.onAddBlackList(uri);
        }
    }

    public void notifyRemoveBlackList(String uri) {
        for (IBlackListChangedObserver o : blackListObservers) {
            o.onRemoveBlackList(uri);
        }
    }

    /**
     * Captures uri in the action so that each non-null blacklist observer later receives it on the
     * main thread.
     */
    private void dispatchAddBlackList(final String uri) {
        dispatchBlackListChange(new Action1<IBlackListChangedObserver>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(IBlackListChangedObserver o) {
                o.onAddBlackList(uri);
            }
        });
    }

    private void dispatchRemoveBlackList(final String uri) {
        dispatchBlackListChange(new Action1<IBlackListChangedObserver>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(IBlackListChangedObserver o) {
                o.onRemoveBlackList(uri);
            }
        });
    }

    // 在主线程上通知所有非空的黑名单观察者
    private void dispatchBlackListChange(Action1<IBlackListChangedObserver> action) {
        // The observer list is read on an io thread when subscribed, so an observer added right
        // after this call may or may not be included.
        Observable.from(blackListObservers).filter(new Func1<IBlackListChangedObserver, Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean call(IBlackListChangedObserver o) {
                return o != null;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, errorHandler);
    }


    /**
     * Both blacklist callbacks from the syncer are empty; only addBlackList and removeBlackList
     * here dispatch to observers.
     */
    @Override
    public void onAddBlacklist(String uri) {

    }

    @Override
    public void onRemoveBlacklist(String uri) {

    }

    @Override
    public boolean isInBlackList(String uri) {
        return getBlackListModule().isInBlackList(uri);
    }

    @Override
    public boolean isMyFriend(String friendUri) {
        return getFriendModule().isMyFriend(friendUri);
    }

    @Override
    public Friend getFriendLocal(String uri) {
        return getFriendModule().getFriendById(uri);
    }

    @Override
    public int getAddFriendPolicy() {
        return getFriendModule().getAddFriendPolicy();
    }

    /**
     * Deprecated passthrough to the module's organization id.
     */
    @Override
    @Deprecated
    public long getOrgId() {
        return getFriendModule().getOrgId();
    }

    /**
     * 通知观察者添加了关注
     * @param concern 新增的关注
     */
    public void notifyAddConcern(Concern concern){
        // Synchronous delivery on the caller's thread; by contrast, the concern init event goes
        // through the main-thread dispatcher.
        for (IConcernObserver o : concernObservers){
            o.onAddConcern(concern);
        }
    }

    /**
     * 通知观察者删除了关注
     * @param concernUri 被删除关注的用户
     */
    public void notifyDeleteConcern(String concernUri){
        for (IConcernObserver o : concernObservers){
            o.onDeleteConcern(concernUri);
        }
    }

    /**
     * Used only by onInitConcern; it has the same io-read, null-filter and main-thread delivery as
     * the other dispatchers.
     */
    private void dispatchConcernChange(Action1<IConcernObserver> action) {
        Observable.from(concernObservers).filter(new Func1<IConcernObserver, Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean call(IConcernObserver o) {
                return o != null;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, errorHandler);
    }

    @Override
    public Concern addConcern(final String userId) throws DaoException {
        Concern cn = null;
        // The module's call comes first; a non-null result is passed to saveConcernDbOnNotExist
        // for local storage, while null skips the store and is returned to the caller.
        cn = getConcernModule().addConcern(userId);
        if (null != cn) {
            getConcernModule().saveConcernDbOnNotExist(cn);
        }
        return cn;
    }

    @Override
    public boolean removeConcern(String userId) throws DaoException {
        boolean ret = false;
        // The local record is removed only after the module reports true; a thrown DaoException
        // leaves it in place.
        ret = getConcernModule().deleteConcern(userId);
        if (ret) {
            getConcernModule().removeConcernDb(userId);
        }
        return ret;
    }

    @Override
    public List<Concern> getAllConcernLocal() {
        return getConcernModule().getAllConcernDb();
    }

    @Override
    public Concern getConcernLocal(String userId) {
        return getConcernModule().getConcernDb(userId);
    }

    @Override
    public Concern setConcernShake(String userId, int shake) {
        // Changes only the local record; it returns null without writing when the user has no
        // stored concern, otherwise it returns the same object after saving it back.
        Concern cn = getConcernModule().getConcernDb(userId);
        if (null != cn){
            cn.shake = shake;
            getConcernModule().replaceConcernDb(cn);
        }
        return cn;
    }

    @Override
    public Concern setConcernRingPath(String userId, String path) {
        // Same read-modify-replace path as setConcernShake, for the ring path field.
        Concern cn = getConcernModule().getConcernDb(userId);
        if (null != cn){
            cn.ringPath = path;
            getConcernModule().replaceConcernDb(cn);
        }
        return cn;
    }


    @Override
    public Concern getConcern(String userId) throws DaoException {
        // Fetches through the module and hands a non-null result to saveConcernDbOnNotExist, so a
        // later getConcernLocal can find it.
        Concern cn =  getConcernModule().getConcern(userId);
        if (null != cn) {
            getConcernModule().saveConcernDbOnNotExist(cn);
        }
        return cn;
    }


    /**
     * Empty: concern add and delete callbacks from the syncer reach no observer through this
     * object.
     */
    @Override
    public void onAddConcern(Concern concern) {

    }

    @Override
    public void onDeleteConcern(String userId) {

    }

    private void dispatchFriendGroupChange(Action1<IFriendGroupChangedObserver> action) {
        // Reads the group observer list on an io thread and delivers each non-null entry on the
        // main thread; all three public group notifications go through here.
        Observable.from(friendGroupObservers).filter(new Func1<IFriendGroupChangedObserver, Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean call(IFriendGroupChangedObserver o) {
                return o != null;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, errorHandler);
    }

    /**
     * Unlike the friend-request notifications, this call returns before any observer runs.
     */
    public void notifyRenameFriendGroup(final FriendGroup fg) {
        dispatchFriendGroupChange(new Action1<IFriendGroupChangedObserver>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(IFriendGroupChangedObserver o) {
                o.onRenameFriendGroup(fg);
            }
        });
    }

    public void notifyAddFriendGroup(final FriendGroup fg) {
        dispatchFriendGroupChange(new Action1<IFriendGroupChangedObserver>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(IFriendGroupChangedObserver o) {
                o.onAddFriendGroup(fg);
            }
        });
    }

    public void notifyRemoveFriendGroup(final long groupId) {
        dispatchFriendGroupChange(new Action1<IFriendGroupChangedObserver>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(IFriendGroupChangedObserver o) {
                o.onRemoveFriendGroup(groupId);
            }
        });
    }

    /**
     * Synchronous, on whatever thread the syncer calls onInitFriendGroup from.
     */
    private void notifyFriendGroupInit() {
        for (IFriendGroupChangedObserver o : friendGroupObservers) {
            o.onInitFriendGroup();
        }
    }

    @Override
    public void onEditFriendGroup(FriendGroup fg) {

    }

    @Override
    public void onAddFriendGroup(FriendGroup fg) {

    }

    @Override
    public void onRemoveFriendGroup(long groupId) {

    }

    @Override
    public void onInitFriendGroup() {
        // Forwards the syncer's init callback straight to the loop-style notifier on the same
        // thread.
        notifyFriendGroupInit();
    }

    @Override
    public void onInitFriend() {
        // Updates FriendCacheManager first, then the friend observers, synchronously.
        notifyFriendDataInit();
    }

    @Override
    public void onInitFriendRequest() {
        notifyFriendRequestInit();

    }

    @Override
    public void onInitBlackList() {
        notifyBlackListInit();

    }

    @Override
    public void onInitConcern() {
        // The only init callback delivered asynchronously on the main thread; the other four run
        // their observers on the syncer's thread before returning.
        dispatchConcernChange(new Action1<IConcernObserver>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(IConcernObserver observer) {
                observer.onInitConcern();
            }
        });
    }

    /**
     * An instance field initializer runs before the constructor body despite its place in the
     * file, so the handler exists before any Rx chain can use it.
     */
    Action1<Throwable> errorHandler = new Action1<Throwable>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void call(Throwable e) {
            e.printStackTrace();
            // Prints the stack trace and logs cause and message; either may appear as the text
            // null when the throwable has none.
            Logger.e(MyFriendsImpl.class, "cause:" + e.getCause() + "\n message:" + e.getMessage());
        }
    };
}
