package com.nd.android.coresdk.agent;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.environmentConfig.AgentUrlConfig;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.ClientResource;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * The agents the user talks to: kept in memory and in the common database, fetched from the
 * agent service (GET {AGENT_URL}/agents/{uri}) when not known yet.
 */
public final class AgentUserManager {
    private static final String TAG = "AgentUserManager";
    private static final Map<String, AgentUser> CACHE = new ConcurrentHashMap<>();
    private static final BehaviorSubject<ConcurrentHashMap<String, AgentUser>> INIT_FINISH = BehaviorSubject.create();

    private AgentUserManager() {
    }

    /** Loads the stored agents into memory. */
    public static void initAgentUser() {
        try {
            List<AgentUser> users = IMDbUtils.createDefaultCommon().findAll(AgentUser.class);
            for (AgentUser user : users) {
                CACHE.put(user.getUri(), user);
            }
        } catch (DbException e) {
            Log.w(TAG, "initAgentUser: " + e.getMessage());
        }
        INIT_FINISH.onNext(new ConcurrentHashMap<>(CACHE));
    }

    /** The agents known after each load of the stored agents (the last load first, where one ran). */
    public static Observable<ConcurrentHashMap<String, AgentUser>> getInitFinishNotifyObservable() {
        return INIT_FINISH.asObservable();
    }

    public static AgentUser getAgentUserFromCache(String uri) {
        return TextUtils.isEmpty(uri) ? null : CACHE.get(uri);
    }

    public static AgentUser getAgentUserFromDb(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        try {
            AgentUser user = IMDbUtils.createDefaultCommon().findById(AgentUser.class, uri);
            if (user != null) {
                CACHE.put(uri, user);
            }
            return user;
        } catch (DbException e) {
            Log.w(TAG, "getAgentUserFromDb: " + e.getMessage());
            return null;
        }
    }

    /** The agent from memory or the database; where unknown it is fetched in the background. */
    public static AgentUser getAgentUser(final String uri) {
        AgentUser user = getAgentUserFromCache(uri);
        if (user == null) {
            user = getAgentUserFromDb(uri);
        }
        if (user == null && !TextUtils.isEmpty(uri)) {
            Observable.create(new Observable.OnSubscribe<AgentUser>() {
                @Override
                public void call(Subscriber<? super AgentUser> subscriber) {
                    getAgentUserSync(uri);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<AgentUser>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.w(TAG, "getAgentUser " + uri + ": " + e.getMessage());
                }

                @Override
                public void onNext(AgentUser agentUser) {
                }
            });
        }
        return user;
    }

    /** The agent, fetched from the agent service on this thread where it is not known yet. */
    public static AgentUser getAgentUserSync(String uri) {
        AgentUser user = getAgentUserFromCache(uri);
        if (user == null) {
            user = getAgentUserFromDb(uri);
        }
        if (user != null || TextUtils.isEmpty(uri)) {
            return user;
        }
        try {
            user = new ClientResource(AgentUrlConfig.getAgentUrl() + "/agents/" + uri).get(AgentUser.class);
        } catch (ResourceException e) {
            Log.w(TAG, "getAgentUserSync " + uri + ": " + e.getMessage());
            return null;
        }
        if (user != null) {
            if (TextUtils.isEmpty(user.getUri())) {
                user.setUri(uri);
            }
            addAgentUser(uri, user);
        }
        return user;
    }

    /** Keeps the agent in memory and stores it. */
    public static void addAgentUser(String uri, AgentUser user) {
        if (TextUtils.isEmpty(uri) || user == null) {
            return;
        }
        user.setLocalUpdateTime(System.currentTimeMillis());
        user.setLocale(Locale.getDefault().toString());
        CACHE.put(uri, user);
        try {
            DbUtils db = IMDbUtils.createDefaultCommon();
            db.saveOrUpdate(user);
        } catch (DbException e) {
            Log.w(TAG, "addAgentUser: " + e.getMessage());
        }
    }
}
