/*
 * Runs the overlay on the live push screen: the chat room, danmaku, the chat and camera toggles,
 * the info bar, and the exit and reminder dialogs. Data flows in from the arguments built by
 * newInstance, a permission check that decides whether chat loads, and countdown callbacks for the
 * debug and push phases. Control flows out to the host activity through IPushMainWorker (stop
 * push, switch camera, finish) and to the presenter, which polls member counts between start calls
 * and stop calls. Debug-phase reminder state carries over into the push-phase and finish
 * callbacks.
 */
package com.nd.sdp.livepush.imp.mlivepush.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.chatroom.impl.base.CenterAlignImageSpan;
import com.torsavio.chatroom.impl.danmaku.SmartLiveBiDanmakuFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.livepush.core.base.ApkLogger;
import com.nd.sdp.livepush.core.base.dao.RbacFactory;
import com.nd.sdp.livepush.core.base.dao.Retry;
import com.nd.sdp.livepush.core.base.model.SmartLivePushComConfig;
import com.nd.sdp.livepush.core.common.dao.GetOrgConfigDao;
import com.nd.sdp.livepush.core.common.dao.resp.OrgConfigResp;
import com.nd.sdp.livepush.core.mlivepush.presenter.LiveInteractionFragmentContract;
import com.nd.sdp.livepush.core.mlivepush.presenter.imp.LiveInteractionFragmentPresenter;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushInteractionWorker;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushMainWorker;
import com.nd.sdp.livepush.imp.mlivepush.utils.PushMainDialogBuilder;
import com.nd.sdp.livepush.imp.mlivepush.widget.LiveEndRemainToast;
import com.nd.sdp.livepush.imp.mlivepush.widget.LiveInfoBarLayout;
import com.nd.sdp.livepush.imp.mlivepush.widget.PushDebugExitDialog;
import com.nd.sdp.livepush.imp.mlivepush.widget.PushDebugRemindDialog;
import com.nd.sdp.livepush.imp.mlivepush.widget.PushExit4AccountDialog;

import java.lang.ref.WeakReference;

import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.functions.Action1;

/**
 * Push 直播交互界面，主要包括聊天、交互功能
 * <p/>
 */
public class LiveInteractionFragment extends BaseFragment implements View.OnClickListener, IPushInteractionWorker, LiveInteractionFragmentContract.View {
    private static final String TAG = "LiveInteractionFragment";
    /**
     * Bundle keys written by newInstance and read back in initData; both sides must use the same
     * constants or the values arrive as 0 or null.
     */
    private static final String ARG_BID = "ARG_BID";
    private static final String ARG_IF_VIDEO = "if_video";
    private static final String ARG_GID = "ARG_GID";
    private static final String ARG_SLOT_TIME = "ARG_SLOT_TIME";
    /**
     * The chat fragment is added under this tag so that, after recreation, loadChatRoomFragment
     * finds the existing instance instead of adding a second one.
     */
    private static final String FRAGMENT_TAG_CHAT = "FRAGMENT_TAG_CHAT";
    private static final String ARG_BEGIN_TIME = "ARG_BEGIN_TIME";

    /**
     * Stays null when the chat room is disabled, the permission check fails, or the chat type
     * cannot be instantiated, so callers null-check it.
     */
    @Nullable
    private LivePushChatFragment mLivePushChatFragment;

    private FrameLayout flFragmentChat;
    /**
     * Created lazily in reloadDanmaku, and only when the chat room is enabled and the permission
     * check returns true.
     */
    private SmartLiveBiDanmakuFragment smartLiveDanmakuFragment;
    private FrameLayout flDanmaku;
    private ImageView ivSwitchChat;
    private ImageView ivSwitchCamera;
    private LiveInfoBarLayout layoutLiveInfoBar; // 直播信息 bar
    private TextView tvDebugState;
    private TextView tvLiveState;

