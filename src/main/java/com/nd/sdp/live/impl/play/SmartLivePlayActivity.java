/*
 * Runs a screen that plays either a live broadcast or a replay, together with a chat room, an
 * optional bullet-comment overlay and a tab strip of extra pages supplied by the player fragment.
 * Static launchers check a permission through RbacFactory and throttle repeat launches through
 * beforeStart; for a live broadcast they also request a seat from LiveSeatInDao, and they then
 * start the activity with a launch-mode extra (0 live, 1 replay). initComponent binds views,
 * creates the presenter, attaches the chat and player fragments, builds the tab pages and
 * subscribes to the danmaku display flag, in that order. Orientation changes set the player area
 * size, which container holds the chat fragment and in what show mode, and whether the danmaku
 * fragment is attached; the send and receive permissions stored by onCreateChatFragment decide
 * those modes. The presenter polls the member count, which refreshChatRoomAccount formats against
 * the organisation and broadcast watch limits.
 */
package com.nd.sdp.live.impl.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavio.chatroom.impl.danmaku.SmartLiveBiDanmakuFragment;
import com.torsavio.chatroom.impl.danmaku.manager.DanmakuManager;
import com.torsavio.chatroom.impl.im.fragment.SmartLiveChatFragment;
import com.torsavio.chatroom.impl.im.interfac.IActivityInfo;
import com.torsavio.smartbaseutils.utils.KeyboardUtils;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.play.dao.LiveSeatInDao;
import com.nd.sdp.live.core.play.dao.resp.LiveSeatResp;
import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.presenter.LivePlayerMainContract;
import com.nd.sdp.live.core.play.presenter.imp.LivePlayerMainPresenter;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.play.adapter.ModelFragmentAdapter;
import com.nd.sdp.live.impl.play.anim.BaseAnimation;
import com.nd.sdp.live.impl.play.anim.BottomPushAnimation;
import com.nd.sdp.live.impl.play.anim.TopPullAnimation;
import com.nd.sdp.live.impl.play.fragment.BaseSmartPlayerFragment;
import com.nd.sdp.live.impl.play.fragment.LivePlayChatFragment;
import com.nd.sdp.live.impl.play.fragment.SmartLivePlayerFragment;
import com.nd.sdp.live.impl.play.fragment.SmartLiveReplayFragment;
import com.nd.sdp.live.impl.play.infs.ILiveMsgCallback;
import com.nd.sdp.live.impl.play.infs.ISegmentActivityCallback;
import com.nd.sdp.live.impl.play.widget.watchtype.WatchTypeSheetDialogFragment;
import com.nd.sdp.liveplay.common.network.NetworkChecker;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 智能直播页面
 */
