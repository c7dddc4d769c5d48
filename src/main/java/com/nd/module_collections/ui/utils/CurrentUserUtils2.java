package com.nd.module_collections.ui.utils;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 当前用户和其他用户的信息（用户中心）
 */
public final class CurrentUserUtils2 {

    private CurrentUserUtils2() {
    }

    /** 当前用户的 uid，没有登录时为 0 */
    public static long getCurrentUserId() {
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        User user = currentUser == null ? null : currentUser.getUser();
        return user == null ? 0 : user.getUid();
    }

    /** 当前用户的 uid 字符串，没有登录时为 "" */
    public static String getCurrentUid() {
        long uid = getCurrentUserId();
        return uid == 0 ? "" : String.valueOf(uid);
    }

    /**
     * 用户的显示名（昵称，没有时为 uid），在 io 线程向用户中心查询，在主线程发出
     */
    public static Observable<String> getUserName(final String uid) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String name = uid;
                try {
                    User user = UCManager.getInstance().getUserById(Long.parseLong(uid), null);
                    if (user != null && !TextUtils.isEmpty(user.getNickName())) {
                        name = user.getNickName();
                    }
                } catch (DaoException | NumberFormatException e) {
                    // the uid stands for the name
                }
                subscriber.onNext(name);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