    private PushExit4AccountDialog exit4AccountDialog;
    /**
     * Null until the first debug reminder request completes; onBgDebugFinish and onBgPushStart use
     * its isContinuePush answer to decide whether pushing goes on.
     */
    PushDebugRemindDialog pushDebugRemindDialog = null;
    /**
     * Assigned at most once, in remindPushRemain, so the remaining-time toast shows at most once
     * per fragment instance.
     */
    LiveEndRemainToast liveEndRemainToast = null;
    /**
     * Set before the asynchronous config request and never cleared, so later countdown ticks
     * cannot start a second request.
     */
    private boolean isRemindConfigRequested = false;

    private int gid;
    private int bid;
    private int if_video;

    /**
     * Stays null when the host activity does not implement IPushMainWorker; the toggle clicks then
     * do nothing.
     */
    private IPushMainWorker iPushMainWorker;
    private LiveInteractionFragmentContract.Presenter presenter;

    public LiveInteractionFragment() {
    }

    /**
     * Values go through the arguments bundle rather than fields, so they survive fragment
     * recreation and are read in initData.
     */
    public static BaseFragment newInstance(int bid, int gid, int if_video, String beginTime, int slotTime) {
        Log.v(TAG, "bid=" + bid + ",if_video=" + if_video + ",beginTime=" + beginTime + ",slotTime=" + slotTime);
        BaseFragment fragment = new LiveInteractionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BID, bid);
        args.putInt(ARG_IF_VIDEO, if_video);
        args.putInt(ARG_GID, gid);
        args.putString(ARG_BEGIN_TIME, beginTime);
        args.putInt(ARG_SLOT_TIME, slotTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IPushMainWorker) {
            iPushMainWorker = (IPushMainWorker) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sl_mpush_fragment_live_interaction, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initData(savedInstanceState);
        this.initComponent(view);
        this.rbacloadChatRoomFragment(savedInstanceState, gid);

    }