public class SmartLivePlayActivity extends BaseFragmentActivity implements SmartLiveChatFragment.ChatUIInterface, View.OnClickListener,
        LivePlayerMainContract.View, SmartLiveChatFragment.SmartLiveMainCallback, WatchTypeSheetDialogFragment.OnWatchTypeClick, IActivityInfo,
        ISegmentActivityCallback, ILiveMsgCallback {

    /**
     * Seat id from the seat-in response, carried in the broadcast extra and read in
     * initDataAndLoadFragment, which passes it to the live player fragment; seat_bid copies the
     * broadcast id and stays 0 when no broadcast extra is present.
     */
    String seat_hid = "";
    int seat_bid = 0;

    /**
     * Intent extra keys. The launch mode holds 0 for live and 1 for replay; the live launcher puts
     * a Serializable VideoLiveBroadcast under the broadcast key, and the replay launcher puts a
     * ReplayEntity that initDataAndLoadFragment reads back with getParcelable.
     */
    private static final String INTENT_KEY_LAUNCH_MODE = "INTENT_KEY_LAUNCH_MODE";
    private static final String INTENT_KEY_BROADCAST = "INTENT_KEY_BROADCAST";
    private static final String INTENT_KEY_REPLAY = "INTENT_KEY_REPLAY";

    /**
     * Tags under which the player and chat fragments are registered, so attachChatFragment can
     * find the chat fragment again by tag after the activity is recreated from saved state.
     */
    private static final String FRAGMENT_TAG_DISPLAY = "live_display";
    private static final String FRAGMENT_TAG_CHAT = "chat";

    /**
     * Created on the first attach in landscape and reused afterwards; detach removes it from the
     * manager but keeps this reference, so the next attach adds the same instance again.
     */
    private SmartLiveBiDanmakuFragment smartLiveDanmakuFragment;
    /**
     * Holds either a SmartLivePlayerFragment or a SmartLiveReplayFragment, chosen by launch mode.
     * initTitleMenu, the member-count callbacks and several delegating callbacks use it without a
     * null check, so it must be assigned before any of them runs.
     */
    private BaseSmartPlayerFragment mSmartPlayerFragment;
    private LivePlayChatFragment mSmartLiveChatFragment;
    /**
     * Created in initComponent before the fragments are attached, because initDataAndLoadFragment
     * calls its rbacChatFragment right after the chat fragment is attached.
     */
    private LivePlayerMainContract.Presenter mLivePlayerMainPresenter;

    private TextView mTvSwitchWatchType;
    private RelativeLayout rlDisplayPart;
    private FrameLayout flChatLandscapeCos, flChatPortraitCos;
    private View smartLiveToolsBar;
    private LinearLayout llPlayerMidBar;
    private TextView tvLiveTitle;
    private TextView tvMembers;
    /**
     * Slide animations built on first use by the two push-animation methods and reused on later
     * calls, so their listeners are created only once.
     */
    private BaseAnimation toolsBarAnim;
    private BaseAnimation landscapeChatInputAnim;

    private TabLayout tlModel;
    private ViewPager vpModel;
    private FrameLayout layoutModel;

    /**
     * Chat send and receive permissions, both false until onCreateChatFragment stores them.
     * Danmaku attach and detach do nothing while receive is false, and resizeChatFragment uses
     * both flags to pick a container and show mode.
     */
    boolean rbacSendEnable;
    boolean rbacRcvEnable;
    /**
     * Debug flag used by the two-argument refreshChatRoomAccount. onLiveDebugStart sets it,
     * onLiveDebugProcess clears it once 1 ms or less remains, and while tvMembers has no tag it is
     * overwritten from the broadcast's debug state.
     */
    boolean isDebug = false;

    /**
     * Tag given to the chat tab. Because it is negative, tabListener hides the pager when that tab
     * is selected instead of paging to it.
     */
    private int TAB_CHAT_INDEX = -1;

    /**
     * Kept so onDestroy can unsubscribe from the danmaku display-status stream.
     */
    private Subscription danmakuVisableSubscription;

    /**
     * Uses each tab's Integer tag as the ViewPager position. A tag of 2 shows vpModel and moves it
     * to item 2, while the chat tab's -1 hides vpModel. The adapter list in initChildPage holds
     * only pages with a non-negative index, in insertion order, so those indexes must match their
     * position in that list.
     */
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab != null) {
                // Tabs added by initChildPage get an Integer tag through constructTab; a tab
                // without an Integer tag would fail this unboxing cast.
                int position = (int) tab.getTag();
                if (position >= 0) {
                    vpModel.setVisibility(View.VISIBLE);
                    vpModel.setCurrentItem(position);
                } else {
                    vpModel.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * open this activity.
     *
     * @param context this context
     * @param bid     broadcast id
     */
    public static void startLivePlay(Context context, int bid) {
        rbacStartLivePlay(context, bid);
    }

    /**
     * A negative id shows the load-failure message and stops. Any other id is wrapped in a
     * VideoLiveBroadcast with only bid set and passed to the permission-checked live launcher.
     */
    public static void rbacStartLivePlay(final Context context, int bid) {
        if (bid < 0) {
            RemindUtils.instance.showMessage(context, R.string.live_remind_load_fail_load_fail);
            return;
        }
        VideoLiveBroadcast data = new VideoLiveBroadcast();
        data.setBid(bid);
        // 权限
        startLivePlay(context, data);
    }

    public static void startLivePlay(final Context context, final VideoLiveBroadcast obj) {
        // Runs the "close_watch_live" permission check on the io scheduler and handles the result
        // on the main thread, because the handler shows messages and starts an activity. True
        // allows the launch; false and a failed check both show the no-permission message.
        RbacFactory.Instance.check("close_watch_live")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                RbacFactory.Instance.log("close_watch_live:" + aBoolean);
                                if (aBoolean) {
                                    // When beforeStart refuses, the launch is dropped. beforeStart
                                    // shows the offline message itself, and a refusal inside its
                                    // time windows shows nothing.
                                    if (!beforeStart(context)) {
                                        return;
                                    }
                                    // The activity is started only from onNext, so a failed seat
                                    // request reports its error and never opens the screen.
                                    new LiveSeatInDao().getObservable(String.valueOf(obj.getBid()))
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<LiveSeatResp>() {
                                                @Override
                                                public void onCompleted() {
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // Maps seat-request errors to messages. DaoException
                                                    // codes for watch limit, ended broadcast and missing
                                                    // broadcast get their own string resources, any
                                                    // other DaoException shows its server message, and
                                                    // any other throwable shows its own message.
                                                    if (e instanceof DaoException) {
                                                        if (((DaoException) e).getExtraErrorInfo().getCode().equals("IMP/WATCH_LIMIT")) {
                                                            RemindUtils.instance.showMessage(context, R.string.live_error_tip_watch_limit);
                                                        } else if (((DaoException) e).getExtraErrorInfo().getCode().equals("IMP/HAS_END")) {
                                                            RemindUtils.instance.showMessage(context, R.string.live_error_tip_has_end);
                                                        } else if (((DaoException) e).getExtraErrorInfo().getCode().equals("IMP_HAS_NO_BORADCAST")) {
                                                            RemindUtils.instance.showMessage(context, R.string.live_error_tip_no_boradcast);
                                                        } else {
                                                            RemindUtils.instance.showMessage(context, ((DaoException) e).getExtraErrorInfo().getMessage());
                                                        }
                                                    } else {
                                                        RemindUtils.instance.showMessage(context, e.getMessage());
                                                    }
                                                }

                                                @Override
                                                public void onNext(LiveSeatResp liveSeatInResp) {
                                                    // Each instance registers itself with
                                                    // PlayActivityStack in initDataUponLoadXML; the
                                                    // stack is cleared here before a new live screen is
                                                    // opened.
                                                    PlayActivityStack.clear();
                                                    // Stores the seat hid from the response on the
                                                    // broadcast, so initDataAndLoadFragment can read it
                                                    // from the intent extra.
                                                    obj.setSeat_hid(liveSeatInResp.getHid());
                                                    final Intent intent = new Intent(context, SmartLivePlayActivity.class);
                                                    intent.putExtra(INTENT_KEY_LAUNCH_MODE, 0);

                                                    if (null != obj) {
                                                        intent.putExtra(INTENT_KEY_BROADCAST, obj);
                                                    }

                                                    // Starting an activity from a context that is not an
                                                    // Activity requires FLAG_ACTIVITY_NEW_TASK, for
                                                    // example when launched from an application or
                                                    // service context.
                                                    if (!(context instanceof Activity)) {
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    }
                                                    context.startActivity(intent);
                                                }
                                            });
                                } else {
                                    RemindUtils.instance.showMessage(context, R.string.live_no_permission);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                RbacFactory.Instance.log("close_watch_live:" + (throwable != null ? throwable.getMessage() : ""));
                                RemindUtils.instance.showMessage(context, R.string.live_no_permission);
                            }
                        }
                );

    }

    /**
     * 开启一个直播回放界面
     *
     * @param context context
     * @param rid     回放id
     */
    public static void startLiveReplay(final Context context, int rid) {
        ReplayEntity data = new ReplayEntity();
        data.setReplay_id(rid);
        startLiveReplay(context, data);
    }

    /**
     * Follows the same permission-then-throttle pattern with "close_watch_replay", but makes no
     * seat request. The intent carries launch mode 1 and the replay entity under the replay key.
     */
    public static void startLiveReplay(final Context context, final ReplayEntity obj) {
        RbacFactory.Instance.check("close_watch_replay")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean aBoolean) {
                                   RbacFactory.Instance.log("close_watch_replay:" + aBoolean);
                                   if (aBoolean) {
                                       if (!beforeStart(context)) {
                                           return;
                                       }
                                       final Intent intent = new Intent(context, SmartLivePlayActivity.class);
                                       intent.putExtra(INTENT_KEY_LAUNCH_MODE, 1);

                                       if (null != obj) {
                                           intent.putExtra(INTENT_KEY_REPLAY, obj);
                                       }
                                       if (!(context instanceof Activity)) {
                                           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       }
                                       context.startActivity(intent);
                                   } else {
                                       RemindUtils.instance.showMessage(context, R.string.live_no_permission);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                RbacFactory.Instance.log("close_watch_replay:" + (throwable != null ? throwable.getMessage() : ""));
                                RemindUtils.instance.showMessage(context, R.string.live_no_permission);
                            }
                        });
    }

    /**
     * Time of the last accepted launch and of the last onDestroy, kept static so beforeStart can
     * compare them across instances.
     */
    private static long sStartMillis;
    private static long sDestoryMillis;
    /**
     * Throttle windows in milliseconds: a launch is refused within 600 ms after a destroy or
     * within 1000 ms after the previous accepted launch.
     */
    private final static int releaseMillis = 600;
    private final static int reinMillis = 1000;

    /**
     * Returns true only when the call falls outside both windows and the device is online. For
     * example, with a destroy at t=10,000 and a request at t=10,400, 400 < 600, so it returns
     * false and leaves sStartMillis unchanged. sStartMillis is stamped before the network check,
     * so an offline attempt still blocks the next 1000 ms. On mobile data a warning is shown, but
     * the launch proceeds.
     */
    private static boolean beforeStart(Context ctx) {
        boolean started = false;
        if ((System.currentTimeMillis() - sDestoryMillis) < releaseMillis || (System.currentTimeMillis() - sStartMillis) < reinMillis) {
            return false;
        }
        sStartMillis = System.currentTimeMillis();
        NetworkChecker networkChecker = new NetworkChecker(ctx);
        if (!(networkChecker.isOnline(ctx.getApplicationContext()))) {
            RemindUtils.instance.showMessage(ctx, R.string.live_remind_net_is_off_line);
        } else {
            if (!networkChecker.isWifi(ctx.getApplicationContext())) {
                RemindUtils.instance.showMessage(ctx, R.string.live_remind_net_is_mobile);
            }
            started = true;
        }
        return started;
    }


    @Override
    protected void onDestroy() {
        // Teardown runs in this order: the chat fragment's onFinish, the player detach, presenter
        // destroy and the danmaku unsubscribe, before super. The destroy time is stamped last, so
        // beforeStart's 600 ms window counts from the end of teardown.
        if (mSmartLiveChatFragment != null) {
            mSmartLiveChatFragment.onFinish();
        }
        // detachVideoLiveFragment acts only when the activity is not finishing; on a normal finish
        // the player fragment is left to the fragment manager's own teardown.
        detachVideoLiveFragment();

        if (mLivePlayerMainPresenter != null) {
            mLivePlayerMainPresenter.destroy();
        }

        if (danmakuVisableSubscription != null) {
            danmakuVisableSubscription.unsubscribe();
        }

        super.onDestroy();
        AppDebugUtils.logd(getClass().getSimpleName(), "onDestroy");
        sDestoryMillis = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        // The back button goes through onBackPressed, so chat back handling and the
        // landscape-to-portrait step apply before exit. The watch-type and share buttons delegate
        // to the player fragment and do nothing when it is null.
        int id = v.getId();
        if (id == R.id.smart_live_tools_bar_back) {
            onBackPressed();
            return;
        }
        if (id == R.id.tvSwitchWatchType) {//切换观看类型
            if (null != mSmartPlayerFragment) {
                mSmartPlayerFragment.popupSwitchWatchType();
            }
            return;
        }
        if (id == R.id.iv_share) {
            if (null != mSmartPlayerFragment) {
                mSmartPlayerFragment.send2Social();
            }
        }
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        // Registers this instance in PlayActivityStack before the base class loads the layout; the
        // live launcher clears this stack before opening a new screen.
        PlayActivityStack.add(this);
        return super.initDataUponLoadXML(savedInstanceState);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_smart_live_play;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppDebugUtils.logd(getClass().getSimpleName(), "onConfigurationChanged = " + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
        super.onConfigurationChanged(newConfig);

        // Updates the player area size, chat placement, danmaku overlay and title buttons, in that
        // order. An exception in one step skips the rest and is logged instead of propagating.
        try {

            reSizeDisplayPart(newConfig.orientation);//屏幕竖屏
            resizeChatFragment(newConfig.orientation);//聊天室横竖屏切换
            reSizeDanmakuFragment(newConfig.orientation);

            initTitleMenu(newConfig.orientation);//分享、切换清晰度按钮
        } catch (Exception e) {
            AppDebugUtils.loges(getClass().getSimpleName(), e);
        }
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        // Order matters here: views are bound first, the presenter must exist before
        // initDataAndLoadFragment calls rbacChatFragment, and mSmartPlayerFragment must be set
        // before initChildPage and initTitleMenu use it.
        mTvSwitchWatchType = (TextView) findViewById(R.id.tvSwitchWatchType);
        rlDisplayPart = (RelativeLayout) findViewById(R.id.rl_display_part);
        smartLiveToolsBar = findViewById(R.id.smart_live_tools_bar);
        flChatLandscapeCos = (FrameLayout) findViewById(R.id.fl_chat_landscape_cos);
        flChatPortraitCos = (FrameLayout) findViewById(R.id.fl_chat_portrait_cos);
        llPlayerMidBar = (LinearLayout) findViewById(R.id.ll_player_mid_bar);
        tvLiveTitle = (TextView) findViewById(R.id.tv_live_title);
        tvMembers = (TextView) findViewById(R.id.tv_members);
        tlModel = (TabLayout) findViewById(R.id.tl_model);
        vpModel = (ViewPager) findViewById(R.id.vp_model);
        layoutModel = (FrameLayout) findViewById(R.id.layout_model);

        findViewById(R.id.smart_live_tools_bar_back).setOnClickListener(this);
        mLivePlayerMainPresenter = new LivePlayerMainPresenter(this);
        initDataAndLoadFragment(savedInstanceState);
        initChildPage();
        // The title menu starts in portrait mode, so the watch-type button stays hidden until the
        // first landscape configuration change.
        initTitleMenu(Configuration.ORIENTATION_PORTRAIT);
        addDanmakuConfig();

    }

    private void addDanmakuConfig() {
        // Follows the global danmaku display flag. A change attaches or detaches the overlay only
        // in landscape; in portrait the change is ignored, and reSizeDanmakuFragment applies the
        // overlay state on rotation instead.
        danmakuVisableSubscription = DanmakuManager.getInstance(getApplicationContext())
                .getDisplayStatusObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                AppDebugUtils.logd(getClass().getSimpleName(), "danmaku state = " + aBoolean);
                                if (!isFullScreen()) {
                                    return;
                                }
                                if (aBoolean) {
                                    attachDanmakuFragment();
                                } else {
                                    detachDanmakuFragment();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                AppDebugUtils.loges(SmartLivePlayActivity.class.getSimpleName(), "danmakuVisableSubscription-->"
                                        + (throwable != null ? throwable.getMessage() : ""));
                            }
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored. Otherwise the request code, result code and
        // Intent are forwarded as an "event_authorize_callback" app event under share_* keys, for
        // listeners of that event.
        if (data == null) {
            return;
        }
        AppDebugUtils.logd(getClass().getSimpleName(), "requestCode=" + resultCode);
        AppDebugUtils.logd(getClass().getSimpleName(), "resultCode=" + resultCode);
        AppDebugUtils.logd(getClass().getSimpleName(), "data action=" + data.getAction());
        MapScriptable<String, Object> map = new MapScriptable<String, Object>();
        map.put("share_request_code", requestCode);
        map.put("share_result_code", resultCode);
        map.put("share_data", data);
        AppFactory.instance().triggerEvent(this, "event_authorize_callback", map);
    }

    private void initDataAndLoadFragment(Bundle savedInstanceState) {
        // getExtras is dereferenced directly, so the activity requires extras; both launchers
        // always put the launch mode. A missing launch mode defaults to 0 (live).
        Bundle extras = getIntent().getExtras();
        int jumpType = 0;
        int launchType = 0;//0直播1回放
        int sid = 0;
        String bannerPath = "";
        if (extras.containsKey(INTENT_KEY_LAUNCH_MODE)) {
            launchType = extras.getInt(INTENT_KEY_LAUNCH_MODE);
        }

        // jumpType becomes 1 when a broadcast or replay object is present, and sid becomes its
        // broadcast or replay id. For example, a replay launch with replay id 42 gives launchType
        // 1 and sid 42, and bannerPath stays "", which produces
        // SmartLiveReplayFragment.newInstance(42, "").
        if (extras.containsKey(INTENT_KEY_BROADCAST)) {
            final VideoLiveBroadcast initBroadcastObject = (VideoLiveBroadcast) getIntent().getExtras().getSerializable(INTENT_KEY_BROADCAST);
            jumpType = initBroadcastObject == null ? 0 : 1;
            sid = initBroadcastObject == null ? 0 : initBroadcastObject.getBid();
            bannerPath = initBroadcastObject == null ? "" : initBroadcastObject.getBannerPath();
            seat_hid = initBroadcastObject.getSeat_hid();
            seat_bid = initBroadcastObject == null ? 0 : initBroadcastObject.getBid();
        } else if (extras.containsKey(INTENT_KEY_REPLAY)) {
            final ReplayEntity initReplayEntity = (ReplayEntity) getIntent().getExtras().getParcelable(INTENT_KEY_REPLAY);
            jumpType = initReplayEntity == null ? 0 : 1;
            sid = initReplayEntity == null ? 0 : initReplayEntity.getReplay_id();
        }

        // The chat fragment is attached first, then the presenter settles chat permissions, and
        // only then is the player fragment placed.
        attachChatFragment(savedInstanceState, launchType == 0);
        mLivePlayerMainPresenter.rbacChatFragment(savedInstanceState);
        // The player fragment is created only while the field is null; the replace below runs in
        // every case and registers it under the display tag.
        if (null == mSmartPlayerFragment) {
            if (launchType == 0) {
                mSmartPlayerFragment = SmartLivePlayerFragment.newInstance(jumpType, sid, bannerPath, seat_hid);
            } else {
                mSmartPlayerFragment = SmartLiveReplayFragment.newInstance(sid, bannerPath);
            }
        }
        // commitAllowingStateLoss lets this replace go through even when the activity state has
        // already been saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_player_container, mSmartPlayerFragment, FRAGMENT_TAG_DISPLAY)
                .commitAllowingStateLoss();
    }

    /**
     * Builds a tab whose tag is the page index; tabListener reads that tag back as the pager
     * position, or hides the pager for negative values.
     */
    private TabLayout.Tab constructTab(TabLayout tabLayout, String title, int index) {

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(title);
        tab.setTag(index);
        return tab;
    }

    private void initChildPage() {
        if (mSmartPlayerFragment != null) {
            // The player fragment supplies its inner pages asynchronously. An empty, null or
            // failed list hides both the tabs and the pager. notifyDataIsEmpty(false) calls this
            // method again, and each call appends tabs and registers tabListener on top of
            // whatever is already in tlModel.
            mSmartPlayerFragment.getChildPagerObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<BaseSmartPlayerFragment.InnerPage>>() {
                        @Override
                        public void call(List<BaseSmartPlayerFragment.InnerPage> innerPages) {
                            if (null == innerPages || innerPages.size() == 0) {
                                tlModel.setVisibility(View.GONE);
                                vpModel.setVisibility(View.GONE);
                            } else {
                                tlModel.setVisibility(View.VISIBLE);
                                vpModel.setVisibility(View.VISIBLE);


                                if (null != innerPages && innerPages.size() > 0) {

                                    ArrayList<BaseFragment> fragments = new ArrayList<>();
                                    for (BaseSmartPlayerFragment.InnerPage page : innerPages) {
                                        // A page with a negative index still gets a tab but no
                                        // adapter slot, so selecting its tab hides the pager.
                                        if (page.getIndex() >= 0) {
                                            fragments.add(page.getFragment());
                                        }

                                        TabLayout.Tab tab = constructTab(tlModel, getString(page.getNameRes()), page.getIndex());
                                        tlModel.addTab(tab);
                                    }

                                    // The chat tab is always appended last, after the page tabs,
                                    // with tag TAB_CHAT_INDEX (-1).
                                    TabLayout.Tab tab = constructTab(tlModel, getString(R.string.live_chat), TAB_CHAT_INDEX);
                                    tlModel.addTab(tab);
                                    tlModel.addOnTabSelectedListener(tabListener);

                                    ModelFragmentAdapter modelFragmentAdapter = new ModelFragmentAdapter(getSupportFragmentManager(), fragments);
                                    vpModel.setAdapter(modelFragmentAdapter);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            tlModel.setVisibility(View.GONE);
                            vpModel.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppDebugUtils.logd(getClass().getSimpleName(), "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppDebugUtils.logd(getClass().getSimpleName(), "onNewIntent");
    }

    @Override
    public void finish() {
        AppDebugUtils.logd(getClass().getSimpleName(), "finish");
        // Hides the soft keyboard before finishing, so it does not remain over the previous
        // screen.
        KeyboardUtils.hideSoftInput(getApplicationContext());
        super.finish();
    }

    @Override
    public String getThisActivityName() {
        return "直播播放界面";
    }

    @Override
    public boolean hasInnerFragment() {
        return true;
    }

    @Override
    public boolean canOperateView() {
        // Returns false once the activity is finishing, so callers stop touching its views.
        return !this.isFinishing();
    }

    private void initTitleMenu(int orientation) {
        // Share shows only when the global share config is on and the player supports sharing. The
        // watch-type button shows only in landscape with player support, so it stays hidden in
        // portrait regardless of ability.
        if (SmartLiveComConfig.issShareEnable() && mSmartPlayerFragment.hasShareAbility()) {
            findViewById(R.id.iv_share).setOnClickListener(this);
            findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_share).setVisibility(View.GONE);
        }
        if (mSmartPlayerFragment.hasWatchTypeAbility() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTvSwitchWatchType.setOnClickListener(this);
            mTvSwitchWatchType.setVisibility(View.VISIBLE);
        } else {
            mTvSwitchWatchType.setVisibility(View.GONE);
        }
    }

    private void detachVideoLiveFragment() {
        // Detaches the player only while the activity is not finishing and the fragment is still
        // attached; state loss is allowed because this runs from onDestroy.
        if (!isFinishing()) {
            if ((null != mSmartPlayerFragment) && (!mSmartPlayerFragment.isDetached())) {
                getSupportFragmentManager().beginTransaction().detach(mSmartPlayerFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreateChatFragment(Bundle savedInstanceState, boolean sEnable, boolean rEnable) {

        // Stores the permissions read by the danmaku and chat-placement code. If the chat fragment
        // exists, no receive permission gives EMPTY_MODE and receive without send gives READ_MODE.
        // When both are allowed, the current mode is left unchanged.
        rbacSendEnable = sEnable;
        rbacRcvEnable = rEnable;

        if (mSmartLiveChatFragment != null) {
            if (!rbacRcvEnable) { //不能收消息
                mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.EMPTY_MODE);
            } else if (!rbacSendEnable) {//只能收消息
                mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.READ_MODE);
            }
        }
    }

    private void attachChatFragment(Bundle savedInstanceState, boolean isLive) {
        // After recreation, the fragment manager has restored the chat fragment under its tag, so
        // it is reused instead of being created a second time.
        if (null != savedInstanceState) {
            mSmartLiveChatFragment = (LivePlayChatFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHAT);
        }

        if (null == mSmartLiveChatFragment) {
            final Intent intent = getIntent();
            try {
                // Creates the chat fragment by reflection. A finishing activity or a failed
                // instantiation ends in IllegalArgumentException, which aborts initComponent.
                mSmartLiveChatFragment = LivePlayChatFragment.class.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (isFinishing() || (null == mSmartLiveChatFragment)) {
                throw new IllegalArgumentException("Chat Type Error");
            }
            // The chat fragment receives the activity's full extras as its arguments and is
            // mounted in the portrait container.
            mSmartLiveChatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat_portrait_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT)
                    .commit();
        }
    }

    private void attachDanmakuFragment() {
        // Does nothing unless the chat room is enabled and receive permission has been granted. An
        // instance that is already added is shown; otherwise it is added into the danmaku
        // container.
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            AppDebugUtils.logw(getClass().getSimpleName(), "聊天室未启用，attachDanmakuFragment无效");
            return;
        }

        if (!rbacRcvEnable) {
            AppDebugUtils.logw(getClass().getSimpleName(), "rbac未启用，attachDanmakuFragment无效");
            return;
        }

        AppDebugUtils.logd(getClass().getSimpleName(), "attachDanmakuFragment:start");
        if (null == smartLiveDanmakuFragment) {
            smartLiveDanmakuFragment = SmartLiveBiDanmakuFragment.newInstance("", "");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!isFinishing()) {
            if (smartLiveDanmakuFragment.isAdded()) {
                fragmentManager.beginTransaction().show(smartLiveDanmakuFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_danmaku_container, smartLiveDanmakuFragment).commitAllowingStateLoss();
            }
        } else {
            AppDebugUtils.logd(getClass().getSimpleName(), "attachDanmakuFragment fail");
        }
    }

    private void detachDanmakuFragment() {
        // Under the same two conditions, removes the overlay rather than hiding it. The next
        // attach then finds it not added and adds it again.
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            AppDebugUtils.logw(getClass().getSimpleName(), "聊天室未启用，attachDanmakuFragment无效");
            return;
        }

        if (!rbacRcvEnable) {
            AppDebugUtils.logw(getClass().getSimpleName(), "rbac未启用，attachDanmakuFragment无效");
            return;
        }

        AppDebugUtils.logd(getClass().getSimpleName(), "detachDanmakuFragment:start");
        try {
            if (!isFinishing()) {
                if ((null != smartLiveDanmakuFragment) && (!smartLiveDanmakuFragment.isDetached())) {
                    AppDebugUtils.logd(getClass().getSimpleName(), "detachDanmakuFragment:remove");
                    getSupportFragmentManager().beginTransaction().remove(smartLiveDanmakuFragment).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            AppDebugUtils.loges(getClass().getSimpleName(), e);
        }
    }

    public void notifyChatRoomMsg(String title, int roomId, BaseException exception) {
        // An error shows its message only when that message is non-empty. On success, the title is
        // set, falling back to empty text, and the room id is passed to the chat fragment as a
        // string.
        if (null != exception) {
            String errorMsg = exception.getMessage();
            if (errorMsg != null && errorMsg.length() > 0) {
                RemindUtils.instance.showMessage(getApplication(), errorMsg);
            }
        } else {
            if (!TextUtils.isEmpty(title)) {
                tvLiveTitle.setText(title);
            } else {
                tvLiveTitle.setText("");
            }

            if (null != mSmartLiveChatFragment) {
                mSmartLiveChatFragment.setChatRoomId(String.valueOf(roomId));
            }

        }
    }


    public void notifyChatRoomMember(String bid, boolean isDebug) {
        // Asks the presenter for the count once, then starts polling for the given broadcast id;
        // results return through refreshChatRoomAccount.
        AppDebugUtils.logd(getClass().getSimpleName(), "notifyChatRoomMember bid = " + bid);
        mLivePlayerMainPresenter.requestRoomMemAccount(bid, isDebug);
        mLivePlayerMainPresenter.startRoomMemAccountPolling(bid);
    }

    @Override
    public void onNewPlayObjectLoad(VideoLiveBroadcast videoLiveBroadcast) {
        // Passes a newly loaded broadcast to the player fragment to reload playback.
        mSmartPlayerFragment.reload(videoLiveBroadcast);
    }

    @Override
    public void refreshChatRoomAccount(String memAccount, boolean isDebugStatus, BaseException exception) {
        // A failed request only logs and leaves the current count text unchanged.
        if (null != exception) {
            AppDebugUtils.logd(getClass().getSimpleName(), "获取聊天室人数失败!!!");
        } else {
            AppDebugUtils.logd(getClass().getSimpleName(), "当前聊天室人数为" + memAccount);
            try {
                // An empty count sets tvMembers to INVISIBLE, which keeps its layout space. An
                // organisation LIVE_LIMIT of -1 gives the bare count plus the members label.
                if (!TextUtils.isEmpty(memAccount)) {
                    String members;
                    if (GetOrgConfigDao.OrgConfig.LIVE_LIMIT == -1) {
                        //两个条件都不限制
                        members = memAccount + getResources().getString(R.string.live_watch_members);
                    } else {
                        VideoLiveBroadcast videoLiveBroadcast = mSmartPlayerFragment.getVideoLiveBroadcast();
                        // A missing broadcast or a watch limit other than -1 or 0 takes the
                        // limited branch; -1 or 0 shows count plus "unlimited". For example, count
                        // "12" with limit 100 outside debug gives "12/100" followed by the members
                        // label.
                        if (null == videoLiveBroadcast || (videoLiveBroadcast.getWatch_limit() != -1 && videoLiveBroadcast.getWatch_limit() != 0)) {
                            // In debug status the organisation's debug limit replaces the
                            // broadcast limit, and a debug limit of -1 shows the unlimited label
                            // instead.
                            if (isDebugStatus) {
                                if (GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT == -1) {
                                    //观看限制人数无限制的调试模式
                                    members = memAccount + getResources().getString(R.string.live_watch_members) + "/" +
                                            getResources().getString(R.string.live_watch_unlimit);
                                } else {
                                    //观看限制人数有限制的调试模式
                                    int watch_limit = GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT;
                                    members = memAccount + "/" +
                                            watch_limit + getResources().getString(R.string.live_watch_members);
                                }
                            } else {
                                //正常
                                if (null != videoLiveBroadcast) {
                                    int watch_limit = videoLiveBroadcast.getWatch_limit();
                                    members = memAccount + "/" +
                                            watch_limit + getResources().getString(R.string.live_watch_members);
                                } else {
                                    members = memAccount + getResources().getString(R.string.live_watch_members);
                                }
                            }
                        } else {
                            //观看限制人数无限制
                            members = memAccount + getResources().getString(R.string.live_watch_members)
                                    + "/" + getResources().getString(R.string.live_watch_unlimit);
                        }
                    }
                    tvMembers.setVisibility(View.VISIBLE);
                    tvMembers.setText(members);

                } else {
                    tvMembers.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // A formatting failure, such as a null player fragment, is logged, and the
                // previous text stays.
                AppDebugUtils.loges(getClass().getSimpleName(), e);
            }
        }
    }

    @Override
    public void refreshChatRoomAccount(String memAccount, BaseException exception) {
        // Same formatting as the three-argument overload, except the debug state comes from the
        // isDebug field or the broadcast rather than a parameter, and the broadcast's watch limit
        // is checked before the debug state.
        if (null != exception) {
            AppDebugUtils.logd(getClass().getSimpleName(), "获取聊天室人数失败!!!");
        } else {
            AppDebugUtils.logd(getClass().getSimpleName(), "当前聊天室人数为" + memAccount);
            try {
                if (!TextUtils.isEmpty(memAccount)) {
                    //两个条件都不限制
                    String members;
                    if (GetOrgConfigDao.OrgConfig.LIVE_LIMIT == -1) {
                        members = memAccount + getResources().getString(R.string.live_watch_members);
                    } else {
                        VideoLiveBroadcast videoLiveBroadcast = mSmartPlayerFragment.getVideoLiveBroadcast();
                        //单个直播室限制人数是否启用
                        if (videoLiveBroadcast.getWatch_limit() == -1 || videoLiveBroadcast.getWatch_limit() == 0) {
                            //观看限制人数无限制
                            members = memAccount + getResources().getString(R.string.live_watch_members) + "/" +
                                    getResources().getString(R.string.live_watch_unlimit);
                        } else {
                            // tvMembers carries a tag only after onLiveDebugStart. Until then each
                            // refresh copies the broadcast's debug state into isDebug; afterwards
                            // the debug callbacks alone control isDebug.
                            Object isDebuging = tvMembers.getTag();
                            if (null == isDebuging) {
                                isDebug = videoLiveBroadcast.isDebuging();
                            }
                            if (isDebug) {
                                if (GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT == -1) {
                                    //观看限制人数无限制的调试模式
                                    members = memAccount + getResources().getString(R.string.live_watch_members) + "/" +
                                            getResources().getString(R.string.live_watch_unlimit);
                                } else {
                                    //观看限制人数有限制的调试模式
                                    int watch_limit = GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT;
                                    members = memAccount + "/" +
                                            watch_limit + getResources().getString(R.string.live_watch_members);
                                }
                            } else {
                                //正常
                                if (null != videoLiveBroadcast) {
                                    if (videoLiveBroadcast.getWatch_limit() == -1) {
                                        members = memAccount + getResources().getString(R.string.live_watch_members) + "/" +
                                                getResources().getString(R.string.live_watch_unlimit);
                                    } else {
                                        int watch_limit = videoLiveBroadcast.getWatch_limit();
                                        members = memAccount + "/" +
                                                watch_limit + getResources().getString(R.string.live_watch_members);
                                    }

                                } else {
                                    members = memAccount + getResources().getString(R.string.live_watch_members);
                                }
                            }
                        }
                    }
                    tvMembers.setVisibility(View.VISIBLE);
                    tvMembers.setText(members);

                } else {
                    tvMembers.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                AppDebugUtils.loges(getClass().getSimpleName(), e);
            }
        }
    }

    @Override
    public void forceExit() {
        // Goes through onBackPressed, so in landscape this only rotates to portrait, and exit
        // happens only from portrait when the chat fragment does not consume the back press.
        onBackPressed();
    }

    /**
     * 设置观看清晰度text
     *
     * @param text 清晰度text
     */
    public void setWatchTypeText(String text) {
        // Empty text is ignored, so the label keeps its previous value. Visibility then follows
        // orientation through setWatchTypeVisibility.
        if (mTvSwitchWatchType == null || TextUtils.isEmpty(text)) {
            return;
        }
        setWatchTypeVisibility(View.VISIBLE);
        mTvSwitchWatchType.setText(TextUtils.isEmpty(text) ? "---" : text);
    }

    /**
     * 切换观看类型是否可见
     * 仅横屏时显示该按钮
     *
     * @param visibility 未使用
     */
    public void setWatchTypeVisibility(int visibility) {
        if (mTvSwitchWatchType == null) {
            return;
        }

        // The button is VISIBLE in landscape and INVISIBLE otherwise, so it keeps its layout space
        // in portrait.
        if (isFullScreen()) mTvSwitchWatchType.setVisibility(View.VISIBLE);
        else mTvSwitchWatchType.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onChatError() {
        // A chat error closes the whole screen.
        finish();
    }

    @Override
    public void onMessageSend(ISDPMessage msg) {
        // Messages go to the overlay only in landscape, where it may be attached. Sent messages
        // pass true here, while onMessageReceived passes false.
        if (!isFullScreen()) {
            return;
        }
        if (null != smartLiveDanmakuFragment && !smartLiveDanmakuFragment.isDetached()) {
            smartLiveDanmakuFragment.addDanmaku(msg, true);
        }
    }

    @Override
    public void onMessageReceived(ISDPMessage msg) {
        // Same landscape-only path as onMessageSend, but marks the message with false.
        if (!isFullScreen()) {
            return;
        }
        if (null != smartLiveDanmakuFragment && !smartLiveDanmakuFragment.isDetached()) {
            smartLiveDanmakuFragment.addDanmaku(msg, false);
        }
    }

    @Override
    public void onLoginSuccess() {
        if (mLivePlayerMainPresenter != null) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The chat fragment sees each touch first; when it consumes the event, the activity's own
        // views do not receive it. Exceptions are logged and the event is reported as not handled.
        try {
            if (mSmartLiveChatFragment != null && mSmartLiveChatFragment.dispatchTouchEvent(event)) {
                return true;
            }

            if (super.dispatchTouchEvent(event)) {
                return true;
            }
        } catch (Exception e) {
            AppDebugUtils.loges(getClass().getSimpleName(), "dispatchTouchEvent", e);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The chat fragment gets the back press first; if it does not consume it, landscape
        // rotates back to portrait. Only in portrait does the default back action run. An
        // exception in either step falls through to the default back action.
        try {
            if ((mSmartLiveChatFragment != null && mSmartLiveChatFragment.onBackPressed())) {
                return;
            }

            if (isFullScreen()) {
                orientation();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    public void orientation() {
        //切换方向
        if (isFullScreen()) {
            AppDebugUtils.logd(getClass().getSimpleName(), "reSizeDisplayPart in Configuration.SCREEN_ORIENTATION_PORTRAIT");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            AppDebugUtils.logd(getClass().getSimpleName(), "reSizeDisplayPart in Configuration.SCREEN_ORIENTATION_LANDSCAPE");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void changeOrientation(boolean isLandscape) {
        // Requests the given orientation directly instead of toggling from the current state.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isFullScreen() {
        // Reads the requested orientation, not the current configuration, so it is true only after
        // SCREEN_ORIENTATION_LANDSCAPE has been requested; sensor or unspecified settings report
        // false even on a wide screen.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }


    /**
     * 竖屏的时候需要重新计算大小
     */
    private void reSizeDisplayPart(int orientation) {
        // Landscape makes the player area fill the screen; portrait keeps full width and uses the
        // smart_live_player_height dimension as height. A missing view or missing layout params is
        // logged and skipped.
        if (rlDisplayPart == null) {
            AppDebugUtils.loges(getClass().getSimpleName(), "rlDisplayPart == null");
        } else {
            ViewGroup.LayoutParams displayPartParms = rlDisplayPart.getLayoutParams();
            if (displayPartParms == null) {
                AppDebugUtils.loges(getClass().getSimpleName(), "displayPartParms == null");
            } else {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                    AppDebugUtils.logd(getClass().getSimpleName(), "reSizeDisplayPart = Configuration.ORIENTATION_LANDSCAPE");
                    displayPartParms.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    displayPartParms.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    rlDisplayPart.setLayoutParams(displayPartParms);
                } else {
                    AppDebugUtils.logd(getClass().getSimpleName(), "reSizeDisplayPart = Configuration.ORIENTATION_PORTRAIT");
                    displayPartParms.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    displayPartParms.height = (int) getResources().getDimension(R.dimen.smart_live_player_height);
                    rlDisplayPart.setLayoutParams(displayPartParms);
                }
            }
        }
    }

    private void resizeChatFragment(int orientation) {
        // With the chat room disabled, nothing changes, including the tool bars and containers,
        // and the landscape slide-in below is skipped too.
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            AppDebugUtils.logw(getClass().getSimpleName(), "聊天室未启用，聊天室横竖屏无效");
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llPlayerMidBar.setVisibility(View.GONE);
            smartLiveToolsBar.setVisibility(View.VISIBLE);
            if (flChatPortraitCos.getVisibility() == View.VISIBLE) {
                flChatPortraitCos.setVisibility(View.GONE);
            }

            if (null != mSmartLiveChatFragment) {
                // The chat fragment is removed and the transaction flushed with
                // executePendingTransactions, so it is no longer added when it is placed again
                // into a container.
                fm.beginTransaction().remove(mSmartLiveChatFragment).commit();
                fm.executePendingTransactions();

                // With neither permission, the fragment stays removed in landscape. With receive
                // only, it goes to the now-hidden portrait container in EMPTY_MODE. Otherwise it
                // goes to the landscape container in INPUT_MODE.
                if (!(!rbacRcvEnable && !rbacSendEnable)) {
                    if (rbacRcvEnable && !rbacSendEnable) {
                        mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.EMPTY_MODE);
                        fm.beginTransaction().replace(R.id.fl_chat_portrait_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
                    } else {
                        mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.INPUT_MODE);
                        fm.beginTransaction().replace(R.id.fl_chat_landscape_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
                    }
                }
            }
        } else {
            llPlayerMidBar.setVisibility(View.VISIBLE);

            if (flChatLandscapeCos.getVisibility() == View.VISIBLE) {
                flChatLandscapeCos.setVisibility(View.GONE);
            }
            if (flChatPortraitCos.getVisibility() != View.VISIBLE) {
                flChatPortraitCos.setVisibility(View.VISIBLE);
            }

            if (null != mSmartLiveChatFragment) {
                fm.beginTransaction().remove(mSmartLiveChatFragment).commit();
                fm.executePendingTransactions();

                // Portrait always remounts the fragment in the portrait container, choosing
                // EMPTY_MODE without receive permission, READ_MODE without send permission, and
                // FULL_MODE when both are granted.
                if (!rbacRcvEnable) { //不能收消息
                    mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.EMPTY_MODE);
                    fm.beginTransaction().replace(R.id.fl_chat_portrait_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
                } else if (!rbacSendEnable) {//只能收消息
                    mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.READ_MODE);
                    fm.beginTransaction().replace(R.id.fl_chat_portrait_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
                } else {
                    mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.FULL_MODE);
                    fm.beginTransaction().replace(R.id.fl_chat_portrait_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
                }
            }
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Slides in the landscape chat container; the call returns early unless isFullScreen
            // reports a landscape request.
            setLandscapeChatFragmentPushAnimation(true);
        }
    }

    private void reSizeDanmakuFragment(int orientation) {
        // Landscape attaches the overlay and portrait removes it, each subject to the chat-room
        // and receive-permission checks in those methods.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attachDanmakuFragment();
        } else {
            detachDanmakuFragment();
        }
    }

    public boolean getToolsBarVisibility() {
        // Reports whether the landscape tool bar is currently VISIBLE; anything else, including
        // INVISIBLE, counts as hidden.
        return smartLiveToolsBar.getVisibility() == View.VISIBLE;
    }

    public void setToolsBarPushAnimation(boolean bShow) {
        if (null == smartLiveToolsBar) {
            return;
        }
        //输入状态不隐藏工具栏
        if (isKeyboardShown()) {
            return;
        }

        if (null == toolsBarAnim) {
            toolsBarAnim = new TopPullAnimation(smartLiveToolsBar, new BaseAnimation.IAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAutoHideFinish() {

                }

                @Override
                public boolean breakWhenHide() {
                    //输入状态不隐藏工具栏
                    return isKeyboardShown();
                }
            });
        }

        if (bShow) {
            toolsBarAnim.show();
        } else {
            toolsBarAnim.hide();
        }
    }

    public void setLandscapeChatFragmentPushAnimation(boolean bShow) {
        // Works only in landscape. If the keyboard is up, the call only dismisses it and returns,
        // so a later call performs the slide.
        if (null == flChatLandscapeCos || !isFullScreen()) {
            return;
        }
        if (isKeyboardShown()) {
            KeyboardUtils.hideSoftInput(getApplicationContext());
            return;
        }

        if (null == landscapeChatInputAnim) {
            landscapeChatInputAnim = new BottomPushAnimation(flChatLandscapeCos, new BaseAnimation.IAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //退出输入键盘
                    KeyboardUtils.hideSoftInput(SmartLivePlayActivity.this);
                }

                @Override
                public void onAutoHideFinish() {

                }

                @Override
                public boolean breakWhenHide() {
                    //输入状态点击屏幕不做任何动作
                    return isKeyboardShown();
                }
            });
        }

        if (bShow) {
            landscapeChatInputAnim.show();
        } else {
            landscapeChatInputAnim.hide();
        }
    }

    /**
     * 软键盘是否显示
     *
     * @return true or false
     */
    public boolean isKeyboardShown() {
        // Measures keyboard state against the main root view, through KeyboardUtils.
        return KeyboardUtils.isKeyboardShown(findViewById(R.id.ll_smart_live_main_root));
    }

    @Override
    public void onSwitchWatchType(CharSequence typeName, int watchType) {
        // Shows the chosen type name when it is non-empty, then asks the player to switch to the
        // matching video rate.
        if (!TextUtils.isEmpty(typeName)) {
            RemindUtils.instance.showMessage(getApplicationContext(), typeName.toString());
        }
        mSmartPlayerFragment.switchVideoRate(watchType);

    }

    @Override
    public int getScreenOrientation() {
        // Returns the requested ActivityInfo orientation constant, not a Configuration orientation
        // value.
        return getRequestedOrientation();
    }

    @Override
    public void onDisplayInnerItemClick(Object obj, String title) {
        // Passes the selected inner item to the player fragment, and replaces the title only when
        // a non-empty title comes with it.
        mSmartPlayerFragment.changeDisplayData(obj);

        if (!TextUtils.isEmpty(title)) {
            tvLiveTitle.setText(title);
        }
    }

    @Override
    public void notifyDataIsEmpty(boolean isEmpty) {
        // Non-empty data rebuilds the child pages through initChildPage; empty data leaves the
        // tabs unchanged.
        if (!isEmpty) {
            initChildPage();
        }
    }

    @Override
    public LivePlayMsg getLivePlayMsg() {

        // Delegates to the player fragment, which must already be set.
        return mSmartPlayerFragment.getLivePlayMsg();
    }

    @Override
    public void liveLoadComplete(LivePlayMsg livePlayMsg) {
        // The chat extra is enabled only when the loaded message has a reward type, and only as
        // far as the player fragment reports reward ability.
        if (!TextUtils.isEmpty(livePlayMsg.getRewardType())) {
            mSmartLiveChatFragment.enableExtra(mSmartPlayerFragment.hasRewardAbility());
        }
    }

    @Override
    public void onLiveDebugStart() {
        // The tag marks tvMembers so the two-argument refreshChatRoomAccount stops copying debug
        // state from the broadcast and keeps this isDebug value.
        tvMembers.setTag(true);
        isDebug = true;
    }

    @Override
    public void onLiveDebugProcess(long remainMillis) {
        // Debug ends once 1 ms or less remains. The tag on tvMembers stays, so the false value
        // persists instead of being read from the broadcast again.
        if(remainMillis <=1){
            isDebug = false;
        }
    }
}
