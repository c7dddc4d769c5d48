/*
 * Wraps blocking session, IM, portrait, album, view-report and task-status calls as RxJava 1
 * Observables. Each method builds an OnSubscribe that runs one synchronous call per subscription
 * and emits its single result. A caught exception is logged under TAG and passed to onError. Every
 * observable is composed with RxUtil.applySchedulers, and nothing runs until a subscriber
 * attaches. Beyond TAG, the wrappers share no state.
 */
package com.nd.module_cloudalbum.sdk.http;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.bean.group.GroupBaseInfo;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotoExts;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.photo.AlbumService;
import com.nd.module_cloudalbum.sdk.photo.SessionManager2;
import com.nd.module_cloudalbum.ui.util.ImGroupUtil;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;

/**
 * cloudalbum 相关 api 调用的 Rx 方式封装
 */
public class CloudalbumRxRequests {
    /**
     * Log tag used by every wrapper in this class for its warning messages.
     */
    private static final String TAG = "CloudalbumHttpComRx";
    
    /**
     * 获取session
     */
    public static Observable<Session> getSession() {
        return Observable.create(new Observable.OnSubscribe<Session>() {
            @Override
            public void call(Subscriber<? super Session> subscriber) {
                try {
                    // The session comes from SessionManager2; only a DaoException is caught,
                    // logged and forwarded to onError.
                    Session session = SessionManager2.getInstance().getSession();
                    subscriber.onNext(session);
                } catch (DaoException e) {
                    Log.w(TAG, "getSession Exception", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Session>applySchedulers());
    }

    public static Observable<String> getGroupName(final Context context,
                                                  final String groupId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The group is resolved from the IM layer. When no GroupBaseInfo is found, the
                // empty string is emitted instead of an error, so subscribers must read "" as an
                // unknown group.
                GroupBaseInfo groupBaseInfo = ImGroupUtil.getGroupBaseInfoFromIM(context, groupId);
                String groupName = "";
                if (groupBaseInfo != null) {
                    groupName = groupBaseInfo.getGname();
                }
                subscriber.onNext(groupName);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<String>applySchedulers());
    }

    /**
     * 获取user头像
     */
    public static Observable<PhotoExt> getUserPortrait(final AlbumOwner albumOwner) {
        return Observable.create(new Observable.OnSubscribe<PhotoExt>() {
            @Override
            public void call(Subscriber<? super PhotoExt> subscriber) {
                try {
                    // The portrait is fetched for the given owner through
                    // AlbumHttpClient.getPortrait, and a ResourceException is routed to onError.
                    PhotoExt photoExt = AlbumHttpClient.getPortrait(albumOwner);
                    subscriber.onNext(photoExt);
                } catch (ResourceException e) {
                    Log.w(TAG, "getUserPortrait Exception", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<PhotoExt>applySchedulers());
    }
    
    /**
     * 设置Portrait
     */
    public static Observable<Portrait> setPortrait(final Portrait portrait) {
        return Observable.create(new Observable.OnSubscribe<Portrait>() {
            @Override
            public void call(Subscriber<? super Portrait> subscriber) {
                try {
                    // Sends the portrait through AlbumHttpClient.createPortrait and emits the
                    // object it returns, not the argument.
                    Portrait createdPortrait = AlbumHttpClient.createPortrait(portrait);
                    subscriber.onNext(createdPortrait);
                } catch (ResourceException e) {
                    Log.w(TAG, "postSetPortrait Exception", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Portrait>applySchedulers());
    }

    /**
     * 获取user显示名
     */
    public static Observable<String> getUserDisplayName(final String userId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // An unknown user id gives a null User, and then "" is emitted as the display name
                // instead of an error.
                User user = ImUtil.getUserById(userId);
                String userName = "";
                if (user != null) {
                    userName = ImUtil.getDisplayUserName(user);
                }
                subscriber.onNext(userName);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<String>applySchedulers());
    }

    /**
     * 获取相册
     */
    public static Observable<Album> getAlbum(final String albumId, final AlbumOwner albumOwner) {
        return Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                try {
                    // albumId is passed to AlbumService.fetchAlbumByTitle together with the owner.
                    // Unlike the other wrappers, every Exception is caught here, not only
                    // ResourceException.
                    Album album = AlbumService.fetchAlbumByTitle(albumId, albumOwner);
                    subscriber.onNext(album);
                } catch (Exception e) {
                    Log.w(TAG, "getAlbumSingle Exception", e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<Album>applySchedulers());
    }

    /**
     * 获取相册互动的照片列表
     */
    public static Observable<List<PhotoExt>> getInteractionPhotoExts(final String albumId, final String id,
                                                                     final int offset, final int size,
                                                                     final AlbumOwner albumOwner) {
        return Observable.create(new Observable.OnSubscribe<List<PhotoExt>>() {
            @Override
            public void call(Subscriber<? super List<PhotoExt>> subscriber) {
                try {
                    // offset and size are forwarded unchanged for paging. A null result makes the
                    // observable emit null, so subscribers must null-check the list.
                    ResultGetPhotoExts result = AlbumHttpClient.getAlbumInteractionPhotos(albumId, id, offset, size, albumOwner);
                    if (result != null) {
                        subscriber.onNext(result.getItems());
                    } else {
                        subscriber.onNext(null);
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "getInteractionPhotoExtsList Exception", e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<List<PhotoExt>>applySchedulers());
    }
    
    /**
     * 获取相册互动详情
     */
    public static Observable<AlbumInteraction> getAlbumInteraction(final String albumId,
                                                                   final String id,
                                                                   final AlbumOwner albumOwner) {
        return Observable.create(new Observable.OnSubscribe<AlbumInteraction>() {
            @Override
            public void call(Subscriber<? super AlbumInteraction> subscriber) {
                try {
                    // Fetches one interaction by album id and interaction id for the owner and
                    // emits it as returned.
                    AlbumInteraction interaction = AlbumHttpClient.getAlbumInteraction(albumId, id, albumOwner);
                    subscriber.onNext(interaction);
                } catch (ResourceException e) {
                    Log.w(TAG, "getAlbumInteractionByTime Exception", e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<AlbumInteraction>applySchedulers());
    }

    /**
     * 上报浏览数
     */
    public static Observable<Void> postPhotoViews(final List<Pair<Long, Integer>> views,
                                                  final AlbumOwner albumOwner) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // Sends the list of pairs in one report call. On success the Void stream emits
                    // a single null as its signal. Both ResourceException and JSONException go to
                    // onError.
                    AlbumHttpClient.reportViews(views, albumOwner);
                    subscriber.onNext(null);
                } catch (ResourceException e) {
                    Log.w(TAG, "postPhotoViews Exception", e);
                    subscriber.onError(e);
                } catch (JSONException e) {
                    Log.w(TAG, "postPhotoViews Exception", e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<Void>applySchedulers());
    }
    
    /**
     * 获取自拍ERP服务状态
     */
    public static Observable<ResultGetTaskStatus> getErpSelfiesStatus() {
        return Observable.create(new Observable.OnSubscribe<ResultGetTaskStatus>() {
            @Override
            public void call(Subscriber<? super ResultGetTaskStatus> subscriber) {
                try {
                    // Takes no arguments; it emits whatever AlbumHttpClient.getSelfieTaskStatus
                    // returns, including null.
                    ResultGetTaskStatus result = AlbumHttpClient.getSelfieTaskStatus();
                    subscriber.onNext(result);
                } catch (ResourceException e) {
                    Log.w(TAG, "getErpSelfiesStatus Exception", e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<ResultGetTaskStatus>applySchedulers());
    }

}
