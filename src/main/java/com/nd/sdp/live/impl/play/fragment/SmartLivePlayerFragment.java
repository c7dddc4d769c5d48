/*
 * Hosts the live video player and acts as the view side of LivePlayerContract. The fragment owns
 * the presenter, gives it the player container and the remind overlay, and passes presenter
 * callbacks on to SmartLivePlayActivity or ILiveMsgCallback. onCreate reads back the arguments
 * written by newInstance. onViewCreated then builds the presenter from them, binds the views and
 * calls start. onResume, onPause and onDestroyView forward to resume, pause and destroy, so
 * presenter calls depend on onViewCreated having run. Network changes, retry taps on the remind
 * layout and watch-type switches all go through the presenter, and a non-cancelable dialog handles
 * forced exit.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.presenter.LivePlayerContract;
import com.nd.sdp.live.core.play.presenter.imp.LivePlayerPresenter;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.sdp.live.impl.list.SmartLiveListActivity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.sdp.live.impl.play.infs.ILiveMsgCallback;
import com.nd.sdp.live.impl.play.widget.UserRemindLayout;
import com.nd.sdp.live.impl.play.widget.watchtype.WatchTypeSheetDialogFragment;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SmartLivePlayerFragment extends BaseSmartPlayerFragment implements LivePlayerContract.View, View.OnClickListener {

    /**
     * Argument keys. newInstance writes them and onCreate reads them back, so both sides must use
     * these same constants.
     */
    public static final String BUNDLE_KEY_BANNER_PATH = "BUNDLE_KEY_BANNER_PATH";
    public static final String BUNDLE_KEY_BID = "BUNDLE_KEY_BID"; // 接收BID
    public static final String BUNDLE_KEY_JUMP_STYLE = "BUNDLE_KEY_JUMP_STYLE"; // 接收跳转方式
    public static final String BUNDLE_KEY_SEAT_HID = "BUNDLE_KEY_SEAT_HID";

    /**
     * bid goes to the presenter and is also sent as a string with every remind-layout switch.
     */
    private int bid; // 接收BID
    private int mJumpStyle; // 接收跳转方式
    private String mBannerPath; // 接收背景路径

    private UserRemindLayout userRemindLayout;
    private FrameLayout flPlayerContainer;
    private ImageView ivLiveBanner;
    private ImageView ivExpands;
    //播放器调试状态
    private TextView tvDebugState;

    /**
     * Null until onViewCreated. Of the methods that use it, only doReload checks for null first.
     */
    private LivePlayerContract.Presenter mLivePlayPresenter;
    /**
     * Holds the last watch-type sheet so the next popup can dismiss it before showing a new one.
     */
    private AppCompatDialogFragment bottomSheetDialogFragment;

    private String seat_hid;

    /**
     * Kept so that onDestroyView can close it through dismissMainForceExit.
     */
    private MaterialDialog forceExitDialog;

    @Override
    public LivePlayMsg getLivePlayMsg() {
        return mLivePlayPresenter.getLivePlayMsg();
    }

    @Override
    public VideoLiveBroadcast getVideoLiveBroadcast() {
        return mLivePlayPresenter.getBroadcast();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.live_fragment_smart_live_player;
    }

    /**
     * Fragment 的实例化
     */
    public static BaseSmartPlayerFragment newInstance(@NonNull int _jumpStyle, @NonNull int _bid, String _bannerPath, String seat_hid) {
        // Values go into the arguments Bundle so they survive the fragment being recreated.
        // onCreate copies them back into fields.
        BaseSmartPlayerFragment fragment = new SmartLivePlayerFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_BID, _bid);
        args.putInt(BUNDLE_KEY_JUMP_STYLE, _jumpStyle);
        args.putString(BUNDLE_KEY_BANNER_PATH, _bannerPath);
        args.putString(BUNDLE_KEY_SEAT_HID, seat_hid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppDebugUtils.logd(getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: bid and mJumpStyle are 0, and the
        // banner path and seat_hid are null.
        if (getArguments() != null) {
            bid = getArguments().getInt(BUNDLE_KEY_BID);
            mJumpStyle = getArguments().getInt(BUNDLE_KEY_JUMP_STYLE);
            mBannerPath = getArguments().getString(BUNDLE_KEY_BANNER_PATH);
            seat_hid = getArguments().getString(BUNDLE_KEY_SEAT_HID);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppDebugUtils.logd(getClass().getSimpleName(), "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Keeps act if it is already set and falls back to getActivity only when it is null. Most
        // callbacks below use act rather than calling getActivity again.
        act = (null == act) ? getActivity() : act;
        // 创建播放控制器
        mLivePlayPresenter = new LivePlayerPresenter(act, "playName", this, mJumpStyle, bid, seat_hid);
        // 初始化 View 对象
        flPlayerContainer = (FrameLayout) view.findViewById(R.id.fl_container);
        // Taps on the remind layout are handled in onClick, which may retry loading and always
        // toggles the tool bar.
        userRemindLayout = (UserRemindLayout) view.findViewById(R.id.url_remind);
        userRemindLayout.setOnClickListener(this);
        ivLiveBanner = (ImageView) view.findViewById(R.id.iv_live_banner);
        ivExpands = (ImageView) view.findViewById(R.id.iv_expands);
        ivExpands.setOnClickListener(this);
        tvDebugState = (TextView) view.findViewById(R.id.tv_debug_state);

        // Loads mBannerPath into the banner. The presenter can later hide or show it through
        // setBannerVisibility.
        SmartLiveSDPManager.displayImage(ivLiveBanner, mBannerPath);
        // 启动播放控制器
        mLivePlayPresenter.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        mLivePlayPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLivePlayPresenter.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the presenter first, then closes any forced-exit dialog so it does not stay
        // open after the view is gone.
        mLivePlayPresenter.destroy();
        dismissMainForceExit();
    }

    @Override
    public boolean canOperateView() {
        // onNetChange checks this and skips all handling once the fragment is detached.
        return !isDetached();
    }

    @Override
    public ViewGroup getPlayerContainerViewGroup() {
        return flPlayerContainer;
    }

    @Override
    public void remindUser(UserRemindLayout.Style style, String msg) {
        AppDebugUtils.logd(getClass().getSimpleName(), "remindUser = " + style);
        // userRemindLayout is null before onViewCreated, so reminds sent earlier are dropped.
        if (null != userRemindLayout) {
            userRemindLayout.switchRemind(style, msg, String.valueOf(bid));
        }
    }

    @Override
    public void setBannerVisibility(int visibility) {
        if (ivLiveBanner != null) {
            ivLiveBanner.setVisibility(visibility);
        }
    }

    @Override
    public void switchVideoRate(int watchType) {
        mLivePlayPresenter.switchVideoRate(watchType);
    }

    @Override
    public void popupSwitchWatchType() {
        // The sheet needs the product list cached in SmartLiveListActivity.sProducts and a
        // broadcast from the presenter. If either is null, nothing is shown.
        List<Product> products = SmartLiveListActivity.sProducts;
        if (null != products) {
            VideoLiveBroadcast broadcast = mLivePlayPresenter.getBroadcast();
            if (null != broadcast) {
                // Dismisses a previous sheet before the reference is replaced, so the old sheet is
                // not left open behind the new one.
                if (null != bottomSheetDialogFragment && !bottomSheetDialogFragment.isDetached()) {
                    bottomSheetDialogFragment.dismiss();
                }
                bottomSheetDialogFragment = WatchTypeSheetDialogFragment.newInstance(broadcast);
                bottomSheetDialogFragment.show(((SmartLivePlayActivity) act).getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                // After showing the sheet, passes false to both push-animation setters on the
                // activity.
                if (null != act && act instanceof SmartLivePlayActivity) {
                    ((SmartLivePlayActivity) act).setToolsBarPushAnimation(false);
                    ((SmartLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(false);
                }
            }
        }
    }

    @Override
    public void send2Social() {
        mLivePlayPresenter.share2Social();
    }

    @Override
    public void onNetChange(ConnectivityStatus status) {
        // Each status gets its own reaction. Mobile shows a toast and the NET_IS_MOBILE remind,
        // which reloads on tap. Offline pauses playback and shows PLAY_FAIL. Wifi shows a toast
        // and calls play. Any other status is ignored.
        if (canOperateView()) {
            if (status == ConnectivityStatus.MOBILE_CONNECTED) {
                RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_mobile);
                remindUser(UserRemindLayout.Style.NET_IS_MOBILE, null);
            } else if (status == ConnectivityStatus.OFFLINE) {
                mLivePlayPresenter.pause();
                RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_off_line);
                remindUser(UserRemindLayout.Style.PLAY_FAIL, null);
            } else if (status == ConnectivityStatus.WIFI_CONNECTED) {
                RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_connnection);
                mLivePlayPresenter.play();
            }
        }
    }

    @Override
    public void callMainForceExit() {
        // Without an activity the dialog cannot be built, so the call does nothing.
        if (null != act) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(act)
                    .title(R.string.live_force_exit_dialog_title)
                    .content(R.string.live_force_exit_dialog_content)
                    .positiveText(R.string.live_confirm)
                    .positiveColorRes(R.color.color14)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (act instanceof SmartLivePlayActivity) {
                                ((SmartLivePlayActivity) act).forceExit();
                            }
                        }
                    });
            forceExitDialog = builder.build();
            // Because it is not cancelable, back presses and outside taps leave it open. It closes
            // through its confirm button, which also calls forceExit, or through
            // dismissMainForceExit.
            forceExitDialog.setCancelable(false);
            forceExitDialog.show();
        }
    }

    public void dismissMainForceExit() {
        if (null != forceExitDialog && forceExitDialog.isShowing()) {
            forceExitDialog.dismiss();
        }
    }


    @Override
    public void callMainChatFragment(String name, int gid, BaseException e) {
        if (act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) act).notifyChatRoomMsg(name, gid, e);
        }
    }

    @Override
    public void callMainChatRoomAccount(int bid, boolean isDebug, BaseException e) {
        if (act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) act).notifyChatRoomMember(String.valueOf(bid), isDebug);
        }
    }

    @Override
    public void notifySwitchVideoRate(VideoLiveBroadcast broadcast, BaseException exception) {
        if (!isDetached()) {
            // On failure only a toast appears and switchLine is not called. On success the
            // presenter switches to the new broadcast and the watch-type label is refreshed.
            if (exception != null) {
                RemindUtils.instance.showMessage(act.getApplication(), getResources().getString(R.string.live_player_switch_rate_fail));
            } else {
                mLivePlayPresenter.switchLine(broadcast);
                initWatchType(broadcast);
            }
        }
    }

    @Override
    public void initWatchType(VideoLiveBroadcast broadcast) {
        if (act instanceof SmartLivePlayActivity) {
            // When getCurrentWatchType returns -1, the first entry of getWatch_type is used
            // instead, so a list of [3, 1] gives 3. If that list is null or empty, the value stays
            // -1.
            int currentWatchType = broadcast.getCurrentWatchType();
            if (currentWatchType == -1) {
                List<Integer> watch_type = broadcast.getWatch_type();
                if (watch_type != null && !watch_type.isEmpty()) {
                    currentWatchType = watch_type.get(0);
                }
            }

            List<Product> products = SmartLiveListActivity.sProducts;
            if (null != products) {
                // The label comes from the first product whose pid equals the watch type. With no
                // match, the label is left unchanged.
                for (Product product : products) {
                    if (product.pid == currentWatchType) {
                        ((SmartLivePlayActivity) act).setWatchTypeText(product.name);
                        break;
                    }
                }
            }
        }

    }

    @Override
    public void toast(int strId) {
        RemindUtils.instance.showMessage(act, strId);
    }

    @Override
    public void liveLoadComplete(LivePlayMsg livePlayMsg) {
        // Passes the loaded message to a host that implements ILiveMsgCallback. Any other host is
        // not notified.
        if (act instanceof ILiveMsgCallback) {
            ((ILiveMsgCallback) act).liveLoadComplete(livePlayMsg);
        }
    }

    @Override
    public void onBgDebugStart() {
        // The debug label is shown here at debug start and hidden again in onBgDebugFinish.
        tvDebugState.setVisibility(View.VISIBLE);
        if (act instanceof ILiveMsgCallback) {
            ((ILiveMsgCallback) act).onLiveDebugStart();
        }
    }

    @Override
    public void onBgDebugProcess(long remainMillis) {
        // Only forwards the remaining milliseconds to the host. Nothing in this fragment's views
        // changes here.
        if (act instanceof ILiveMsgCallback) {
            ((ILiveMsgCallback) act).onLiveDebugProcess(remainMillis);
        }
    }

    @Override
    public void onBgDebugFinish() {
        tvDebugState.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The expand button is hidden in landscape and shown in every other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ivExpands.setVisibility(View.GONE);
        } else {
            ivExpands.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.iv_expands) {
            if (act instanceof SmartLivePlayActivity) {
                ((SmartLivePlayActivity) act).orientation();
            }
        } else if (viewID == R.id.url_remind) {
            if (null != userRemindLayout) {
                // Only the LOAD_FAIL and NET_IS_MOBILE states trigger a reload. Taps in any other
                // state only toggle the tool bar below.
                if (userRemindLayout.getCurrentPlayState() == UserRemindLayout.Style.LOAD_FAIL
                        || userRemindLayout.getCurrentPlayState() == UserRemindLayout.Style.NET_IS_MOBILE) {
                    //加载失败或移动网络提示状态下点击重新加载
                    doReload();
                }
            }

            // Every tap on the remind layout toggles both animations. If the tool bar is showing,
            // both get false; otherwise both get true.
            if (null != act && act instanceof SmartLivePlayActivity) {
                boolean isToolsBarShow = ((SmartLivePlayActivity) act).getToolsBarVisibility();
                ((SmartLivePlayActivity) act).setToolsBarPushAnimation(!isToolsBarShow);
                ((SmartLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(!isToolsBarShow);
            }
        }
    }

    public void doReload() {
        if (mLivePlayPresenter == null) {
            AppDebugUtils.logd(getClass().getSimpleName(), "doLoadPlayer when mLivePlayPresenter is null");
            return;
        }
        // Without network, only a toast is shown and the remind layout keeps its current state.
        if (!mLivePlayPresenter.hasNet()) {
            RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_off_line);
        } else {
            if (null != userRemindLayout) {
                // Switches the overlay to LIVE_LOADING before asking the presenter to reload. Both
                // steps are skipped when the layout is null.
                userRemindLayout.switchRemind(UserRemindLayout.Style.LIVE_LOADING, null, String.valueOf(bid));
                mLivePlayPresenter.reload();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppDebugUtils.logd(getClass().getSimpleName(), "requestCode=" + requestCode);
    }

    @Override
    public boolean hasShareAbility() {
        // Reports the RbacFactory.CLOSE_SHARE_LIVE flag as this player's share capability.
        return RbacFactory.CLOSE_SHARE_LIVE;
    }

    @Override
    public boolean hasWatchTypeAbility() {
        // Always true, which overrides the base class default of false.
        return true;
    }

    @Override
    public boolean hasRewardAbility() {
        // Reports the RbacFactory.CLOSE_LIVE_REWARD flag as this player's reward capability.
        return RbacFactory.CLOSE_LIVE_REWARD;
    }

    @Override
    public Observable<List<InnerPage>> getChildPagerObservable() {
        // Emits a single null list and then completes, so subscribers receive no child pages and
        // must handle null.
        return Observable.create(new Observable.OnSubscribe<List<InnerPage>>() {
            @Override
            public void call(Subscriber<? super List<InnerPage>> subscriber) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void reload(VideoLiveBroadcast videoLiveBroadcast) {

    }

    @Override
    public void changeDisplayData(Object item) {

    }
}
