/*
 * Turns friend-change callbacks into an Rx stream of (FriendOp, Friend) pairs. The singleton is
 * created when the class is first loaded and registers itself with the friend module at that
 * point. Each callback pushes one pair into a PublishSubject, so subscribers see only the events
 * emitted after they subscribe.
 */
package nd.sdp.android.im.sdk.friend;

import android.support.v4.util.Pair;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.enumConst.FriendOp;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * <p>Title:     FriendOpManager</p>
 * <p>Description 好友操作Manager, 可以使用getFriendOpKeepAction方法获取好友操作事件</p>
 */
public class FriendOpManager implements IFriendChangedObserver {
    private static FriendOpManager instance = new FriendOpManager();

    public static FriendOpManager getInstance() {
        return instance;
    }

    private PublishSubject<Pair<FriendOp,Friend>> opSubject;

    private FriendOpManager() {
        opSubject = PublishSubject.create();
        _IMManager.instance.getMyFriends().addFriendChangedObserver(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /** 获取好友操作事件
     *
     * @return 好友操作事件
     */
    public Observable<Pair<FriendOp, Friend>> getFriendOpKeepAction() {
        return opSubject.asObservable()
                .doOnError(new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // After an error, the field is replaced with a fresh subject, so later
                        // calls to getFriendOpKeepAction observe the new one; streams obtained
                        // earlier stay tied to the old subject.
                        opSubject = PublishSubject.create();
                    }
                });
    }

    @Override
    public void onFriendDataInit() {
        // The init event carries an empty Friend as a placeholder, so subscribers should not read
        // its fields.
        opSubject.onNext(new Pair<>(FriendOp.inited, new Friend()));
    }

    @Override
    public void onAddFriend(Friend friend) {
        opSubject.onNext(new Pair<>(FriendOp.add, friend));
    }

    @Override
    public void onRemoveFriend(String userId) {
        // Only the id is known on removal, so the emitted Friend has nothing but userId set.
        Friend friend = new Friend();
        friend.setUserId(userId);
        opSubject.onNext(new Pair<>(FriendOp.delete, friend));
    }

    @Override
    public void onFriendInfoChanged(Friend friend) {
        opSubject.onNext(new Pair<>(FriendOp.modify, friend));
    }
}