    /**
     * Reuses the existing danmaku fragment: it is shown if already added, otherwise added to its
     * container. Both use commitAllowingStateLoss because this runs from an asynchronous callback
     * that may arrive after state is saved.
     */
    private void reloadDanmaku() {
        //弹幕开关
        if (SmartLivePushComConfig.isSmartLiveChatRoomEnable()) {
            if (smartLiveDanmakuFragment == null) {
                smartLiveDanmakuFragment = SmartLiveBiDanmakuFragment.newInstance("", "");
            }
            FragmentManager fragmentManager = getChildFragmentManager();
            if (smartLiveDanmakuFragment.isAdded()) {
                fragmentManager.beginTransaction().show(smartLiveDanmakuFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().add(R.id.fl_fragment_damaku, smartLiveDanmakuFragment).commitAllowingStateLoss();

            }
        }
    }

    /**
     * Only custom messages are forwarded to danmaku; others are dropped. The call goes straight to
     * smartLiveDanmakuFragment, which reloadDanmaku creates.
     */
    public void addDamakku(ISDPMessage message) {
        if (message instanceof ICustomMessage) {
            smartLiveDanmakuFragment.addDanmaku(message, false);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        bid = getArguments().getInt(ARG_BID);
        gid = getArguments().getInt(ARG_GID);
        if_video = getArguments().getInt(ARG_IF_VIDEO);
        String beginTime = getArguments().getString(ARG_BEGIN_TIME);
        int slotTime = getArguments().getInt(ARG_SLOT_TIME);
        presenter = new LiveInteractionFragmentPresenter(this, String.valueOf(bid), beginTime, slotTime);
    }

    /**
     * Besides binding views, routes taps on the info bar to the stop-push dialog, and both toggles
     * to onClick.
     */
    private void initComponent(View view) {
        flFragmentChat = (FrameLayout) view.findViewById(R.id.fl_fragment_chat);
        ivSwitchChat = (ImageView) view.findViewById(R.id.iv_switch_chat);
        ivSwitchCamera = (ImageView) view.findViewById(R.id.iv_switch_camera);
        layoutLiveInfoBar = (LiveInfoBarLayout) view.findViewById(R.id.layout_live_info_bar);
        flDanmaku = (FrameLayout) view.findViewById(R.id.fl_fragment_damaku);
        tvDebugState = (TextView) view.findViewById(R.id.tv_debug_state);
        tvLiveState = (TextView) view.findViewById(R.id.tv_live_state);
        ivSwitchChat.setOnClickListener(this);
        ivSwitchCamera.setOnClickListener(this);
        layoutLiveInfoBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStopPushDialog();
            }
        });
    }

    /**
     * The permission check is retried through Retry(3). A true result loads chat and danmaku and
     * shows the toggle. A false result or an error hides the toggle; INVISIBLE keeps its layout
     * space.
     */
    private void rbacloadChatRoomFragment(final Bundle savedInstanceState, final int gid) {
        RbacFactory.Instance.check("close_receive_message")
                .retry(new Retry(3)).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    loadChatRoomFragment(savedInstanceState, gid);
                    //弹幕
                    reloadDanmaku();
                    ivSwitchChat.setVisibility(View.VISIBLE);
                } else {
                    //隐藏聊天室开关
                    ivSwitchChat.setVisibility(View.INVISIBLE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                //隐藏聊天室开关
                ivSwitchChat.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * After recreation, the chat fragment is looked up by tag. Otherwise its class comes from the
     * "type" Serializable extra of the activity intent and is built with its no-arg constructor.
     * If that extra is missing, the activity is finished instead.
     */
    private void loadChatRoomFragment(Bundle savedInstanceState, final int gid) {
        if (SmartLivePushComConfig.isSmartLiveChatRoomEnable()) {
            if (savedInstanceState != null) {
                mLivePushChatFragment = (LivePushChatFragment) getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHAT);
            }
            if (mLivePushChatFragment == null) {
                Intent intent = act.getIntent();
                if (intent.getExtras() != null && intent.hasExtra("type")) {
                    Class<? extends LivePushChatFragment> type = (Class<? extends LivePushChatFragment>) act.getIntent().getSerializableExtra("type");
                    try {
                        mLivePushChatFragment = type.newInstance();
                    } catch (java.lang.InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Instantiation failures are only logged above, so a null fragment, or a
                    // detached one, ends here as an IllegalArgumentException.
                    if (isDetached() || mLivePushChatFragment == null) {
                        throw new IllegalArgumentException("Chat Type Error");
                    }
                    // The chat fragment receives the full extras of the activity intent as its
                    // arguments.
                    mLivePushChatFragment.setArguments(act.getIntent().getExtras());
                    getChildFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.fl_fragment_chat, mLivePushChatFragment, FRAGMENT_TAG_CHAT).commitAllowingStateLoss();
                    // The room id is set one second after the asynchronous replace commit, and
                    // only if the chat fragment exists and this fragment is not detached by then.
                    flFragmentChat.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mLivePushChatFragment != null && !isDetached()) {
                                mLivePushChatFragment.setChatRoomId(String.valueOf(gid));
                            }
                        }
                    }, 1000);
                } else {
                    act.finish();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.startRequestMember();
    }


    @Override
    public void onPause() {
        super.onPause();
        presenter.stopRequestMember();
    }

    @Override
    public void onDestroyView() {
        if (mLivePushChatFragment != null) {
            mLivePushChatFragment.onFinish();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        dismissAccountDialog();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        if (iPushMainWorker != null) {
            switch (view.getId()) {
                case R.id.iv_switch_chat://打开关闭 聊天室
                    if (flFragmentChat.getVisibility() == View.VISIBLE) {
                        ivSwitchChat.setImageResource(R.drawable.live_menu_button_barrage_close);
                        flFragmentChat.setVisibility(View.INVISIBLE);
                        flDanmaku.setVisibility(View.INVISIBLE);
                    } else {
                        ivSwitchChat.setImageResource(R.drawable.live_menu_button_barrage_open);
                        flFragmentChat.setVisibility(View.VISIBLE);
                        flDanmaku.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.iv_switch_camera://切换 前后 摄像头
                    iPushMainWorker.iCallMainSwitchCamera();
                    break;
            }
        }
    }

    /**
     * Stops the push and finishes the activity directly, without the account summary dialog; used
     * on both debug-phase exit paths.
     */
    private void exitWithoutAccountDialog() {
        if (iPushMainWorker != null) {
            iPushMainWorker.iInteractionCallMainStopPush();
        }
        if (act instanceof IPushMainWorker) {
            ((IPushMainWorker) act).iFinishActivity();
        }
    }


    @Override
    public void openStopPushDialog() {
        if (tvDebugState.getVisibility() == View.VISIBLE) {
            PushDebugExitDialog pushDebugExitDialog = PushDebugExitDialog.newInstance(new WeakReference<>(act).get());
            pushDebugExitDialog.setListener(new PushDebugExitDialog.IClickListener() {
                @Override
                public void confirm() {
                    exitWithoutAccountDialog();
                }
            });
            pushDebugExitDialog.show();
        } else {
            PushMainDialogBuilder.showExitDialog(new WeakReference<>(act).get(), new PushMainDialogBuilder.IExitDialogClickListener() {
                @Override
                public void onClick() {
                    if (iPushMainWorker != null) {
                        iPushMainWorker.iInteractionCallMainStopPush();
                    }
                    startAccountDialog(R.string.sl_push_dialog_exit_finish);
                }
            });
        }
    }

    /**
     * The comment total comes from the chat message count of the host main presenter, and is 0
     * when the host is not an IPushMainWorker. The other two counters are passed as 0. Any
     * previous dialog is dismissed first, so only one is shown.
     */
    private void startAccountDialog(@StringRes int titleRes) {
        int totalComment = 0;
        if (act instanceof IPushMainWorker) {
            totalComment = ((IPushMainWorker) act).getMainPresenter().getChatMsgCount();
        }
        dismissAccountDialog();
        exit4AccountDialog = PushExit4AccountDialog.newInstance(act, titleRes, String.valueOf(bid), 0, 0, totalComment);
        exit4AccountDialog.setListener(new PushExit4AccountDialog.IClickListener() {
            @Override
            public void onFinish() {
                if (act instanceof IPushMainWorker) {
                    ((IPushMainWorker) act).iFinishActivity();
                }
            }
        });
        exit4AccountDialog.show();
    }

    private void dismissAccountDialog() {
        if (exit4AccountDialog != null && exit4AccountDialog.isShowing()) {
            exit4AccountDialog.dismiss();
        }
    }

    @Override
    public void changeLiveStateStart() {
        layoutLiveInfoBar.startTimer();
        presenter.startRequestMember();
    }

    @Override
    public void changeLiveStateResume() {
        layoutLiveInfoBar.startTimer();
        presenter.startRequestMember();
    }

    @Override
    public void changeLiveStatePause() {
        layoutLiveInfoBar.stopTimer();
        presenter.stopRequestMember();
    }

    @Override
    public void changeLiveStateStop() {
        layoutLiveInfoBar.stopTimer();
        presenter.stopRequestMember();
    }

    @Override
    public void onBgDebugStart() {
        ApkLogger.get().logd(TAG, "onBgDebugStart=");
        tvDebugState.setVisibility(View.VISIBLE);
        tvDebugState.setText(R.string.sl_push_debuging);
        layoutLiveInfoBar.setDisplayMode(false);
    }

    @Override
    public void onBgDebugProcess(long millisUntilFinished) {
        ApkLogger.get().logd(TAG, "onBgDebugProcess=" + millisUntilFinished);
        // Reminders begin in the last minute of debugging; the null check and the request flag
        // limit the request to one, even when several ticks arrive before the response.
        if (millisUntilFinished < 60000L) {
            if (pushDebugRemindDialog == null && !isRemindConfigRequested) {
                isRemindConfigRequested = true;
                new GetOrgConfigDao().getObservable(null).subscribe(new Action1<OrgConfigResp>() {
                    @Override
                    public void call(OrgConfigResp resp) {
                        showDebugRemindDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showDebugRemindDialog();
                    }
                });
            }
            // The label shows whole seconds left, e.g. 45300 ms gives "45".
            tvDebugState.setText(String.format(getString(R.string.sl_push_debuging_remain), String.valueOf(millisUntilFinished / 1000)));
        }
    }

    /**
     * Called on both the success path and the error path of the config request, and the response
     * is not read, so a failed request still shows the reminder.
     */
    private void showDebugRemindDialog() {
        pushDebugRemindDialog = PushDebugRemindDialog.newInstance(act, if_video);
        pushDebugRemindDialog.setListener(new PushDebugRemindDialog.IClickListener() {
            @Override
            public void confirm() {
                exitWithoutAccountDialog();
            }
        });
        pushDebugRemindDialog.show();
    }

    @Override
    public void onBgDebugFinish() {
        ApkLogger.get().logd(TAG, "onBgDebugFinish");
        tvDebugState.setVisibility(View.GONE);
        if (pushDebugRemindDialog != null) {
            if (!pushDebugRemindDialog.isContinuePush()) {
                if (iPushMainWorker != null) {
                    iPushMainWorker.iInteractionCallMainStopPush();
                }
                layoutLiveInfoBar.stopTimer();
                startAccountDialog(R.string.sl_push_dialog_debug_exit_finish);
            }
            if (pushDebugRemindDialog.isShowing()) {
                pushDebugRemindDialog.dismiss();
            }
        }
    }

    @Override
    public void onBgPushStart(boolean isActiveByDebug) {
        if (isActiveByDebug) {
            if (pushDebugRemindDialog != null && pushDebugRemindDialog.isContinuePush()) {
                remindLiveBegin();
                layoutLiveInfoBar.setDisplayMode(true);
            }
        } else {
            layoutLiveInfoBar.setDisplayMode(true);
        }

    }

    @Override
    public void onBgPushProcess(long millisUntilFinished) {
        if (tvDebugState.getVisibility() == View.GONE && tvLiveState.getVisibility() == View.VISIBLE && (tvLiveState.getTag() == null || !((Boolean) tvLiveState.getTag()))) {
            tvLiveState.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached() && tvLiveState != null) {
                        tvLiveState.setTag(true);
                        tvLiveState.setVisibility(View.GONE);
                    }
                }
            }, 6000);
        }
        // This open window catches the tick near 600 s left, e.g. 600200 ms passes while 601000
        // does not.
        if (millisUntilFinished > 599000L && millisUntilFinished < 601000L) {
            remindPushRemain();
        }
        // Under 60 s, every tick rewrites the countdown and makes the label visible again, even
        // after the 6 s hide.
        if (millisUntilFinished < 60000L) {
            remindPushWillFinish(millisUntilFinished);
        }
    }

    @Override
    public void onBgPushStop() {
        tvLiveState.setVisibility(View.GONE);
        if (iPushMainWorker != null) {
            iPushMainWorker.iInteractionCallMainStopPush();
        }
        startAccountDialog(R.string.sl_push_dialog_exit_finish);
    }

    @Override
    public boolean canOperateView() {
        return !isDetached();
    }

    @Override
    public void refreshLiveMember(int count) {
        layoutLiveInfoBar.refreshMemberAccount(count);
    }

    private void remindPushRemain() {
        if (liveEndRemainToast == null) {
            liveEndRemainToast = new LiveEndRemainToast(getContext());
            liveEndRemainToast.show();
        }
    }

    private void remindPushWillFinish(long millisUntilFinished) {
        // The red span covers numRemain and stops one character before the end, which assumes the
        // formatted text ends with the number plus one trailing character. E.g. for 45300 ms,
        // numRemain is "45"; in a 10-character message the span is [7, 9).
        tvLiveState.setVisibility(View.VISIBLE);
        String numRemain = String.valueOf(millisUntilFinished / 1000L);
        String msg = String.format(getString(R.string.sl_push_pushing_end_remain), numRemain);
        SpannableString spannableString = new SpannableString(msg);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color13));
        spannableString.setSpan(redSpan, spannableString.length() - 1 - numRemain.length(),
                spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvLiveState.setText(spannableString);
    }

    public void remindLiveBegin() {
        // The leading space is a placeholder that the image span at [0, 1) replaces with the dot
        // drawable.
        SpannableString spannableString = new SpannableString(" " + getString(R.string.sl_push_pushing));
        Drawable dotDrawable = getResources().getDrawable(R.drawable.live_push_ing_dot);
        dotDrawable.setBounds(0, 0, 18, 18);// 必须设置图片大小，否则不显示
        CenterAlignImageSpan centerAlignImageSpan = new CenterAlignImageSpan(dotDrawable);
        spannableString.setSpan(centerAlignImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvLiveState.setVisibility(View.VISIBLE);
        tvLiveState.setText(spannableString);
    }


}
