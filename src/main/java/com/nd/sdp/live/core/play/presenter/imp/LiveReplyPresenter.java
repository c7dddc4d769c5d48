/*
 * Drives replay playback for one view. requestReplayData fetches a ReplayEntity through
 * ReplayDetailDao, stores it on the main thread and asks the view to start the replay. start then
 * previews the entity's replay path into the view's container and registers this object as error,
 * network and state listener on the player found under playName. Playback commands are forwarded
 * to the shared VideoLivePlayKit under that same playName, and player callbacks become remind
 * styles on the view. destroy unsubscribes the fetch, detaches the listeners and destroys the
 * player.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.liveplay.core.config.VideoLivePlayConfigurationImp;
import com.nd.sdp.live.SmartLiveComponent;
import com.nd.sdp.live.core.play.dao.ReplayDetailDao;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.ReplaySegment;
import com.nd.sdp.live.core.play.presenter.LiveReplayContract;
import com.nd.sdp.live.impl.play.widget.ReplayRemindLayout.Style;
import com.nd.sdp.liveplay.common.VideoLivePlayKit;
import com.nd.sdp.liveplay.common.core.VideoLiveMediaPlayer;
import com.nd.sdp.liveplay.common.core.config.VideoLivePlayConfiguration;
import com.nd.sdp.liveplay.common.event.VideoLiveErrorListener;
import com.nd.sdp.liveplay.common.event.VideoLiveNetworkListener;
import com.nd.sdp.liveplay.common.event.VideoLiveStateListener;
import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;
import com.nd.sdp.liveplay.common.network.NetworkChecker;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;
import com.nd.sdp.liveplay.common.network.event.ConnectivityChanged;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import static com.nd.sdp.live.core.base.utils.AppDebugUtils.logd;
import static com.nd.sdp.live.core.base.utils.AppDebugUtils.loges;

public class LiveReplyPresenter implements LiveReplayContract.Presenter, VideoLiveErrorListener, VideoLiveStateListener,
        VideoLiveNetworkListener {
    private Context context;
    /**
     * Key passed to every kit call, so one presenter always addresses the same player instance.
     */
    private String playName;
    /**
     * Obtained and initialised in the constructor, so the later methods only guard against null
     * and never initialise it themselves.
     */
    private VideoLivePlayKit videoLivePlayKitImp;
    private LiveReplayContract.View callback;
    /**
     * Null until the fetch succeeds; preview, reload and changeSegmentData read it without a null
     * check, so they depend on a successful requestReplayData first.
     */
    private ReplayEntity replayEntity;
    private NetworkChecker networkChecker;//用于检测网络
    private ReplayDetailDao mReplayDetailDao;
    /**
     * Kept so destroy can cancel a fetch that is still in flight.
     */
    private Subscription mReplaySubscription;

    public LiveReplyPresenter(Context context, String playName, int replay_id, LiveReplayContract.View callback) {
        this.context = context;
        this.playName = playName;
        this.callback = callback;//向view发送消息，如提示、 播放消息等等
        this.networkChecker = new NetworkChecker(context);
        // The application context is passed to the kit, while the activity-level context is kept
        // for preview and network checks.
        videoLivePlayKitImp = SmartLiveComponent.getVideoLivePlayKit(context.getApplicationContext());
        videoLivePlayKitImp.initKit(context.getApplicationContext());
    }

    /**
     * Builds the playback configuration for a path, putting the two keys exactly as spelled with
     * the value 1.
     */
    private VideoLivePlayConfiguration constructPlayConfiguration(String playPath) {
        VideoLivePlayConfiguration playConfiguration = new VideoLivePlayConfigurationImp();
        playConfiguration.setPlayPath(playPath);
        playConfiguration.put("KEY_MEDIA_TPYE", 1);
        playConfiguration.put("KEY_ALLOW_MOBILE_NET", 1);
        return playConfiguration;
    }

    /**
     * 初始化播放器
     */
    private void preview() {
        if (videoLivePlayKitImp != null && callback != null) {
            callback.remindUser(Style.LOADING);
            // Reads replayEntity, so start must only be called after the fetched entity has been
            // stored.
            VideoLivePlayConfiguration playConfiguration = constructPlayConfiguration(replayEntity.getReplayPath());
            videoLivePlayKitImp.preview(context, playName, playConfiguration, callback.getPlayerContainerViewGroup());
            // The player is looked up after preview; if none is registered under playName, no
            // listeners are attached and only an error is logged, so no state callbacks will reach
            // the view.
            VideoLiveMediaPlayer player = videoLivePlayKitImp.getVideoLiveMediaPlayer(playName);
            if (player != null) {
                player.addVideoLiveErrorListener(this);
                player.addVideoLiveNetworkListener(this);
                player.addVideoLiveStateListener(this);
            } else {
                loges(getClass().getSimpleName(), "when preview , player==null");
            }
        }
    }

    /**
     * 播放器销毁
     */
    @Override
    public void destroy() {
        logd(getClass().getSimpleName(), "LivePlayerPresenter destroy");
        // Cancelling first stops a late fetch result from calling startReplay or callMainForceExit
        // on a view being torn down.
        if (mReplaySubscription != null) {
            mReplaySubscription.unsubscribe();
        }
        try {
            if (videoLivePlayKitImp != null) {
                // Listeners are removed before destory so this presenter receives no events from a
                // player being released.
                VideoLiveMediaPlayer player = videoLivePlayKitImp.getVideoLiveMediaPlayer(playName);
                if (player != null) {
                    player.removeVideoLiveErrorListener(this);
                    player.removeVideoLiveNetworkListener(this);
                    player.removeVideoLiveStateListener(this);
                } else {
                    loges(getClass().getSimpleName(), "method(destroy),get player==null");
                }
                videoLivePlayKitImp.destory(playName);
            }
        } catch (BaseVideoLiveError e) {
            loges(getClass().getSimpleName(), e);
        }
    }

    @Override
    public void requestReplayData(String replayID) {
        // The DAO is created lazily once and reused for later requests.
        if (mReplayDetailDao == null) {
            mReplayDetailDao = new ReplayDetailDao();
        }
        // Results are observed on the main thread because both handlers call into the view.
        mReplaySubscription = mReplayDetailDao.getObservable(replayID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReplayEntity>() {
                    @Override
                    public void call(ReplayEntity entity) {
                        // The entity is stored before startReplay, so a start triggered by the
                        // view can build its configuration from it.
                        replayEntity = entity;
                        logd("LiveReplyPresenter", entity.getName());
                        if (callback != null) {
                            callback.startReplay(replayEntity.getReplayName(),replayEntity.getGid());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the view shows a load-failure toast and is then forced to
                        // exit, since there is nothing to play.
                        loges("LiveReplyPresenter", throwable.getMessage());
                        if (callback != null) {
                            callback.toast(R.string.live_remind_load_fail_load_fail);
                            callback.callMainForceExit();
                        }
                    }
                });
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        this.preview();
    }

    /**
     * 播放
     */
    @Override
    public void play() {
        logd(getClass().getSimpleName(), "LivePlayerPresenter play");
        if (callback != null) {
            // The loading remind is shown before the kit call, so it stays visible if play throws
            // and the exception is only printed.
            callback.remindUser(Style.LOADING);
        }
        if (videoLivePlayKitImp != null) {
            try {
                // Reset before play makes every play call begin from a reset player rather than
                // the current one.
                videoLivePlayKitImp.reset(playName);
                videoLivePlayKitImp.play(playName);
            } catch (BaseVideoLiveError e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void seekTo(int progress) {
        logd(getClass().getSimpleName(), "seekTo progress = " + progress);
        if (callback != null) {
            callback.remindUser(Style.LOADING);
        }

        if (videoLivePlayKitImp != null) {
            // The progress value is passed to the kit unchanged.
            videoLivePlayKitImp.seekTo(playName, progress);
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        logd(getClass().getSimpleName(), "LivePlayerPresenter pause  ");
        if (videoLivePlayKitImp != null) {
            try {
                // A pause failure is logged and swallowed, so callers such as onNetworkChange
                // continue normally.
                videoLivePlayKitImp.pause(playName);
            } catch (BaseVideoLiveError e) {
                loges(getClass().getSimpleName(), e);
            }
        }
    }


    @Override
    public void resume() {
        logd(getClass().getSimpleName(), "LivePlayerPresenter resume  ");
        if (videoLivePlayKitImp != null) {
            try {
                videoLivePlayKitImp.resume(playName);
            } catch (BaseVideoLiveError e) {
                loges(getClass().getSimpleName(), e);
            }
        }

        // Calling onLiveStartPlay directly clears the remind, hides the banner and resyncs
        // duration right after resume, without waiting for a player state callback.
        onLiveStartPlay(null);
    }

    @Override
    public void reload() {
        if (videoLivePlayKitImp != null) {
            try {
                // An empty replay path is routed through onError with null extra info, so the view
                // shows LOAD_FAIL exactly as for a player error.
                if (TextUtils.isEmpty(replayEntity.getReplayPath())) {
                    this.onError(new BaseVideoLiveError("path is null"), null);
                } else {
                    videoLivePlayKitImp.play(playName);
                }
            } catch (BaseVideoLiveError e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public boolean hasNet() {
        // Reports connectivity through NetworkChecker rather than the player's own network events.
        return networkChecker.isOnline(context);
    }


    /**
     * 当前进度
     */
    @Override
    public int getCurrentPosition() {
        return videoLivePlayKitImp.getCurrentPosition(playName);
    }

    /**
     * 当前时长
     */
    @Override
    public int getDisplayDuring() {
        return videoLivePlayKitImp.getDuration(playName);
    }

    @Override
    public void changeSegmentData(ReplaySegment replaySegment) {
        try {
            // Three cases: a null segment or empty URL is only logged; a URL equal to the current
            // display path is ignored so playback isn't restarted; any other URL stops, resets,
            // records the segment on the entity and switches the display path before playing.
            if (replaySegment == null || TextUtils.isEmpty(replaySegment.getUrl())) {
                logd(getClass().getSimpleName(), "ReplaySegment is error");
            } else if (replaySegment.getUrl().equals(videoLivePlayKitImp.getDisplayPath(playName))) {
                logd(getClass().getSimpleName(), "ReplaySegment 地址相同");
            } else {
                if (callback != null) {
                    callback.remindUser(Style.SWITCH_VIDEO);
                }
                videoLivePlayKitImp.stop(playName);
                videoLivePlayKitImp.reset(playName);
                replayEntity.setSegment(replaySegment);
                videoLivePlayKitImp.changeDisplayPath(playName, replaySegment.getUrl());

                // The new path is played 500 ms later; the timer result is delivered on the main
                // thread, and errors from it are ignored by the empty handler.
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                try {
                                    videoLivePlayKitImp.play(playName);
                                } catch (BaseVideoLiveError baseVideoLiveError) {
                                    ThrowableExtension.printStackTrace(baseVideoLiveError);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
            }
        } catch (BaseVideoLiveError e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onError(BaseVideoLiveError baseVideoLiveError, Object extraInfo) {
        logd(getClass().getSimpleName(), "@-->onError");
        if (callback != null) {
            // Every player error maps to the same LOAD_FAIL remind; the error and extra info are
            // not inspected.
            callback.remindUser(Style.LOAD_FAIL);
        }
    }

    @Override
    public void onNetworkChange(int i, Object o, String s) {
        logd(getClass().getSimpleName(), "@-->onNetworkChange");
        // The payload is cast to ConnectivityChanged, so this listener assumes the player always
        // sends that type as the second argument.
        ConnectivityStatus networkStatus = ((ConnectivityChanged) o).getConnectivityStatus();
        if ( callback != null && networkStatus != null) {
            // The view is told of every non-null status first; only offline and mobile connections
            // additionally pause and show a remind, while any other status is just forwarded.
            callback.onNetChange(networkStatus);
            if (ConnectivityStatus.OFFLINE == networkStatus) {
                pause();
                callback.remindUser(Style.NO_NETWORK);
            } else if (ConnectivityStatus.MOBILE_CONNECTED == networkStatus) {
                pause();
                callback.remindUser(Style.NET_IS_MOBILE);
            }
        }
    }

    @Override
    public void onLiveStartPlay(Object o) {
        logd(getClass().getSimpleName(), "@-->onLiveStartPlay");
        if (callback != null) {
            callback.remindUser(Style.NONE);
            callback.setBannerVisibility(View.INVISIBLE);
            // Passes the kit's current duration with a position of 0 to the view.
            callback.synchronizeVideoInfo(videoLivePlayKitImp.getDuration(playName), 0);
        }
    }

    @Override
    public void onLiveStopPlay(Object o) {
        logd(getClass().getSimpleName(), "@-->onLiveStopPlay");
    }

    @Override
    public void onLiveCompleted(Object o) { //完成回放
        logd(getClass().getSimpleName(), "@-->onLiveCompleted");
        // The finish remind is shown only while the view reports it can still be operated.
        if (callback != null && callback.canOperateView()) {
            callback.remindUser(Style.FINISH);
        }
    }

    @Override
    public void onLiveLoading(Object o) {
        logd(getClass().getSimpleName(), "@-->onLiveLoading");
        if (callback != null &&
                callback.canOperateView() &&
                callback.getCurrentRemindStyle() != Style.SWITCH_LINE) {
            callback.remindUser(Style.LOADING);
        }
    }

    @Override
    public void onLiveStateChange(Object o, int i, String s) {
        logd(getClass().getSimpleName(), "@-->onLiveStateChange");
    }

}
