package com.nd.social.lbs;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.lbs.activity.view.ShareCallback;
import com.nd.social.sblssdk.SLBSServiceFactory;
import com.nd.social.sblssdk.bean.LocationPoint;
import com.nd.social.sblssdk.bean.ShareInfo;
import com.nd.social.sblssdk.bean.ShareLocationInfo;
import com.nd.social.sblssdk.bean.ShareStatus;
import com.nd.social.sblssdk.bean.UserStatus;
import com.nd.social.sblssdk.service.ISLBSService;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A conversation's location share (its id is the conversation's): whether it goes on, joining it
 * with the first location, reporting the next ones and getting everyone's, leaving it. The calls
 * run off the main thread; their answers reach the callback on it. The share in progress is kept
 * in {@link LbsState}.
 */
public class LocationSharePresenter {
    private static final String TAG = "LocationSharePresenter";

    private ShareCallback mCallback;
    private boolean mJoining;

    public void setCallback(ShareCallback callback) {
        mCallback = callback;
    }

    /**
     * Drops the callback: answers still on their way reach no page.
     */
    public void release() {
        mCallback = null;
    }

    private ISLBSService service() {
        return SLBSServiceFactory.INSTANCE.getLBSService();
    }

    public void queryShareStatus(final String imId, final String type) {
        run(new Callable<ShareStatus>() {
            @Override
            public ShareStatus call() throws Exception {
                return service().getShareStatus(imId, type);
            }
        }, new Answer<ShareStatus>() {
            @Override
            void onResult(ShareStatus status, Throwable error) {
                if (mCallback != null) {
                    mCallback.updateShareStatus(imId, status);
                }
            }
        });
    }

    /**
     * Joins the conversation's share with this location, once: a join on its way is not sent again.
     */
    public void sendLocation(final String imId, final String type, final List<String> users, final LocationPoint point) {
        if (mJoining || TextUtils.isEmpty(imId)) {
            return;
        }
        mJoining = true;
        run(new Callable<ShareInfo>() {
            @Override
            public ShareInfo call() throws Exception {
                return service().joinShareLocation(imId, type, users, point, false);
            }
        }, new Answer<ShareInfo>() {
            @Override
            void onResult(ShareInfo info, Throwable error) {
                mJoining = false;
                if (error != null) {
                    if (mCallback != null) {
                        mCallback.joinShareError(errorCode(error));
                    }
                    return;
                }
                LbsState.enabled = true;
                LbsState.currentCity = imId;
                if (mCallback != null) {
                    mCallback.joinShare(imId, info);
                }
            }
        });
    }

    /**
     * Reports this location to the share (with everyone's locations back when fetch); a share that
     * is gone ends this user's sharing.
     */
    public void updateLocation(final String imId, final boolean fetch, final LocationPoint point) {
        run(new Callable<ShareLocationInfo>() {
            @Override
            public ShareLocationInfo call() throws Exception {
                return service().uploadShareLocation(imId, fetch, point);
            }
        }, new Answer<ShareLocationInfo>() {
            @Override
            void onResult(ShareLocationInfo info, Throwable error) {
                if (error != null) {
                    if (isGone(error) && imId.equals(LbsState.currentCity)) {
                        LbsState.enabled = false;
                        LbsState.currentCity = null;
                        if (mCallback != null) {
                            mCallback.hasBeenDisconnectedShare(imId);
                        }
                    }
                    return;
                }
                if (mCallback != null) {
                    mCallback.reportLocationSuccess(imId, info);
                }
            }
        });
    }

    public void stopShare(final String imId) {
        if (imId != null && imId.equals(LbsState.currentCity)) {
            LbsState.enabled = false;
            LbsState.currentCity = null;
        }
        run(new Callable<UserStatus>() {
            @Override
            public UserStatus call() throws Exception {
                return service().exitShareLocation(imId);
            }
        }, new Answer<UserStatus>() {
            @Override
            void onResult(UserStatus status, Throwable error) {
                if (error == null && mCallback != null) {
                    mCallback.exitShare(imId, status);
                }
            }
        });
    }

    private static boolean isGone(Throwable error) {
        return error instanceof DaoException && ((DaoException) error).getStatus() != null
                && ((DaoException) error).getStatus().getCode() == HttpURLConnection.HTTP_NOT_FOUND;
    }

    private static String errorCode(Throwable error) {
        if (error instanceof DaoException && ((DaoException) error).getExtraErrorInfo() != null) {
            return ((DaoException) error).getExtraErrorInfo().getCode();
        }
        return error.getMessage();
    }

    private abstract static class Answer<T> {
        abstract void onResult(T result, Throwable error);
    }

    private static <T> void run(final Callable<T> call, final Answer<T> answer) {
        Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(call.call());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<T>() {
            @Override
            public void onNext(T result) {
                answer.onResult(result, null);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, String.valueOf(e.getMessage()));
                answer.onResult(null, e);
            }
        });
    }
}
