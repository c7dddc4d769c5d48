package com.nd.social.lbs;

import android.Manifest;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.lbs.utils.CommonUtil;
import com.nd.social.sblssdk.SLBSServiceFactory;
import com.nd.social.sblssdk.bean.LocationPoint;
import com.nd.social.sblssdk.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import permissioncheck.BasePermissionClient;
import permissioncheck.PermissionUtil;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The forced location tracking of the signed-in user: when the component shows it and the user is
 * in the location server's list (his user info: the range his locations are collected in), the
 * device's location is reported to the server at each fix, under his user id, with its address;
 * his track page reads them back.
 */
public class ShareLocationManager implements AMapLocationListener {
    private static final String TAG = "ShareLocationManager";
    private static final long REPORT_INTERVAL_MILLIS = 5 * 60 * 1000L;

    /**
     * Told when the user's info is asked for (onStart) and when it comes (the info, or the error).
     */
    public interface UserInfoCallback {
        void onStart();

        void onUserInfoResult(UserInfo userInfo, Throwable error);
    }

    private static ShareLocationManager sInstance;

    private final Context mContext;
    private boolean mShowForceLocation;
    private UserInfo mUserInfo;
    private AMapLocationClient mLocationClient;
    private AMapLocation mLastLocation;

    private ShareLocationManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ShareLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShareLocationManager(context);
        }
        return sInstance;
    }

    public void setShowForceLocation(boolean showForceLocation) {
        mShowForceLocation = showForceLocation;
    }

    public long getUserId() {
        return CommonUtil.getCurrentUserId();
    }

    public AMapLocation getLastLocation() {
        return mLastLocation;
    }

    /**
     * After a sign-in: asks for the location permission, then for the user's info, and tracks him
     * when he is in the list.
     */
    public void requestPermissionAsync() {
        if (!mShowForceLocation) {
            return;
        }
        PermissionUtil.request(mContext, new BasePermissionClient() {
            @Override
            public void onSuccess(Context context) {
                requestUserInfo(new UserInfoCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onUserInfoResult(UserInfo userInfo, Throwable error) {
                        if (userInfo != null) {
                            startTracking();
                        }
                    }
                }, true);
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The user's info, from the server when forced or not known yet; the callback gets it on the
     * main thread.
     */
    public void requestUserInfo(final UserInfoCallback callback, boolean force) {
        if (callback != null) {
            callback.onStart();
        }
        if (!force && mUserInfo != null) {
            if (callback != null) {
                callback.onUserInfoResult(mUserInfo, null);
            }
            return;
        }
        final String userId = String.valueOf(getUserId());
        Observable.create(new Observable.OnSubscribe<UserInfo>() {
            @Override
            public void call(Subscriber<? super UserInfo> subscriber) {
                try {
                    subscriber.onNext(SLBSServiceFactory.INSTANCE.getLBSService().getUserInfo(userId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onNext(UserInfo userInfo) {
                mUserInfo = userInfo;
                if (callback != null) {
                    callback.onUserInfoResult(userInfo, null);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.w(TAG, "user info: " + e.getMessage());
                mUserInfo = null;
                if (callback != null) {
                    callback.onUserInfoResult(null, e);
                }
            }
        });
    }

    private void startTracking() {
        if (mLocationClient != null) {
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setInterval(REPORT_INTERVAL_MILLIS);
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        mLastLocation = location;
        final String userId = String.valueOf(getUserId());
        final LocationPoint point = new LocationPoint(location.getLatitude(), location.getLongitude());
        Map<String, Object> address = new HashMap<>();
        address.put("province", location.getProvince());
        address.put("city", location.getCity());
        address.put("detail", location.getAddress());
        String addressJson = "";
        try {
            addressJson = JsonUtils.map2jsonStr(address);
        } catch (Exception e) {
            Logger.w(TAG, "address: " + e.getMessage());
        }
        final String addressText = addressJson;
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return SLBSServiceFactory.INSTANCE.getLBSService().uploadShareLocation(userId, false, point, addressText);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.w(TAG, "report: " + e.getMessage());
            }
        });
    }

    /**
     * After a sign-out: stops the tracking and forgets the user.
     */
    public void resetAsync() {
        destroy();
        mUserInfo = null;
        mLastLocation = null;
    }

    public void destroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
