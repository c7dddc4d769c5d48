/*
 * Keeps local friend groups, friends and the blacklist in step with the server by comparing each
 * stored sync revision with the latest server revision. A caller gets the shared instance, calls
 * init with the modules, optionally calls setListener, then calls update. Update fetches the
 * server revisions on an io thread and, back on the main thread, stores them and starts the group,
 * friend and blacklist syncs. Each sync keeps its Subscription in a field that also serves as an
 * in-progress flag, and its callbacks clear that field. The package-private fields are read and
 * cleared by the separate friend-request and concern closure classes.
 */
package nd.sdp.android.im.contact.friend;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.http.FriendDaoManager;
import nd.sdp.android.im.contact.friend.model.FriendSynRevison;
import nd.sdp.android.im.contact.friend.module.BlackListModule;
import nd.sdp.android.im.contact.friend.module.ConcernModule;
import nd.sdp.android.im.contact.friend.module.FriendModule;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 好友客户端同步器
 *
 * 用于同步好友、好友请求、分组、黑名单、关注数据到本地
 * 用法：
 *      1. init() 初始化同步器
 *      2. setListener() 设置同步监听器
 *      3. update() 更新同步器
 *
 */
public final class FriendSyner {
    /**
     * Created lazily by getInstance and set back to null by close, so the first getInstance after
     * close builds a new syncer.
     */
    private static FriendSyner instance;

    /**
     * 同步器监听
     */
    OnSynListener listener;

    /**
     * 好友模块
     */
    FriendModule friendModule;

    /**
     * 黑名单模块
     */
    private BlackListModule blackListModule;

    /**
     * 好友同步配置
     */
    FriendConfig config;

    /**
     * 最新同步版本号
     */
    FriendSynRevison revision;

    /**
     * 关注模块
     */
    ConcernModule concernModule;

    /**
     * Each Subscription field is non-null only while its run is pending. The matching sync method
     * returns early when its field is set, and the Rx callbacks reset the field to null on the
     * main thread, so a second run of the same kind cannot start while one is pending.
     */
    private Subscription blackListSubscription;
    /**
     * Package-private because the concern subscriber class clears it.
     */
    Subscription concernSubscription;
    /**
     * Package-private because the friend-request subscriber class clears it.
     */
    Subscription friendRequestSubscription;
    private Subscription friendSubscription;
    private Subscription friendGroupSubscription;
    private Subscription updateSubscription;

    /**
     * Checks for null once without the lock and again inside the class lock, so callers racing on
     * the first call do not each create an instance.
     */
    public static FriendSyner getInstance() {
        if (instance == null) {
            synchronized(FriendSyner.class) {
                if (instance == null) {
                    instance = new FriendSyner();
                }
            }
        }

        return instance;
    }

    public FriendSyner() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must run before update, because the group and friend syncs return without work when
     * friendModule is null and the blacklist sync does the same when blackListModule is null. Only
     * the references are stored here; nothing is fetched.
     */
    public void init(FriendModule friendModule, BlackListModule blackListModule, ConcernModule concernModule) {
        this.friendModule = friendModule;
        this.blackListModule = blackListModule;
        this.concernModule = concernModule;
    }

    /**
     * 设置同步器监听器
     * @param listener 同步监听器
     */
    public void setListener(OnSynListener listener) {
        // Replaces any earlier listener. Callbacks fire on the main thread only after a run
        // reaches onNext, and a null listener just suppresses them.
        this.listener = listener;
    }

    /**
     * 关闭同步器
     */
    public void close() {
        // Unsubscribing stops delivery of any pending result. Each field is also nulled so that
        // later runs are not blocked by the in-progress guard.
        if (updateSubscription != null){
            updateSubscription.unsubscribe();
            updateSubscription = null;
        }

        if (friendGroupSubscription != null){
            friendGroupSubscription.unsubscribe();
            friendGroupSubscription = null;
        }

        if (friendSubscription != null){
            friendSubscription.unsubscribe();
            friendSubscription = null;
        }

        if (friendRequestSubscription != null){
            friendRequestSubscription.unsubscribe();
            friendRequestSubscription = null;
        }

        if (blackListSubscription != null){
            blackListSubscription.unsubscribe();
            blackListSubscription = null;
        }

        if (concernSubscription != null){
            concernSubscription.unsubscribe();
            concernSubscription = null;
        }

        // With the modules dropped, later sync calls return at their null checks until init runs
        // again. Clearing instance makes getInstance build a fresh syncer.
        config = null;
        friendModule = null;
        blackListModule = null;
        listener = null;
        instance = null;
    }

