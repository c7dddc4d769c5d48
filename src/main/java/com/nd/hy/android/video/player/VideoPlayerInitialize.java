/*
 * Sets the global platform used by the video player from an environment type, then starts the
 * error-log uploader with a user identity. `init` first stores the platform in
 * `DataManager.PLATFORM` and then starts the error log with an empty identity.
 * `initOnLoginSuccess` starts it again with the current user id and nickname from `UCManagerUtil`.
 * The error-log setup reads its upload URL from `DataManager.PLATFORM` when it runs, so the
 * platform should be set before it. That setup runs on an IO thread, and its result and any error
 * are ignored.
 */
package com.nd.hy.android.video.player;

import com.hy.nd.android.video.player.data.DataManager;
import com.hy.nd.android.video.player.data.config.PlatformImpl;
import com.nd.hy.android.error.log.ErrorLog;
import com.nd.hy.android.video.player.util.UCManagerUtil;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class VideoPlayerInitialize {
    public VideoPlayerInitialize() {
    }

    public static void init(ProtocolConstant.ENV_TYPE env_type) {

        // This must come before the error-log setup, because that setup reads the upload URL from
        // the platform chosen here.
        initEnvironment(env_type);

        // Before login there is no user, so the error log starts with an empty user id and
        // nickname.
        initVideoErrorLog("", "");
    }


    public static  void initOnLoginSuccess(){

        initVideoErrorLog();

    }


    /**
     * DEV maps to DEV. TEST, PRESSUER_TEST and INTEGRATION map to TEST. FORMAL, FORMAL_B, UNKNOWN
     * and any unlisted value map to RELEASE. A null `env_type` makes the switch throw a
     * NullPointerException.
     */
    private static void initEnvironment(ProtocolConstant.ENV_TYPE env_type) {
        switch (env_type) {
            case DEV:
                DataManager.PLATFORM = PlatformImpl.DEV;
                break;
            case TEST:
                DataManager.PLATFORM = PlatformImpl.TEST;
                break;
            case PRESSUER_TEST:
                DataManager.PLATFORM = PlatformImpl.TEST;
                break;
            case INTEGRATION:
                DataManager.PLATFORM = PlatformImpl.TEST;
                break;
            case FORMAL:
                DataManager.PLATFORM = PlatformImpl.RELEASE;
                break;
            case FORMAL_B:
                DataManager.PLATFORM = PlatformImpl.RELEASE;
                break;
            case UNKNOWN:
                DataManager.PLATFORM = PlatformImpl.RELEASE;
                break;
            case PRE_FORMAL:
                DataManager.PLATFORM = PlatformImpl.PRE_FORMAL;
                break;
            case AWS:
                DataManager.PLATFORM = PlatformImpl.AWS;
                break;

            case PARTY_HOME:
                DataManager.PLATFORM = PlatformImpl.DYEJIA;
                break;
            default:
                DataManager.PLATFORM = PlatformImpl.RELEASE;
                break;
        }
    }

    public static void initVideoErrorLog(){
        initVideoErrorLog(UCManagerUtil.getUserId(), UCManagerUtil.getNickName());
    }

    public static void initVideoErrorLog(final String userID, final String nickName) {
        // The deferred call makes the `ErrorLog` setup run at subscribe time on the IO scheduler,
        // not on the caller's thread.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                ErrorLog.getInstance().init("", DataManager.PLATFORM.getVideoErrorUploadUrl(), 0, userID, nickName);
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                    }
                }, new Action1<Throwable>() {
                    // A failure in the setup is swallowed here, so the caller never learns of it.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
