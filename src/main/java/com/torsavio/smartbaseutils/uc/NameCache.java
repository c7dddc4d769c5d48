package com.torsavio.smartbaseutils.uc;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The users' nick names by user id, read from the user center once and kept until destroy.
 */
public enum NameCache {
    instance;

    private final Map<String, String> names = new ConcurrentHashMap<>();

    /** The nick name of the user (the id itself when the user center has none), on the io threads. */
    public String getUserNickNameSync(String uid) {
        String name = names.get(uid);
        if (name == null) {
            name = uid;
            try {
                User user = UCManager.getInstance().getUserById(Long.parseLong(uid), null);
                if (user != null && user.getNickName() != null) {
                    name = user.getNickName();
                    names.put(uid, name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /** The nick name, given on the main thread. */
    public Observable<String> getUserNameObservable(final String uid) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(getUserNickNameSync(uid));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void destroy() {
        names.clear();
    }
}