    /**
     * 同步好友分组数据
     */
    private void syncFriendGroup() {
        if (friendModule == null) {
            return;
        }

        if (friendGroupSubscription != null) {
            // 正在同步分组数据
            return;
        }

        friendGroupSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // 保存最新同步时间戳
                    long newRev;
                    // A stored value of -1 means the groups were never synced. For example, stored
                    // -1 with server 150 runs initFriendGroup and saves 150. Stored 100 with
                    // server 150 asks synFriendGroup for changes since 100 and saves the revision
                    // it returns. Stored 150 with server 150 takes the return below.
                    long rev = config.getSynTagRev();
                    if (rev == -1) {
                        friendModule.initFriendGroup();
                        newRev = revision.tagRev;
                    } else {
                        if (rev < revision.tagRev) {
                            // 获取增量数据
                            newRev = friendModule.synFriendGroup(rev);
                        } else {
                            // Returning here skips both the save and onNext, so the finally block
                            // only completes the stream and no listener callback fires.
                            return;
                        }
                    }
                    // The save comes after the module call, so if loading throws, the old revision
                    // stays stored for the next attempt.
                    config.saveSynTagRev(newRev);

                    subscriber.onNext(null);
                } catch (DaoException e) {
                    e.printStackTrace();
                    // Any other DaoException status, or a failure during the full reload, goes to
                    // onError and leaves the stored tag revision unchanged.
                    if (e.getStatus().getCode() == 409) {
                        // 时间戳过于久远，需要重新拉取所有数据
                        try {
                            friendModule.initFriendGroup();
                            config.saveSynTagRev(revision.tagRev);
                            subscriber.onNext(null);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            subscriber.onError(e1);
                        }
                    } else {
                        subscriber.onError(e);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }finally {
                    // This also runs after onError. Once the stream has ended with an error, Rx
                    // ignores this later completion.
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    // The field is cleared in all three callbacks, so the next update can start a
                    // new group sync whether this run saved, skipped or failed.
                    @Override
                    public void onCompleted() {
                        friendGroupSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        friendGroupSubscription = null;
                    }

                    @Override
                    public void onNext(Object o) {
                        // The field is cleared before notifying, so a listener that calls update
                        // again is not blocked by the guard.
                        friendGroupSubscription = null;
                        if (listener != null) {
                            listener.onInitFriendGroup();
                        }
                    }
                });
    }

    /**
     * 同步好友
     */
    private void syncFriends() {
        // Without friendModule there is nothing to sync into, so the call is skipped silently.
        if (friendModule == null) {
            return;
        }

        if ((friendSubscription != null)) {
            // 正在同步好友信息
            return;
        }
        friendSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    long rev = config.getSynFriendRev();
                    long newRev;
                    // The same -1 rule as the group sync applies, against friendRev.
                    if (rev == -1) {
                        // 首次同步，直接拉取全量数据
                        friendModule.initFriends();
                        newRev = revision.friendRev;
                    }  else {
                        if (rev < revision.friendRev) {
                            newRev = friendModule.synFriends(rev);
                        } else {
                            // Unlike the group and blacklist syncs, an up-to-date friend revision
                            // is still saved and still reaches onNext, so onInitFriend fires on
                            // every successful run.
                            newRev = revision.friendRev;
                        }
                    }
                    config.saveSynFriendRev(newRev);
                    subscriber.onNext(null);
                } catch (DaoException e) {
                    e.printStackTrace();
                    // This is the same 409 fallback as the group sync: a full initFriends, then
                    // the server's friendRev is saved. Other DaoException statuses go straight to
                    // onError.
                    if (e.getStatus().getCode() == 409) {
                        // 时间戳过于久远，需要重新拉取所有数据
                        try {
                            friendModule.initFriends();
                            config.saveSynFriendRev(revision.friendRev);
                            subscriber.onNext(null);
                        } catch (Exception e1) {
                            subscriber.onError(e1);
                            e1.printStackTrace();
                        }
                    } else {
                        subscriber.onError(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally{
                    subscriber.onCompleted();
                }
            }
        })
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        friendSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        friendSubscription = null;
                    }

                    @Override
                    public void onNext(Object o) {
                        // Cleared before onInitFriend so the listener can start another run.
                        friendSubscription = null;
                        if (listener != null) {
                            listener.onInitFriend();
                        }
                    }
                });
    }

    /**
     * 同步黑名单
     */
    private void syncBlackList() {
        // Guarded on blackListModule rather than friendModule, since only that module is used
        // below.
        if (blackListModule == null) {
            return;
        }

        if (blackListSubscription != null) {
            // 正在同步黑名单数据
            return;
        }

        blackListSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    long newRev;
                    long rev = config.getSynBlackListRev();
                    // The same revision rules as the group sync apply, against blackListRev. A
                    // value of -1 loads everything, an older value loads the changes, and an equal
                    // or newer one returns without saving or notifying.
                    if (rev == -1) {
                        blackListModule.initBlackList();
                        newRev = revision.blackListRev;
                    } else {
                        if (rev < revision.blackListRev) {
                            // 获取增量数据
                            newRev = blackListModule.synBlackList(rev);
                        } else {
                            return;
                        }
                    }
                    config.saveSynBlackListRev(newRev);
                    subscriber.onNext(null);
                } catch (DaoException e) {
                    e.printStackTrace();
                    // A 409 falls back to a full initBlackList and saves the server's
                    // blackListRev. Other failures go to onError without touching the stored
                    // revision.
                    if (e.getStatus().getCode() == 409) {
                        // 时间戳过于久远，需要重新拉取所有数据
                        try {
                            blackListModule.initBlackList();
                            config.saveSynBlackListRev(revision.blackListRev);
                            subscriber.onNext(null);
                        } catch (Exception e1) {
                            subscriber.onError(e1);
                            e1.printStackTrace();
                        }
                    } else {
                        subscriber.onError(e);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        blackListSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        blackListSubscription = null;
                    }

                    @Override
                    public void onNext(Object o) {
                        // Cleared before onInitBlackList so the listener can start another run.
                        blackListSubscription = null;
                        if (listener != null) {
                            listener.onInitBlackList();
                        }
                    }
                });
    }

    /**
     * 同步所有好友数据
     */
    private void syncAll() {
        // revision is set only by update's onNext, so before the first successful fetch there are
        // no server revisions to compare against.
        if (revision == null) {
            // 数据尚未更新
            return;
        }

        // The three syncs are started back to back, each subscribed on Schedulers.io(), so they
        // can finish and notify the listener in any order.
        syncFriendGroup();
        syncFriends();
        syncBlackList();
    }

    /**
     * 手动触发同步
     */
    public void update() {
        // Ignored while a revision fetch is already pending.
        if (updateSubscription != null) {
            return;
        }
        // A new FriendConfig is created on every call. The sync bodies read and save stored
        // revisions through this object.
        config = new FriendConfig();

        updateSubscription = Observable.create(new Observable.OnSubscribe<FriendSynRevison>() {
            @Override
            public void call(Subscriber<? super FriendSynRevison> subscriber) {
                try {
                    // Runs on an io thread, and the result is delivered to onNext on the main
                    // thread.
                    subscriber.onNext(FriendDaoManager.getFriendSynRevison(null));
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FriendSynRevison>() {
                    @Override
                    public void onCompleted() {
                        updateSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch keeps the previous revision and starts no sync.
                        updateSubscription = null;
                    }

                    @Override
                    public void onNext(FriendSynRevison revison) {
                        // revision must be stored before syncAll, which returns early while it is
                        // null. The guard is cleared first so a later update can fetch again.
                        FriendSyner.this.revision = revison;
                        updateSubscription = null;
                        syncAll();
                    }
                });
    }

    /**
     * 好友同步器监听
     */
    public interface OnSynListener {
        /**
         * 初始化好友分组
         */
        void onInitFriendGroup();

        /**
         * 初始化好友
         */
        void onInitFriend();

        /**
         * 初始化黑名单
         */
        void onInitBlackList();

        /**
         * 初始化好友请求
         */
        void onInitFriendRequest();

        /**
         * 初始化关注
         */
        void onInitConcern();
    }
}
