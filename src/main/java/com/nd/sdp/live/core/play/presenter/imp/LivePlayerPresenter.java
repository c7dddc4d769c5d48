/*
 * Drives one live-broadcast player screen: it loads the broadcast for a seat, fetches server time
 * and org configuration, previews the stream through the shared play kit, and reports loading,
 * playing, pause and close states to the view. The player's error, start, loading and completion
 * callbacks go through tellLiveState. That method either shows a style directly or first
 * re-fetches the broadcast to confirm it, and then has doPollingCheck start or stop the live check
 * and the charge timer. mVideoLiveBroadcast is the shared current broadcast. It is null until
 * start() delivers it, and reloads, line switches, re-checks and monitor updates replace it.
 * destroy() tears down the countdown, monitor, listeners and player.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.app.factory.tbdx.R;
import com.nd.liveplay.core.config.VideoLivePlayConfigurationImp;
import com.nd.sdp.live.SmartLiveComponent;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_GoLivePage;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.config.entity.Reward;
import com.nd.sdp.live.core.config.entity.RewardSort;
import com.nd.sdp.live.core.mmyzone.dao.GetServerTimeDao;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetServerTimeResp;
import com.nd.sdp.live.core.play.dao.IVideoLiveBroadcastDao;
import com.nd.sdp.live.core.play.dao.LiveChargingStartDao;
import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.core.play.entity.PlayParams;
import com.nd.sdp.live.core.play.entity.SlotTimes;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.monitor.ILiveStatusMonitor;
import com.nd.sdp.live.core.play.monitor.LiveDebugCountdownTimer;
import com.nd.sdp.live.core.play.monitor.LiveStatusMonitor;
import com.nd.sdp.live.core.play.monitor.callback.ILiveStateChangeCallback;
import com.nd.sdp.live.core.play.presenter.LivePlayerContract;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.sdp.live.impl.play.widget.UserRemindLayout;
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
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MILLISECOND;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.SECOND;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the view's presenter, as error, state and network listener on the kit's player, as the
 * status monitor's state callback and as the worker of the debug countdown timer, so events from
 * all of these land on this one object.
 */
