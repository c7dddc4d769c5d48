/*
 * Runs a friend operation requested by an event: operate 0 checks whether a uid is a local friend,
 * 1 starts adding it and 2 starts deleting it. onRecieveEvent returns null at once and schedules
 * opFriend on the Android main thread; opFriend validates the parameters and dispatches on the
 * operate value. Each branch reports later through IMComponent.notifyFriendOpResult with the op
 * code, a 1 or 0 outcome and the uid, so the outcome reaches the caller as a separate
 * notification, not as the return value.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.friend.utils.AddFriendManager;
import com.nd.module_im.friend.utils.FriendDeleteManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiveEvent_OpFriend extends ReceiveEvent_Base {
    /**
     * Event and handler names for the base constructor; uid, operate and username are the keys
     * read from the incoming parameters.
     */
    private static final String EVENT_IM_OP_FRIEND = "im_event_operate_friend_request";
    private static final String HANDLE_OP_FRIEND = "opFriend";
    private static final String KEY_UID = "uid";
    private static final String KEY_OP = "operate";
    private static final String KEY_NAME="username";

    public ReceiveEvent_OpFriend() {
        super(EVENT_IM_OP_FRIEND, HANDLE_OP_FRIEND, true);
    }

    /**
     * Reads the local friend on an io thread and reports on the main thread: op 0 with 1 when a
     * local Friend exists, 0 when the lookup returns null.
     */
    private void checkFriend(Context context, final String uri) {
        // The application context is captured so the callback, which runs after this method
        // returns, uses it instead of the caller's context.
        final Context ctx = context.getApplicationContext();
        Observable.create(new Observable.OnSubscribe<Friend>() {
            @Override
            public void call(Subscriber<? super Friend> subscriber) {
                Friend f = _IMManager.instance.getMyFriends().getFriendLocal(uri);
                subscriber.onNext(f);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Friend>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Friend friend) {
                        IMComponent.notifyFriendOpResult(ctx, 0, friend != null ? 1 : 0,uri);
                    }
                });
    }

    /**
     * Called after a successful add: polls the local friend list up to 6 times, sleeping 500 ms
     * before each check, so it waits at most about 3 seconds, then reports op 1 with result 1
     * whether or not the friend appeared.
     */
    private void delayPostResult(Context context, final String uri) {
        final Context ctx = context.getApplicationContext();
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                for (int i = 0; i < 6; i++) {
                    try {
                        // An interrupted sleep is only printed, and the loop goes on to the next
                        // check.
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Friend f = _IMManager.instance.getMyFriends().getFriendLocal(uri);
                    if (null != f) {
                        break;
                    }
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        IMComponent.notifyFriendOpResult(ctx, 1, 1,uri);
                    }
                });
    }

    /**
     * Hands the add flow to AddFriendManager; success defers its report to delayPostResult, while
     * failure and cancel report op 1 with 0 straight away.
     */
    private void addFriend(final Context context, final String uri, final String username) {
        AddFriendManager.startAddFriend(context, uri,username, new AddFriendManager.OnAddFriendListener() {
            @Override
            public void onSuccess() {
                delayPostResult(context, uri);
            }

            @Override
            public void onFaild(Exception e) {
                IMComponent.notifyFriendOpResult(context, 1, 0,uri);
            }

            @Override
            public void onCancel() {
                IMComponent.notifyFriendOpResult(context, 1, 0,uri);
            }
        });
    }

    /**
     * Delete reports op 2 directly from the listener: 1 on success, 0 on failure or cancel.
     */
    private void deleteFriend(final Context context, final String uri,final String userName) {
        FriendDeleteManager.startDeleteFriend(context, uri,userName, new FriendDeleteManager.OnDeleteFriendListener() {
            @Override
            public void onSuccess() {
                IMComponent.notifyFriendOpResult(context, 2, 1,uri);
            }

            @Override
            public void onFaild(Exception e) {
                IMComponent.notifyFriendOpResult(context, 2, 0,uri);
            }

            @Override
            public void onCancel() {
                IMComponent.notifyFriendOpResult(context, 2, 0,uri);
            }
        });
    }

    /**
     * Both operate and uid must be present and uid non-empty, otherwise the request is logged and
     * dropped with no notification; username may be absent and is then passed on as null.
     */
    private void opFriend(Context context, MapScriptable param) {
        if (!param.containsKey(KEY_OP)) {
            Logger.e("ReceiveEvent_CheckFriend", "has no uri");
            return;
        }

        if (!param.containsKey(KEY_UID)) {
            Logger.e("ReceiveEvent_CheckFriend", "has no uri");
            return;
        }

        String uri = (String) param.get(KEY_UID);
        if (TextUtils.isEmpty(uri)) {
            Logger.e("ReceiveEvent_CheckFriend", "uri is empty");
            return;
        }
        String username = (String) param.get(KEY_NAME);

        // operate must hold an Integer; any other type throws here, which ends the observable in
        // onError, where it is only printed.
        int op = (Integer) param.get(KEY_OP);
        switch (op) {
            case 0:
                checkFriend(context, uri);
                break;
            case 1:
                addFriend(context, uri,username);
                break;
            case 2:
                deleteFriend(context, uri,username);
                break;
            // Unknown op codes are only logged, and no result is notified.
            default:
                Logger.e("ReceiveEvent_CheckFriend", "unknow op " + op);
                break;

        }
    }

    @Override
    public MapScriptable onRecieveEvent(final Context context, final MapScriptable param) {
        // subscribeOn(mainThread) makes opFriend run on the main thread, where the add and delete
        // flows start; the check and the post-add polling move their lookups to io threads
        // themselves.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                opFriend(context, param);
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
        // No synchronous reply: results arrive only through notifyFriendOpResult.
        return null;
    }
}
