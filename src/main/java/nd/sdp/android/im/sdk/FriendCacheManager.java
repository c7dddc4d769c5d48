/*
 * Keeps an in-memory map from user id to Friend. It is filled in the background from the IM
 * manager's full friend list, then kept current by the add, remove and change callbacks. init
 * starts a load and resets the ready flag; onFriendDataInit reloads and sets the flag only after
 * loading, which isCacheAfterSyner reports. Loads and the callbacks share one lock, so a callback
 * made during a load runs after it, while getFriend reads the concurrent map without locking.
 */
package nd.sdp.android.im.sdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.friend.Friend;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 好友缓存
 */
public class FriendCacheManager {

    private static FriendCacheManager instance = new FriendCacheManager();

    public static FriendCacheManager getInstance() {
        return instance;
    }

    private Map<String, Friend> friendMap;

    /**
     * Set to false by init and true only after onFriendDataInit finishes loading; it is
     * volatile so readers on other threads see the update after the map contents.
     */
    private volatile boolean cacheAfterSyner;

    private FriendCacheManager() {
        // A ConcurrentHashMap, so lock-free reads and the non-synchronized getFriendForceDb and
        // clear can run while a load holds the lock.
        friendMap = new ConcurrentHashMap<>();
    }

    public void init() {
        // Reset before the background load starts, so callers see false until onFriendDataInit
        // completes.
        cacheAfterSyner = false;
        runInBackground(new Action0() {
            @Override
            public void call() {
                loadAllFriends();
            }
        });
    }

    public void clear() {
        friendMap.clear();
    }

    private synchronized void loadAllFriends() {
        List<Friend> allFriend = _IMManager.instance.getMyFriends().getFriendListByPage(-1, 0, -1).getList();

        // Merged in place under the lock, so getFriend never sees a cleared map and updates wait
        // for the load to finish.
        Map<String, Friend> loaded = new HashMap<>();
        for (Friend friend : allFriend) {
            loaded.put(friend.getUserId(), friend);
        }
        // retainAll drops friends absent from the new list, then putAll replaces the rest;
        // duplicate user ids in the list keep the later entry.
        friendMap.keySet().retainAll(loaded.keySet());
        friendMap.putAll(loaded);
    }

    public Friend getFriend(String uid) {
        return friendMap.get(uid);
    }

    /**
     * 强制从数据库获取好友,并且缓存
     *
     * @param uid
     * @return
     */
    public Friend getFriendForceDb(String uid) {
        // A null lookup result leaves the cache unchanged and is returned as is.
        Friend friend = _IMManager.instance.getMyFriends().getFriendLocal(uid);
        if (friend != null) {
            friendMap.put(uid, friend);
        }
        return friend;
    }

    /**
     * "是否数据导入后预缓存"
     *
     * @return true：数据导入后进行过预缓存；false：未数据导入后进行过预缓存
     */
    public boolean isCacheAfterSyner() {
        return cacheAfterSyner;
    }

    public void onFriendDataInit() {
        runInBackground(new Action0() {
            @Override
            public void call() {
                loadAllFriends();
                // Set after loadAllFriends returns; if the load throws, this is skipped and the
                // flag stays false.
                cacheAfterSyner = true;
            }
        });
    }

    public synchronized void onAddFriend(Friend friend) {
        friendMap.put(friend.getUserId(), friend);
    }

    public synchronized void onRemoveFriend(String uid) {
        friendMap.remove(uid);
    }

    public synchronized void onFriendInfoChanged(Friend friend) {
        friendMap.put(friend.getUserId(), friend);
    }

    private void runInBackground(final Action0 action) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Runs on the io scheduler; an exception from the action reaches onError and is
                // only printed.
                action.call();
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

}