public class LivePlayerPresenter implements LivePlayerContract.Presenter, VideoLiveErrorListener,
        VideoLiveStateListener, VideoLiveNetworkListener, ILiveStateChangeCallback,LiveDebugCountdownTimer.IWorker {

    /**
     * Receives every result; most paths check it for null and for canOperateView() before touching
     * the view.
     */
    private LivePlayerContract.View callback;
    private NetworkChecker networkChecker;
    /**
     * Server clock stored by reRequestBroadcast just before it re-fetches the broadcast, and read
     * there by isFinish; stays 0 until the first re-check.
     */
    private long serverTime;
    private Context context;
    private IVideoLiveBroadcastDao videoLiveBroadcastDao;
    /**
     * Non-null while reload() waits for its broadcast fetch, so further reload calls are ignored;
     * the subscriber clears it on completion or error, and destroy() unsubscribes it if still
     * active.
     */
    private Subscription mStartBroadcastSubscription;
    /**
     * Only the copy delivered through start() gets seat_hid stamped onto it; copies taken by
     * reload, re-checks, switchLine and monitor updates are stored as received.
     */
    private VideoLiveBroadcast mVideoLiveBroadcast;
    /**
     * Key under which the kit creates and looks up this screen's player; every kit call passes it.
     */
    private String playName;
    private VideoLivePlayKit videoLivePlayKitImp;
    private ILiveStatusMonitor liveStatusMonitor;
    /**
     * Constructor bid, used to build the DAO and to leave the seat in destroy(); charge timer and
     * live checks use the fetched broadcast's own bid instead.
     */
    private int bid;
    /**
     * Chooses the DAO variant in the constructor and is passed to every startLiveCheck call.
     */
    private int startStyle;
    /**
     * Seat id sent with every broadcast fetch and with the play-params request in switchVideoRate.
     */
    private String seat_hid = "";
    /**
     * Never null: starts as an empty message, is filled in place by initReward and is handed out
     * by getLivePlayMsg.
     */
    private LivePlayMsg livePlayMsg = new LivePlayMsg();
    private LiveDebugCountdownTimer liveDebugCountdownTimer;
    /**
     * Set at the start of destroy() so that an org-config response arriving afterwards does not
     * start a new countdown.
     */
    private boolean destroyed;

    /**
     * The kit is fetched and initialised with the application context, while the given context is
     * kept for previews, resource strings and network checks; the monitor gets this presenter as
     * its callback target.
     */
    public LivePlayerPresenter(Context context, String playName,
                               LivePlayerContract.View callback, int startStyle, int bid, String hid) {
        this.context = context;
        this.callback = callback;
        this.playName = playName;
        this.startStyle = startStyle;
        // The DAO variant depends on startStyle and receives bid as a string.
        this.videoLiveBroadcastDao = IVideoLiveBroadcastDao.newInstance(startStyle, String.valueOf(bid));
        this.networkChecker = new NetworkChecker(context);
        this.videoLivePlayKitImp = SmartLiveComponent.getVideoLivePlayKit(context.getApplicationContext());
        this.videoLivePlayKitImp.initKit(context.getApplicationContext());
        liveStatusMonitor = new LiveStatusMonitor(this);
        this.seat_hid = hid;
        this.bid = bid;
    }

    /**
     * Each call returns a new configuration holding the play path plus two fixed integer options
     * under the keys as spelled; preview() is where the result goes to the kit.
     */
    private VideoLivePlayConfiguration constructPlayConfiguration(String playPath) {
        VideoLivePlayConfiguration videoLivePlayConfiguration = new VideoLivePlayConfigurationImp();
        videoLivePlayConfiguration.setPlayPath(playPath);
        videoLivePlayConfiguration.put("KEY_MEDIA_TPYE", 0);
        videoLivePlayConfiguration.put("KEY_ALLOW_MOBILE_NET", 1);
        return videoLivePlayConfiguration;
    }

    @Override
    public void start() {
        // Broadcast first, then server time: the flatMap stores the broadcast on the io thread
        // before the server-time request is made, so getBroadcast() is already set when onNext
        // runs on the main thread.
        videoLiveBroadcastDao.getObservable(seat_hid)
                .flatMap(new Func1<VideoLiveBroadcast, Observable<GetServerTimeResp>>() {
                    @Override
                    public Observable<GetServerTimeResp> call(VideoLiveBroadcast broadcast) {
                        initVideoLiveBroadcast(broadcast);
                        GetServerTimeDao getServerTimeDao = new GetServerTimeDao();
                        return getServerTimeDao.getObservable(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetServerTimeResp>() {
                    @Override
                    public void onCompleted() {
                        mStartBroadcastSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure of either request gives a usable view an error for the chat
                        // fragment, the LOAD_FAIL reminder, a toast and a forced exit.
                        if (callback != null && callback.canOperateView()) {
                            callback.callMainChatFragment(null, 0, new BaseException(e.getMessage()));
                            callback.remindUser(UserRemindLayout.Style.LOAD_FAIL, null);
                            callback.toast(R.string.live_remind_load_fail_load_fail);
                            callback.callMainForceExit();
                        }
                        onCompleted();
                    }

                    @Override
                    public void onNext(GetServerTimeResp serverTimeResp) {
                        if (callback != null && callback.canOperateView()) {
                            // The chat-room call gets a flag telling whether server time still
                            // lies before the slot's begin, as worked out by isDebugStatus.
                            callback.callMainChatFragment(getBroadcast().getName(), getBroadcast().getGid(), null);
                            callback.callMainChatRoomAccount(getBroadcast().getBid(),
                                    isDebugStatus(getBroadcast(), serverTimeResp),
                                    null);
                            //初始化显示倍速条
                            callback.initWatchType(getBroadcast());
                            tellLiveState(callback, UserRemindLayout.Style.LIVE_LOADING);
                        }
                        // Org config is fetched asynchronously from here, and preview() starts
                        // right after without waiting for it, so reward info and the countdown may
                        // arrive after playback begins.
                        setLivePlayMsg(getBroadcast(), serverTimeResp);
                        constructPlayConfiguration(getBroadcast().getPlayPath());
                        preview();
                        onCompleted();
                    }
                });
    }

    /**
     * Moves the parsed begin time to the start hour of its slot and returns true when server time
     * is earlier. For example, slot 1 on a given day becomes AM_BEGIN:00:00.000 of that day, and a
     * server time one minute before that gives true. Any exception, including a begin time that
     * cannot be parsed, ends in false.
     */
    private boolean isDebugStatus(VideoLiveBroadcast videoLiveBroadcast, GetServerTimeResp serverTimeResp) {
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = TimeUtils.stringToDate(videoLiveBroadcast.getBegin_time(),"yyyy-MM-dd'T'HH:mm:ss.SSSz");
            calendar.setTime(date);
            if (date != null) {
                // Slot values other than 0, 1 and 2 keep the parsed time of day unchanged.
                if (videoLiveBroadcast.getSlot_time() == 0) {
                    calendar.set(HOUR_OF_DAY, GetOrgConfigDao.OrgConfig.ALL_BEGIN);
                    calendar.set(MINUTE, 0);
                    calendar.set(SECOND, 0);
                    calendar.set(MILLISECOND, 0);
                }
                //如果是上午
                if (videoLiveBroadcast.getSlot_time() == 1) {
                    calendar.set(HOUR_OF_DAY, GetOrgConfigDao.OrgConfig.AM_BEGIN);
                    calendar.set(MINUTE, 0);
                    calendar.set(SECOND, 0);
                    calendar.set(MILLISECOND, 0);
                }

                //如果是下午
                if (videoLiveBroadcast.getSlot_time() == 2) {
                    calendar.set(HOUR_OF_DAY,GetOrgConfigDao.OrgConfig.PM_BEGIN);
                    calendar.set(MINUTE, 0);
                    calendar.set(SECOND, 0);
                    calendar.set(MILLISECOND, 0);
                }

                if (serverTimeResp.getServer_time() < calendar.getTimeInMillis()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initVideoLiveBroadcast(VideoLiveBroadcast videoLiveBroadcast) {
        mVideoLiveBroadcast = videoLiveBroadcast;
        mVideoLiveBroadcast.setSeat_hid(seat_hid);
    }

    /**
     * Fetches org config and, on the main thread, fills the reward message and starts the debug
     * countdown from the same server time that start() received.
     */
    private void setLivePlayMsg(final VideoLiveBroadcast obj, final GetServerTimeResp stResp) {
        GetOrgConfigDao getOrgConfigDao = new GetOrgConfigDao();
        getOrgConfigDao.getObservable(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrgConfigResp>() {
                    @Override
                    public void call(OrgConfigResp orgConfigResp) {
                        initReward(obj, orgConfigResp);
                        try {
                            startDebugCountdown(obj,stResp,orgConfigResp);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failures are dropped here, so then neither liveLoadComplete nor the
                    // countdown happens.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Runs only when the broadcast, the response and its reward list are all present; otherwise
     * livePlayMsg stays as it was and the view gets no liveLoadComplete.
     */
    private void initReward(VideoLiveBroadcast obj, OrgConfigResp orgConfigResp) {
        if (obj != null && orgConfigResp != null && orgConfigResp.getRewards() != null) {
            livePlayMsg.setLive(true);
            livePlayMsg.setObjectId(obj.getBid());
            livePlayMsg.setZhuboId(obj.getOwner_id());
            livePlayMsg.setZhuboName(obj.getPresenter());
            livePlayMsg.setConvid(obj.getConv_id());
            StringBuffer type = new StringBuffer();
            List<Reward> rewardList = orgConfigResp.getRewards();
            if(SmartLiveComConfig.isSmartLiveReward()){
                // Sorts the response's own list in place, so the order persists on orgConfigResp.
                Collections.sort(rewardList, new RewardSort());
                for(Reward r: rewardList){
                    if(r != null && r.isOpen()){
                        // Builds a comma-terminated list of open reward types; for example, open
                        // types A and C in sorted order give "A,C,".
                        type.append(r.getType()).append(",");
                    }
                }
            }
            // Empty when the reward feature is off or when no reward is open.
            livePlayMsg.setRewardType(type.toString());
            if(callback != null) {
                callback.liveLoadComplete(livePlayMsg);
            }
        }
    }

    /**
     * Starts the countdown only when the org is registered and the slot begin lies in the future
     * by server time, and never after destroy(). The duration is the difference. For example, a
     * begin at 14:00:00.000 and a server time of 13:30:00.000 give 1,800,000 ms.
     */
    private void startDebugCountdown(VideoLiveBroadcast s, GetServerTimeResp serverTimeResp, OrgConfigResp orgConfigResp) throws ParseException {
        //初始化调试页服务端倒计时
        long beginMillis = getBeginMillis(s.getBegin_time(),s.getSlot_time(),orgConfigResp.getLive_slot_times());
        long currentMillis = serverTimeResp.getServer_time();
        //是否开启？
        if(!destroyed && orgConfigResp.isOrgRegister() && beginMillis>currentMillis) {
            // The timer gets this presenter as its worker; the onBgDebug methods at the end of the
            // class pass its events on to the view.
            liveDebugCountdownTimer = new LiveDebugCountdownTimer(this, (beginMillis - currentMillis));
            liveDebugCountdownTimer.start();
        }
    }

    /**
     * Computes the slot's begin instant: the parsed begin time's day with its hour set to the
     * start hour of the matching slot, and minutes, seconds and millis zeroed. For example, a
     * begin at 10:25 and a slot with order 2 and start 14 give 14:00:00.000 on that day in the
     * device's default time zone.
     */
    public static long getBeginMillis(String beginTime,int slot_time,List<SlotTimes> slotTimes){
        // The pattern expects a zone suffix after the milliseconds; the locale is fixed, so
        // parsing does not depend on the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.CHINESE);
        Date beginData = null;
        try {
            beginData = sdf.parse(beginTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(beginData!=null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(beginData);
            SlotTimes targetSlotTimes = null;
            // Takes the first slot whose order equals slot_time; slotTimes must be non-null
            // because the loop iterates it directly.
            for (SlotTimes s : slotTimes) {
                if (s.getOrder() == slot_time) {
                    targetSlotTimes = s;
                    Log.v("TimeCalculator", "beginHour=" + targetSlotTimes.getStart());
                    break;
                }
            }
            // With no matching slot the hour becomes 0, that is midnight of the begin day.
            calendar.set(HOUR_OF_DAY, targetSlotTimes == null ? 0 : targetSlotTimes.getStart());
            calendar.set(MINUTE, 0);
            calendar.set(SECOND, 0);
            calendar.set(MILLISECOND, 0);
            return calendar.getTimeInMillis();
        }else{
            // An unparsable begin time yields 0, which is never greater than the server time, so
            // startDebugCountdown then starts no countdown.
            return 0L;
        }
    }

    /**
     * Shows LIVE_LOADING, asks the kit to preview into the view's player container, then registers
     * this presenter for error, network and state events on the player the kit created under
     * playName.
     */
    private void preview() {
        if (videoLivePlayKitImp != null && callback != null) {
            tellLiveState(callback, UserRemindLayout.Style.LIVE_LOADING);
            VideoLivePlayConfiguration videoLivePlayConfiguration = constructPlayConfiguration(mVideoLiveBroadcast.getPlayPath());
            videoLivePlayKitImp.preview(context, playName, videoLivePlayConfiguration,
                    callback.getPlayerContainerViewGroup());
            VideoLiveMediaPlayer player = videoLivePlayKitImp.getVideoLiveMediaPlayer(playName);
            if (player != null) {
                // destroy() removes these same three listeners before it destroys the player.
                player.addVideoLiveErrorListener(this);
                player.addVideoLiveNetworkListener(this);
                player.addVideoLiveStateListener(this);
            } else {
                AppDebugUtils.loges(getClass().getSimpleName(), "when preview , player==null");
            }
        }
    }


    /**
     * Maps a style to monitor actions. PLAY keeps the charge timer running and stops polling,
     * LOAD_FAIL and LIVE_PAUSE only stop polling, and the failure, loading, line-switch and
     * pre-show styles start polling. LIVE_CLOSED only stops charging. Styles without a case, such
     * as NONE, do nothing. Steps that need the broadcast are skipped while it is null.
     */
    private void doPollingCheck(UserRemindLayout.Style style) {
        switch (style) {
            case LOAD_FAIL:
            case LIVE_PAUSE:
                liveStatusMonitor.stopLiveCheck();
                break;
            case PLAY:
                if (mVideoLiveBroadcast != null ) {
                    liveStatusMonitor.maintainChargeTimer(mVideoLiveBroadcast.getBid(), mVideoLiveBroadcast.getHid(), mVideoLiveBroadcast.getCurrentWatchType());
                }
                liveStatusMonitor.stopLiveCheck();
                break;
            case PLAY_FAIL:
                if (mVideoLiveBroadcast != null ) {
                    liveStatusMonitor.startLiveCheck(startStyle, mVideoLiveBroadcast.getBid());
                }
                break;
            // Loading, line switching and the pre-show state stop charging with the current
            // broadcast's bid, hid and watch type, then poll for its status.
            case LIVE_LOADING:
                if (mVideoLiveBroadcast != null ) {
                    liveStatusMonitor.stopChargeTimer(mVideoLiveBroadcast.getBid(), mVideoLiveBroadcast.getHid(), mVideoLiveBroadcast.getCurrentWatchType());
                    liveStatusMonitor.startLiveCheck(startStyle, mVideoLiveBroadcast.getBid());
                }
                break;
            case LOAD_ONLINE_NUM_FAIL:
                if (mVideoLiveBroadcast != null ) {
                    liveStatusMonitor.startLiveCheck(startStyle, mVideoLiveBroadcast.getBid());
                }
                break;
            case SWITCH_LINE: {
                if (mVideoLiveBroadcast != null ) {
                    liveStatusMonitor.stopChargeTimer(mVideoLiveBroadcast.getBid(), mVideoLiveBroadcast.getHid(), mVideoLiveBroadcast.getCurrentWatchType());
                    liveStatusMonitor.startLiveCheck(startStyle, mVideoLiveBroadcast.getBid());
                }
                break;
            }
            case LIVE_PRE: {
                if (mVideoLiveBroadcast != null ) {
                    liveStatusMonitor.stopChargeTimer(mVideoLiveBroadcast.getBid(), mVideoLiveBroadcast.getHid(), mVideoLiveBroadcast.getCurrentWatchType());
                    liveStatusMonitor.startLiveCheck(startStyle, mVideoLiveBroadcast.getBid());
                }
                break;
            }
            case LIVE_CLOSED: {
                //直播结束
                if (mVideoLiveBroadcast != null ) {
                    liveStatusMonitor.stopChargeTimer(mVideoLiveBroadcast.getBid(), mVideoLiveBroadcast.getHid(), mVideoLiveBroadcast.getCurrentWatchType());
                }else {
                    AppDebugUtils.loges(getClass().getSimpleName(),"mVideoLiveBroadcast is null");
                }
                break;
            }
        }
    }

    /**
     * Logs every style but shows it only while the view can be operated; the null check still
     * guards callers that pass a null view.
     */
    private void send2UI(@NonNull LivePlayerContract.View callback, UserRemindLayout.Style style, String msg) {
        AppDebugUtils.loges(getClass().getSimpleName(), "send2UI style:" + style);
        if (callback != null && callback.canOperateView()) {
            callback.remindUser(style, msg);
        }
    }

    /**
     * Re-fetches server time and then the broadcast, and shows the style that the fresh broadcast
     * supports rather than the requested one. Order of checks: finished by server time shows
     * LIVE_CLOSED, not yet shown shows LIVE_PRE with "begin ~ finish", paused shows LIVE_PAUSE,
     * and otherwise the requested style.
     */
    private void reRequestBroadcast(@NonNull final LivePlayerContract.View callback, final UserRemindLayout.Style style) {
        final GetServerTimeDao getServerTimeDao = new GetServerTimeDao();
        getServerTimeDao.getObservable(null)
                .flatMap(new Func1<GetServerTimeResp, Observable<VideoLiveBroadcast>>() {
                    @Override
                    public Observable<VideoLiveBroadcast> call(GetServerTimeResp getServerTimeResp) {
                        // Stored before the broadcast request so that isFinish below compares
                        // against this fresh server time.
                        serverTime = getServerTimeResp.getServer_time();
                        return videoLiveBroadcastDao.getObservable(seat_hid);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoLiveBroadcast>() {
                    @Override
                    public void onCompleted() {
                        mStartBroadcastSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Either request failing shows LOAD_FAIL with a toast, without a forced
                        // exit, unlike the failure path in start().
                        if (LivePlayerPresenter.this.callback != null && LivePlayerPresenter.this.callback.canOperateView()) {
                            send2UI(LivePlayerPresenter.this.callback, UserRemindLayout.Style.LOAD_FAIL, null);
                            LivePlayerPresenter.this.callback.toast(R.string.live_remind_load_fail_load_fail);
                        }
                        onCompleted();
                    }

                    @Override
                    public void onNext(VideoLiveBroadcast s) {
                        mVideoLiveBroadcast = s;
                        LivePlayerPresenter.this.callback.initWatchType(s);
                        constructPlayConfiguration(s.getPlayPath());
                        if (mVideoLiveBroadcast.isFinish(serverTime)) {
                            send2UI(callback, UserRemindLayout.Style.LIVE_CLOSED, null);
                        } else if (mVideoLiveBroadcast.isUnShow()) {
                            try {
                                // If either time fails to format, the ParseException is only
                                // printed and no reminder is shown for this pre-show case.
                                String extraMsg =
                                        mVideoLiveBroadcast.getBeginTime() + " ~ " + mVideoLiveBroadcast.getFinishTime();
                                send2UI(callback, UserRemindLayout.Style.LIVE_PRE, extraMsg);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (mVideoLiveBroadcast.isPause()) {
                            send2UI(callback, UserRemindLayout.Style.LIVE_PAUSE, null);
                        } else {
                            send2UI(LivePlayerPresenter.this.callback, style, null);
                        }
                        onCompleted();
                    }
                });

    }

    /**
     * LIVE_CLOSED, PLAY_FAIL and LOAD_FAIL are confirmed with the server first; other styles go
     * straight to the view.
     */
    private void tellLiveState(@NonNull final LivePlayerContract.View callback, final UserRemindLayout.Style style) {
        AppDebugUtils.logd(this.getClass().getSimpleName(), "style =" + style);
        if (style == UserRemindLayout.Style.LIVE_CLOSED) {
            reRequestBroadcast(callback, style);
        } else if (style == UserRemindLayout.Style.PLAY_FAIL) {
            reRequestBroadcast(callback, style);
        }else if (style == UserRemindLayout.Style.LOAD_FAIL) {
            reRequestBroadcast(callback, style);
        } else {
            send2UI(callback, style, null);
        }
        // Runs synchronously with the requested style, before any re-fetch result arrives, so the
        // monitor acts on that style even if the view later shows LIVE_CLOSED, LIVE_PRE or
        // LIVE_PAUSE instead.
        doPollingCheck(style);
    }

    @Override
    public void play() {
        // Does nothing while the view cannot be operated, so neither the loading state nor the
        // kit's play is triggered then.
        if (callback == null || !callback.canOperateView()) {
            return;
        }
        AppDebugUtils.logd(getClass().getSimpleName(), "LivePlayerPresenter play");
        // Reporting LIVE_LOADING first stops the charge timer and starts polling; the later player
        // start event (onLiveStartPlay) reports PLAY, which keeps charging and stops polling.
        tellLiveState(callback, UserRemindLayout.Style.LIVE_LOADING);//初始化状态
        if (videoLivePlayKitImp != null) {
            try {
                videoLivePlayKitImp.play(playName);
            } catch (BaseVideoLiveError error) {
                error.printStackTrace();
            }
        }
    }


    /**
     * Reset alone does not restart playback; every caller here follows it with play().
     */
    private void reset() {
        AppDebugUtils.logd(getClass().getSimpleName(), "LivePlayerPresenter reset  ");
        if (videoLivePlayKitImp != null) {
            try {
                videoLivePlayKitImp.reset(playName);
            } catch (BaseVideoLiveError error) {
                error.printStackTrace();
            }
        }
    }

    @Override
    public void pause() {
        AppDebugUtils.logd(getClass().getSimpleName(), "LivePlayerPresenter pause  ");
        // Stops only once a broadcast is known; errors from the kit are logged, not rethrown.
        if (mVideoLiveBroadcast != null && videoLivePlayKitImp != null) {
            try {
                videoLivePlayKitImp.stop(playName);
            } catch (BaseVideoLiveError e) {
                AppDebugUtils.loges(getClass().getSimpleName(), e);
            }
        }

    }

    @Override
    public void resume() {
        AppDebugUtils.logd(getClass().getSimpleName(), "LivePlayerPresenter resume  ");
        // Unlike play(), skips the view check and the LIVE_LOADING report, so the monitor is not
        // touched on resume.
        if (mVideoLiveBroadcast != null && videoLivePlayKitImp != null) {
            try {
                videoLivePlayKitImp.play(playName);//此处是因为pause时，没有reset，所以resume 时用play
            } catch (BaseVideoLiveError e) {
                AppDebugUtils.loges(getClass().getSimpleName(), e);
            }
        }
    }

    /**
     * Reset and play happen only when the player accepted the new path. On refusal, or when the
     * kit has no player, the old broadcast stays current.
     */
    @Override
    public void switchLine(VideoLiveBroadcast s) {
        boolean ret = false;
        if (videoLivePlayKitImp != null && videoLivePlayKitImp.getVideoLiveMediaPlayer(playName) != null) {
            ret = videoLivePlayKitImp.getVideoLiveMediaPlayer(playName).changePlayPath(s.getPlayPath());
        }
        if (ret) {
            mVideoLiveBroadcast = s;
            reset();
            // play() reports LIVE_LOADING, which stops the charge timer with the new broadcast's
            // values.
            play();
        }
    }


    @Override
    public void reload() {
        // Resets the player, fetches the broadcast again, points the existing player at its play
        // path and plays; a fetch error only clears the guard, without telling the view.
        if (mStartBroadcastSubscription == null) {
            reset(); //此处是因为pause时，没有reset，所以resume 时用play,所以要reset
            mStartBroadcastSubscription =
                    videoLiveBroadcastDao.getObservable(seat_hid)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<VideoLiveBroadcast>() {
                                @Override
                                public void onCompleted() {
                                    mStartBroadcastSubscription = null;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    onCompleted();
                                }

                                @Override
                                public void onNext(VideoLiveBroadcast s) {
                                    mVideoLiveBroadcast = s;
                                    constructPlayConfiguration(s.getPlayPath());
                                    if (videoLivePlayKitImp != null && videoLivePlayKitImp.getVideoLiveMediaPlayer(playName) != null) {
                                        videoLivePlayKitImp.getVideoLiveMediaPlayer(playName).changePlayPath(s
                                                .getPlayPath());
                                    }
                                    play();
                                    onCompleted();
                                }
                            });
        }
    }

    @Override
    public boolean hasNet() {
        // Asks the checker with the context given to the constructor.
        return networkChecker.isOnline(context);
    }

    @Override
    public void destroy() {
        AppDebugUtils.logd(getClass().getSimpleName(), "LivePlayerPresenter destroy");
        // Set first so that a countdown whose org config is still in flight is never started after
        // teardown.
        destroyed = true;
        if(liveDebugCountdownTimer != null) {
            liveDebugCountdownTimer.cancel();
        }
        if (liveStatusMonitor != null) {
            // Leaves the seat using the constructor's bid and seat id, then stops polling.
            liveStatusMonitor.liveSeatOut(bid, seat_hid);
            liveStatusMonitor.stopLiveCheck();
        }
        if (mVideoLiveBroadcast != null && liveStatusMonitor != null) {
            // Charging stops only if a broadcast was ever loaded, using its bid, hid and current
            // watch type.
            liveStatusMonitor.stopChargeTimer(mVideoLiveBroadcast.getBid(), mVideoLiveBroadcast.getHid(), mVideoLiveBroadcast.getCurrentWatchType());
        }
        if (videoLivePlayKitImp != null) {
            try {
                VideoLiveMediaPlayer player = videoLivePlayKitImp.getVideoLiveMediaPlayer(playName);
                if (player != null) {
                    // Listeners are removed before the kit destroys the player, so events raised
                    // during teardown no longer reach this presenter.
                    player.removeVideoLiveErrorListener(this);
                    player.removeVideoLiveNetworkListener(this);
                    player.removeVideoLiveStateListener(this);
                } else {
                    AppDebugUtils.loges(getClass().getSimpleName(), "method(destroy),get player==null");
                }

                videoLivePlayKitImp.destory(playName);
            } catch (BaseVideoLiveError e) {
                AppDebugUtils.loges(getClass().getSimpleName(), e);
            }
        }
        // Cancels a pending reload so its subscriber does not call play() on the destroyed player.
        if (mStartBroadcastSubscription != null && !mStartBroadcastSubscription.isUnsubscribed()) {
            mStartBroadcastSubscription.unsubscribe();
        }
    }


    @Override
    public void switchVideoRate(int watch_type) {
        if (callback == null) {
            AppDebugUtils.loges(getClass().getSimpleName(), "switchVideoRate callback is null... ");
            return;
        }
        if (mVideoLiveBroadcast == null) {
            AppDebugUtils.loges(getClass().getSimpleName(), "switchVideoRate getBroadcast() is null");
            return;
        }
        //相同码率不做修改
        if (watch_type == mVideoLiveBroadcast.getCurrentWatchType()) {
            AppDebugUtils.loges(getClass().getSimpleName(), "switchVideoRate 选择相同的码率");
            return;
        }
        // SWITCH_LINE stops charging with the old watch type and starts polling before the new
        // parameters are requested.
        tellLiveState(callback, UserRemindLayout.Style.SWITCH_LINE);
        LiveChargingStartDao requestPlayParamsDao = new LiveChargingStartDao();
        requestPlayParamsDao.getObservable(String.valueOf(mVideoLiveBroadcast.getBid()), watch_type,
                seat_hid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlayParams>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppDebugUtils.loges(getClass().getSimpleName(), e.getMessage());
                        if (callback != null && callback.canOperateView()) {
                            // Errors reach the view as an exception with the error's message, and
                            // no broadcast.
                            callback.notifySwitchVideoRate(null, new BaseException(e != null ? e.getMessage() : ""));
                        }
                    }

                    @Override
                    public void onNext(PlayParams params) {
                        // Invalid or missing parameters are replaced by an empty PlayParams, and
                        // the view is still notified with the broadcast in both cases.
                        if (params != null && params.isVaild()) {
                            mVideoLiveBroadcast.setPlayParams(params);
                        } else {
                            AppDebugUtils.loges(getClass().getSimpleName(), "switchVideoRate get PlayParams is null");
                            PlayParams emptyParams = new PlayParams();
                            mVideoLiveBroadcast.setPlayParams(emptyParams);
                        }
                        //码率信息存储,回调，通知页面切换码率
                        if (callback != null && callback.canOperateView()) {
                            callback.notifySwitchVideoRate(mVideoLiveBroadcast, null);
                        }
                    }
                });
    }


    @Override
    public VideoLiveBroadcast getBroadcast() {
        return mVideoLiveBroadcast;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void share2Social() {
        if (mVideoLiveBroadcast != null) {
            send2Social(context, mVideoLiveBroadcast.getBid(), mVideoLiveBroadcast.getName(),
                    String.format(context.getResources()
                            .getString(R.string.live_share_content), mVideoLiveBroadcast.getSummary()),
                    mVideoLiveBroadcast.getBannerPath()
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Pair<String, String>>() {

                        @Override
                        public void call(Pair<String, String> shareUrlAndCmp) {
                            AppDebugUtils.logd(LivePlayerPresenter.this.getClass()
                                    .getSimpleName(), "shareUrl = " + shareUrlAndCmp.first + " ;shareCmp= " + shareUrlAndCmp.second);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any failure, including a missing user or organization, ends in a
                            // share-failed toast when a view is present.
                            AppDebugUtils.loges("LivePlayerPresenter", "share2Social", throwable);
                            if (callback != null) {
                                callback.toast(R.string.live_share_fail);
                            }
                        }
                    });
        }
    }

    @Override
    public LivePlayMsg getLivePlayMsg() {
        return livePlayMsg;
    }

    @Override
    public void onError(BaseVideoLiveError error, Object obj) {
        AppDebugUtils.logd(getClass().getSimpleName(), "onError");
        pause();
        tellLiveState(callback, UserRemindLayout.Style.LOAD_FAIL);
        if (callback != null) {
            callback.setBannerVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLiveStartPlay(Object obj) {
        AppDebugUtils.logd(getClass().getSimpleName(), "-->onLiveStartPlay");
        tellLiveState(callback, UserRemindLayout.Style.PLAY);
        if (callback != null) {
            callback.setBannerVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLiveStopPlay(Object obj) {
        AppDebugUtils.logd(getClass().getSimpleName(), "-->onLiveStopPlay");
    }

    @Override
    public void onLiveCompleted(Object obj) {
        AppDebugUtils.logd(getClass().getSimpleName(), "-->onLiveCompleted");
        tellLiveState(callback, UserRemindLayout.Style.LIVE_CLOSED);
    }

    @Override
    public void onLiveLoading(Object obj) {
        AppDebugUtils.logd(getClass().getSimpleName(), "-->onLiveLoading");
        tellLiveState(callback, UserRemindLayout.Style.LIVE_LOADING);
    }

    @Override
    public void onLiveStateChange(Object obj, int what, String extra) {
        AppDebugUtils.logd(getClass().getSimpleName(), "-->onLiveStateChange");
    }

    @Override
    public void onNetworkChange(int what, Object obj, String extra) {
        // Only code 1 with a ConnectivityChanged payload is forwarded to the view; other codes and
        // payloads are ignored.
        if (what == 1) {
            if (obj instanceof ConnectivityChanged) {
                ConnectivityChanged cc = (ConnectivityChanged) obj;
                ConnectivityStatus state = cc.getConnectivityStatus();
                callback.onNetChange(state);
            }
        }
    }

    @Override
    public void onLiveStateChange(VideoLiveBroadcast s) {
        if (callback != null) {
            mVideoLiveBroadcast = s;
            if (s.isLiving()) {
                reset();//后续需要play()刷新
                constructPlayConfiguration(s.getPlayPath());
                if (videoLivePlayKitImp != null && videoLivePlayKitImp.getVideoLiveMediaPlayer(playName) != null) {
                    videoLivePlayKitImp.getVideoLiveMediaPlayer(playName).changePlayPath(s.getPlayPath());
                }
                play();
                if (callback != null && callback.canOperateView()) {
                    callback.notifySwitchVideoRate(s, null);
                }
            } else {
                tellLiveState(callback, UserRemindLayout.Style.NONE);
            }
        }
    }

    @Override
    public void onExit() {
        if (callback != null && callback.canOperateView()) {
            callback.callMainForceExit();
        }
    }

    /**
     * Builds the share link and component address for a broadcast, fires the social trigger event,
     * then emits the link and address as a pair. A missing user or organization ends the stream
     * with an error before anything is sent.
     */
    private Observable<Pair<String, String>> send2Social(
            final Context context,
            final int bid,
            final String title,
            final String content,
            final String shareImgURL
    ) {
        return Observable.create(new Observable.OnSubscribe<Pair<String, String>>() {
            @Override
            public void call(Subscriber<? super Pair<String, String>> subscriber) {
                //获取虚拟组织ID
                VORGManager mVORGManager = VORGManager.getInstance();
                // Stays -1 when the lookup throws, which selects the link without the vorg
                // parameter.
                long mVOrgID = -1;
                try {
                    mVOrgID = mVORGManager.getVOrganizationId();
                } catch (DaoException e) {
                }

                try {
                    User user = UCManager.getInstance().getCurrentUser().getUserInfo();
                    if (user == null) {
                        subscriber.onError(new BaseException("user == null"));
                        return;
                    }
                    Organization mOrganization = user.getOrganization();
                    if (mOrganization == null) {
                        subscriber.onError(new BaseException("mOrganization == null"));
                        return;
                    }
                    // The title and the org name are URL-encoded, as UTF-8.
                    String bname = URLEncoder.encode(title, "UTF-8");
                    String orgname = URLEncoder.encode(String.valueOf(mOrganization.getOrgName()), "UTF-8");
                    String shareURL;
                    // For example, vorg 12, orgid 34 and bid 56 give host +
                    // "?vorg=12&orgid=34&orgname=<encoded>&bid=56&bname=<encoded>#/live/56"; bid
                    // appears both as a query value and in the fragment.
                    if (mVOrgID > 0) {
                        shareURL = String.format(SmartLiveEnvironment.getLiveShareHost()+
                                        "?vorg=%s&orgid=%s&orgname=%s&bid=%s&bname=%s#/live/%s",
                                mVOrgID, mOrganization.getOrgId(), orgname,
                                bid,
                                bname
                                ,
                                bid);
                    } else {
                        shareURL = String.format(SmartLiveEnvironment.getLiveShareHost()+
                                        "?orgid=%s&orgname=%s&bid=%s&bname=%s#/live/%s",
                                mOrganization.getOrgId(), orgname,
                                bid,
                                bname
                                ,
                                bid);
                    }

                    // The component address is derived from the bid alone.
                    String shareCmp =  CompPage_GoLivePage.getFullCmp(String.valueOf(bid));
                    SmartLiveSDPManager.sendSocialTriggerEvent(context, title, content, shareImgURL, shareURL,shareCmp);
                    // The event is sent before the pair is emitted, so subscribers see the result
                    // only after the share was triggered.
                    subscriber.onNext(new Pair<>(shareURL, shareCmp));
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (AccountException e) {
                    subscriber.onError(e);
                } catch (UnsupportedEncodingException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();

            }
        });
    }

    @Override
    public void onBgDebugStart() {
        if(callback != null) {
            callback.onBgDebugStart();
        }
    }

    @Override
    public void onBgDebugProcess(long millisUntilFinished) {
        if(callback != null) {
            callback.onBgDebugProcess(millisUntilFinished);
        }
    }

    @Override
    public void onBgDebugFinish() {
        if(callback != null) {
            callback.onBgDebugFinish();
        }
    }
}
