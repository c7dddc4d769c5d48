/*
 * Hosts a live class session: it reads room and course parameters from the launching intent,
 * initialises the real-time SDK through RtComp, joins the room with the parameter returned in
 * onInited, and then turns SDK callbacks into UI changes. Callbacks for join result, release,
 * microphone, chat and document pages are moved onto the UI thread before they touch views. Chat
 * messages go into the shared PublicChatManager list, and mHandler message 0 makes the adapter
 * reload that list. The field self stays null until a join result arrives, and back navigation and
 * exit checks branch on it. afterCreate must build mRtSimple before initView and initEvent, and
 * initView must create the video view before it is attached to the SDK.
 */
package com.nd.ele.android.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.common.RoleType;
import com.gensee.common.ServiceType;
import com.gensee.doc.OnDocViewEventListener;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.IGSDocView;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSVideoView;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.live.chat.ChatResource;
import com.nd.ele.android.live.chat.PublicChatManager;
import com.nd.ele.android.live.chat.PublicChatMessage;
import com.nd.ele.android.live.util.AudioRecordUtils;
import com.nd.ele.android.live.util.BackgroundAudioManager;
import com.nd.ele.android.live.util.CmpLaunchUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.MixedUtils;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.ele.android.live.view.adapter.ChatAdapter;
import com.nd.ele.android.live.view.adapter.GridViewAvatarAdapter;
import com.nd.ele.android.live.view.base.BaseCourseActivity;
import com.nd.ele.android.live.view.dialog.KickedOutNotifyDialog;
import com.nd.ele.android.live.view.dialog.LiveNotifyDialog;
import com.nd.ele.android.live.view.dialog.MenuPopupWindow;
import com.nd.ele.android.live.view.widget.CustomGsDocView;
import com.nd.ele.android.live.view.widget.FloatView;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.ele.common.widget.util.ShowFragmentUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Calendar;
import java.util.UUID;

/**
 * Activity that serves as the SDK's init, chat and task-result callback, the click listener for
 * its own controls, the emoticon grid's selection target and the popup menu's listener.
 */
public class LiveVideoActivity extends BaseCourseActivity implements RtComp.Callback, IChatCallBack, View.OnClickListener, OnTaskRet,
        GridViewAvatarAdapter.SelectAvatarInterface, MenuPopupWindow.PopMenuListener {

    /**
     * Status codes for displayList: the three failure codes hide the chat list and the input bar,
     * and DEFAULT_STATUS shows the list.
     */
    private static final int NET_FAIL = 0;
    private static final int LOADING_FAIL = 1;
    private static final int PARAM_ERROR = 2;
    private static final int DEFAULT_STATUS = 3;

    /**
     * Offset added to the numeric user id in initData before it is sent as the room user id, for
     * example user id 12345 becomes 1000012345.
     */
    private static final long LIVE_USER_ID = 1000000000L;

    /**
     * Handler message that hides the title and bottom bars; it is posted 4000 ms ahead by
     * initView, adjustDisplayArea and hideOrShowBar, and it must differ from 0, which mHandler
     * uses for chat refresh.
     */
    private static final int HIDE_TITLE_AND_BOTTOM_BAR = 100;

    private RelativeLayout rlLiveVideo;
    private ImageView ivFullScreen;
    private ImageView btnBack;
    private ListView mLvChat;
    private LinearLayout mLlChatLayout;
    private ImageView mIvSend;
    private ChatEditText mEtChatText;
    private ImageView mIvSendExpression;
    private GridView mGridView;
    private LinearLayout mLlLoading;
    private RelativeLayout mRlChange;
    private GSVideoView mGSVideoViewLeft;
    private CustomGsDocView docView;
    private RelativeLayout mRlDocViewContainer;
    private ImageView mIvCameraHidden;

    private RelativeLayout mRlcontrollerSmall;
    private ImageView mIvVideoMenu;
    private RelativeLayout rlLiveVideoTitleBar;
    private RelativeLayout rlLiveVideoBottomBar;

    private ChatAdapter mChatAdapter;
    private RtSimpleImpl mRtSimple;
    private GridViewAvatarAdapter mGridViewAvatarAdapter;
    private MyOrientationDetector mMyOrientationDetector;
    /**
     * Copied from the intent extras in afterCreate and used for joining, chat display names and
     * the events fired to other components.
     */
    private String domain, roomId, roomJoinPwd, nickName;
    private String liveVideoId; //教学活动id
    private String courseId;
    /**
     * startTime and endTime are parsed with Long.valueOf as millisecond timestamps, so they must
     * hold decimal digits.
     */
    private String startTime; // 直播开始时间
    private String endTime; // 直播结束时间
    private String noteBizCmp;
    private String noteBizParam;
    private String noteOtherData;

    /**
     * Flipped at the end of every exChangeVideoArea call; when it is false, the document goes into
     * the large container and the video into the small one. initView makes one call, so the first
     * user swap puts the video in the large area.
     */
    private boolean isExchangeVideoAreaFlag;
    /**
     * Set by the first onDocPageReady so that the loading overlay is hidden and the finish event
     * is fired once per activity instance.
     */
    private boolean isFinish;
    private String TAG = "LiveVideoActivity";
    /**
     * Holds only the domain and room number for log lines; the join password is left out on
     * purpose.
     */
    private String rtSdkParam;

    private ServiceType serviceType = ServiceType.TRAINING;
    private int PREVIEW_LIVE_DURATION = 10;
    /**
     * SDK join parameter from onInited, cleared when the room is released.
     */
    private String rtParam;
    /**
     * Updated by onChatEnable; while it is false, a message typed here is shown only in the local
     * list and is not sent.
     */
    private boolean isChatEnable = true;
    /**
     * Set by onRoomJoin and cleared when the user is kicked out or released; exitLive and
     * needShowExitDialog treat null as not in a room.
     */
    private UserInfo self;
    /**
     * The overlay created by addFloatView and the window manager it was added to; removeFloatView
     * clears both together.
     */
    private FloatView floatView = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowManagerParams = null;
    private MenuPopupWindow menuPopupWindow;

    /**
     * Written by the background thread in checkAudioRecord; it gates the microphone open and close
     * reactions and whether onReadyResume restores the float view.
     */
    private boolean mAudioEnable = false;

    /**
     * Packs every argument as a Serializable extra under the keys afterCreate reads back; number
     * is stored as room_id, liveVideoId as resource_id and courseId as type_id.
     */
    public static void startActivity(Context context, String domain, String number, String joinPwd, String liveVideoId, String courseId,
            String startTime, String endTime, String noteBizCmp, String noteBizParam, String noteOtherData, String nickName) {
        Intent intent = new Intent(context, LiveVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("domain", domain);
        bundle.putSerializable("room_id", number);
        bundle.putSerializable("room_join_pwd", joinPwd);
        bundle.putSerializable("resource_id", liveVideoId);
        bundle.putSerializable("type_id", courseId);
        bundle.putSerializable("start_time", startTime);
        bundle.putSerializable("end_time", endTime);
        bundle.putSerializable("note_biz_cmp", noteBizCmp);
        bundle.putSerializable("note_biz_param", noteBizParam);
        bundle.putSerializable("note_biz_other_data", noteOtherData);
        bundle.putSerializable("nick_name", nickName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_live_activity_live_video;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState){
        // Without extras there are no room parameters, so the activity finishes at once.
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            finish();
        } else {
            // Keeps the screen on while the stream plays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            domain = (String) bundle.getSerializable("domain");
            roomId = (String) bundle.getSerializable("room_id");
            roomJoinPwd = (String) bundle.getSerializable("room_join_pwd");
            liveVideoId = (String) bundle.getSerializable("resource_id");
            courseId = (String) bundle.getSerializable("type_id");
            startTime = (String) bundle.getSerializable("start_time");
            endTime = (String) bundle.getSerializable("end_time");
            noteBizCmp = (String) bundle.getSerializable("note_biz_cmp");
            noteBizParam = (String) bundle.getSerializable("note_biz_param");
            noteOtherData = (String) bundle.getSerializable("note_biz_other_data");
            nickName = (String) bundle.getSerializable("nick_name");
            // Order matters: initEvent and the lines after it call mRtSimple.getRtSdk(), and
            // initView creates mGSVideoViewLeft, which is then attached as the video view.
            initRtSimpleImpl();
            initView();
            initEvent();
            initData();
            mGSVideoViewLeft.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
            mRtSimple.setVideoView(mGSVideoViewLeft);
            mRtSimple.setGSDocViewGx(docView);
            mRtSimple.getRtSdk().setChatCallback(this);
            // Shows the entry notice with isExit false; showLiveNotifyDialog also forces portrait
            // first.
            showLiveNotifyDialog(false);
        }
    }

    /**
     * Builds the anonymous RtSimpleImpl subclass that receives room events; any view or dialog
     * work in its callbacks goes through runOnUiThread or showMessage.
     */
    private void initRtSimpleImpl() {
        mRtSimple = new RtSimpleImpl() {

            @Override
            public Context onGetContext() {
                return LiveVideoActivity.this.getBaseContext();
            }

            @Override
            protected void onVideoStart() {

            }

            @Override
            protected void onVideoEnd() {

            }

            @Override
            public void onAudioMicOpened() {
                // Reacts only when the recording check passed: it shows a toast, adds a system
                // chat entry naming the user, refreshes the list through message 0 and adds the
                // floating indicator.
                if (mAudioEnable) {
                    showMessage(getString(R.string.ele_live_invite_speaking));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PublicChatMessage mPublicChatMessage = new PublicChatMessage();
                            mPublicChatMessage.setRich(
                                    String.format(getString(R.string.ele_live_voice_invited), nickName));
                            mPublicChatMessage.setSendUserName(
                                    getString(R.string.ele_live_system_msg));
                            mPublicChatMessage.setIsOrganizer(false);
                            mPublicChatMessage.setTime(
                                    Calendar.getInstance().getTimeInMillis());
                                    PublicChatManager.getIns().addMsg(mPublicChatMessage);
                            mHandler.sendEmptyMessage(0);
                            addFloatView();
                        }
                    });
                }
            }

            @Override
            public void onAudioMicClosed() {
                // Mirrors onAudioMicOpened: when recording is enabled, it shows a toast and
                // removes the floating indicator on the UI thread.
                if (mAudioEnable) {
                    showMessage(getString(R.string.ele_live_speaking_over));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeFloatView();
                        }
                    });
                }
            }

            @Override
            public void onJoin(boolean openCallback) {

            }

            @Override
            protected void onRelease(int reason) {// 退出直播（多端下线、房间被关闭等）
                // Reason 1 shows the kicked-out dialog once and returns without finishing, because
                // that dialog's dismiss listener finishes the activity. Reasons 2 and 3 show a
                // toast and then finish; any other reason finishes silently.
                runOnUiThread(new Runnable() {

                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        LiveVideoActivity.this.rtParam = null;

                        switch (reason) {
                            case 1: // 多端下线
                                if (!KickedOutNotifyDialog.isShow()) {
                                    showKickedOutNotifyDialog();
                                }
                                return;
                            case 2: // 房间过期
                                showMessage(getString(R.string.ele_live_time_out));
                                break;
                            case 3: // 房间被关闭
                                showMessage(getString(R.string.ele_live_live_is_closed));
                                break;
                            default:
                                break;
                        }
                        // The check avoids finishing twice when the activity is already closing.
                        if (!isFinishing()) {
                            LiveVideoActivity.this.self = null;
                            LiveVideoActivity.this.finish();
                        }
                    }
                });
            }

            @Override
            public void onRoomReconnecting() {
                super.onRoomReconnecting();
                // Shows a reconnect toast and logs it with the domain and room string.
                String rtSdkErrorMsg = getResources().getString(R.string.ele_live_room_reconnect);
                showMessage(rtSdkErrorMsg);
                Log.e(TAG, "rtSdkError：" + "onRoomReconnecting:" + rtSdkErrorMsg + "_" + rtSdkParam);
            }

            @Override
            public void onRoomJoin(final int result, final UserInfo self, boolean svrFailover) {// 退出直播（进入房间失败、被踢下线等）
                // self is stored before the switch to the UI thread, so exitLive and
                // needShowExitDialog see it even before the result is handled.
                super.onRoomJoin(result, self, svrFailover);
                LiveVideoActivity.this.self = self;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String rtSdkErrorMsg = "";
                        switch (result) {
                            case -1:// 获取jr参数失败 -1
                                rtSdkErrorMsg = getResources().getString(R.string.ele_live_jr_error_get_param);
                                break;
                            case 0: // 进入房间成功
                                // Result 0 enables chat input and the emoticon button; the button
                                // gets its listener only here, so the grid cannot open before a
                                // successful join.
                                roomJoinSuccess();
                                rtSdkErrorMsg = getResources().getString(R.string.ele_live_join_ok);
                                mIvSendExpression.setOnClickListener(LiveVideoActivity.this);
                                break;
                            case 2: // 进入房间失败，房间已锁定2
                                rtSdkErrorMsg = getResources().getString(R.string.ele_live_jr_error_locked);
                                break;
                            case 3: // 一次只容许一个host3
                                rtSdkErrorMsg = getResources().getString(R.string.ele_live_jr_error_host);
                                break;
                            case 4: // license limit 4
                                rtSdkErrorMsg = getResources().getString(R.string.ele_live_jr_error_license);
                                break;
                            case 5: // ba没有后台5
                                rtSdkErrorMsg = getResources().getString(R.string.ele_live_jr_error_codec);
                                break;
                            default:
                                break;
                        }

                        // Any failure shows its message, logs it and leaves the room; a success
                        // that arrives while the activity is already finishing also leaves, so the
                        // activity does not stay joined.
                        if (result != 0) {
                            showMessage(rtSdkErrorMsg);
                            Log.e(TAG, "rtSdkError：" + "onRoomJoin:" + rtSdkErrorMsg + "_" + rtSdkParam);
                            leave(false);
                        } else {
                            if (isFinishing()) {
                                leave(false);
                            }
                        }
                    }
                });
            }
        };
        // Starts with the video stream hidden, to match mGSVideoViewLeft being GONE in initView.
        mRtSimple.unDisplayVideo();
    }

    /**
     * The chat bar is shown only in portrait, because adjustDisplayArea hides it in landscape.
     */
    private void roomJoinSuccess() {
        mEtChatText.setCursorVisible(true);
        if (!isLandscape()) {
            mLlChatLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds an unfocusable overlay that shows the speaking indicator. It uses the phone window type
     * below API 19 and the toast type from API 19 on. It sits 70 dp left of the right edge, at 210
     * dp from the top in portrait or 56 dp in landscape; for example, a 1080 px wide screen at
     * density 3 gives x = 870.
     */
    private void addFloatView() {
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManagerParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT < 19) {
            windowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            windowManagerParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        windowManagerParams.format = PixelFormat.RGBA_8888;
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int marginTop;
        if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            marginTop = MixedUtils.dpToPx(this, 210);
        } else {
            marginTop = MixedUtils.dpToPx(this, 56);
        }

        // If the display metrics come back empty, the overlay falls back to the top-left corner.
        if (dm.widthPixels > 0 && dm.heightPixels > 0) {
            windowManagerParams.x = dm.widthPixels - ResourceUtils.dpToPx(AppContextUtil.getContext(), 70);
            windowManagerParams.y = marginTop;
        } else {
            windowManagerParams.x = 0;
            windowManagerParams.y = 0;
        }

        windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        floatView = new FloatView(this, windowManagerParams);
        windowManager.addView(floatView, windowManagerParams);
    }

    /**
     * The null check lets this run more than once; onDestroy calls it again after the
     * microphone-closed path may already have removed the view.
     */
    private void removeFloatView() {
        if (windowManager != null && floatView != null) {
            windowManager.removeViewImmediate(floatView);
            windowManager = null;
            floatView = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops sensor callbacks while the activity is not visible; adjustDisplayArea enables them
        // again in portrait.
        if (mMyOrientationDetector != null) {
            mMyOrientationDetector.disable();
        }
    }

    private void displayList(int status) {
        // The loading overlay is hidden for every status.
        mLlLoading.setVisibility(View.GONE);

        if (status == NET_FAIL) {
            mLvChat.setVisibility(View.GONE);
            mLlChatLayout.setVisibility(View.GONE);
        } else if (LOADING_FAIL == status) {
            mLvChat.setVisibility(View.GONE);
            mLlChatLayout.setVisibility(View.GONE);
        } else if (PARAM_ERROR == status) {
            mLvChat.setVisibility(View.GONE);
            mLlChatLayout.setVisibility(View.GONE);
        } else if (DEFAULT_STATUS == status) {
            mLvChat.setVisibility(View.VISIBLE);
        }
    }

    private void showLiveNotifyDialog(boolean isExit) {
        // Locks portrait before the dialog shows; the dialog's leaveLive button leaves the room
        // through leaveCast.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ShowFragmentUtil.safeShowDialogFragment(
                getSupportFragmentManager(), new ShowFragmentUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        LiveNotifyDialog liveNotifyDialog = LiveNotifyDialog.newInstance(startTime, endTime, isExit);
                        liveNotifyDialog.setOnClickListener(new LiveNotifyDialog.IClickListener() {
                            @Override
                            public void leaveLive() {
                                leaveCast();
                            }
                        });
                        return liveNotifyDialog;
                    }
                }, "LiveNotifyDialog");
    }

    private void showKickedOutNotifyDialog() {
        // Dismissing this dialog clears self and finishes; onRelease reason 1 depends on this to
        // close the activity.
        ShowFragmentUtil.safeShowDialogFragment(getSupportFragmentManager(), new ShowFragmentUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                KickedOutNotifyDialog dialog = new KickedOutNotifyDialog();
                dialog.setOnDismissListener(new KickedOutNotifyDialog.IDismissListener() {
                    @Override
                    public void onDismiss() {
                        self = null;
                        finish();
                    }
                });
                return dialog;
            }
        }, "KickedOutNotifyDialog");
    }

    /**
     * Returns true only when the current time falls in the window from start (inclusive) to end
     * (exclusive) and a user is in the room. For example, with start 1000, end 5000 and now 3000,
     * it returns true; with now 5000, it returns false.
     */
    private boolean needShowExitDialog() {
        long start = Long.valueOf(startTime);
        long end = Long.valueOf(endTime);
        long current = System.currentTimeMillis();
        return (current >= start)
            && (current < end)
            && (self != null);
    }

    private void initView() {
        // Mutes background audio and loads chat resources before views are bound.
        BackgroundAudioManager.muteAudioFocus(this, true);
        ChatResource.initChatResource(this);
        mIvVideoMenu = (ImageView) findViewById(R.id.iv_video_menu);
        docView = (CustomGsDocView) findViewById(R.id.docView);
        rlLiveVideo = (RelativeLayout) findViewById(R.id.rl_live_video);
        rlLiveVideoTitleBar = (RelativeLayout) findViewById(R.id.rl_live_video_title_bar);
        rlLiveVideoBottomBar = (RelativeLayout) findViewById(R.id.rl_live_video_bottom_bar);
        ivFullScreen = (ImageView) findViewById(R.id.iv_full_screen);
        mLvChat = (ListView) findViewById(R.id.lv_chat);
        mLlChatLayout = (LinearLayout) findViewById(R.id.ll_chat_layout);
        mIvSend = (ImageView) findViewById(R.id.iv_send);
        mEtChatText = (ChatEditText) findViewById(R.id.et_chat_text);
        mEtChatText.setEnabled(true);
        mIvSendExpression = (ImageView) findViewById(R.id.iv_expression);
        mGridView = (GridView) findViewById(R.id.chat_grid_view);
        btnBack = (ImageView) findViewById(R.id.btn_close);
        mLlLoading = (LinearLayout) findViewById(R.id.ll_live_loading);
        mRlChange = (RelativeLayout) findViewById(R.id.rl_change);
        // The video view is created in code rather than taken from the layout, and
        // exChangeVideoArea attaches it to a container.
        mGSVideoViewLeft = new GSVideoView(this);
        mRlDocViewContainer = (RelativeLayout) findViewById(R.id.rl_docView_container);
        mIvCameraHidden = (ImageView) findViewById(R.id.iv_camera_hidden);
        mRlcontrollerSmall = (RelativeLayout) findViewById(R.id.rl_controller_small);
        mGSVideoViewLeft.setVisibility(View.GONE);
        // The detector must exist before adjustDisplayArea, which enables or disables it depending
        // on orientation.
        mMyOrientationDetector = new MyOrientationDetector(this);
        adjustDisplayArea();
        docView.showFillView();
        mChatAdapter = new ChatAdapter(this);
        mLvChat.setAdapter(mChatAdapter);
        // The loading overlay stays visible until the first document page is ready in
        // onDocPageReady or an init error calls displayList.
        mLlLoading.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(HIDE_TITLE_AND_BOTTOM_BAR, 4000L);
        // This first call places the document in the large container and the video in the small
        // one.
        exChangeVideoArea();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        if (!mAudioEnable) {
            checkAudioRecord();
        } else {
            if (floatView != null && floatView.getVisibility() == View.GONE) {
                floatView.setVisibility(View.VISIBLE);
            }
        }
        if (!isLandscape()) {
            if (rlLiveVideo != null) {
                ViewGroup.LayoutParams params = rlLiveVideo.getLayoutParams();
                // The portrait video height is 9/16 of the first screen dimension, for example
                // 1080 gives 607 after integer division.
                params.height = MixedUtils.getScreenDimention(this)[0] * 9 / 16;
                rlLiveVideo.setLayoutParams(params);
            }
        }
        // The speaker opens on resume and closes in onPause, so audio plays only while the
        // activity is in the foreground.
        if (mRtSimple.getRtSdk() != null) {
            mRtSimple.getRtSdk().audioOpenSpeaker(null);
        }
    }

    /**
     * Runs AudioRecordUtils.getRecordEnable on a new thread; if it throws, mAudioEnable keeps its
     * previous value.
     */
    private void checkAudioRecord() {
        new Thread() {
            @Override
            public void run() {
                try {
                    mAudioEnable = AudioRecordUtils.getRecordEnable();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the overlay while the app is in the background; onReadyResume shows it again.
        if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
            floatView.setVisibility(View.GONE);
        }

        if (mRtSimple.getRtSdk() != null) {
            mRtSimple.getRtSdk().audioCloseSpeaker(null);
        }
    }

    private void initEvent() {
        // Of the document callbacks, only onDocPageReady does any work.
        mRtSimple.getRtSdk().setDocCallback(new IDocCallBack() {
            @Override
            public void onDocPageSize(int docId, int pages) {

            }

            @Override
            public void onDocUploadStatus(int docId, int iStatus) {

            }

            @Override
            public void onDocJoinConfirm(boolean isSuccess) {

            }

            @Override
            public void onDocOpened(PduDoc pduDoc) {

            }

            @Override
            public void onDocClosed(int id) {

            }

            @Override
            public void onDocGotoPage(int docId, final int index, int total) {

            }

            @Override
            public void onDocGotoAnimation(int docId, int total, int index) {

            }

            @Override
            public void onDocSavedOnServer(int i, boolean b, boolean b1) {

            }

            @Override
            public void onDocPageReady(int i, PduPage pduPage, byte[] bytes) {
                if (isFinish) {
                    return;
                }
                isFinish = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 文档隐藏时将其显示
                        if (8 == docView.getVisibility()) {
                            docView.setVisibility(View.VISIBLE);
                        }
                        mLlLoading.setVisibility(View.GONE);
                        MapScriptable<Object, Object> mapScriptable = new MapScriptable<>();
                        mapScriptable.put("resource_id", liveVideoId);
                        mapScriptable.put("type_id", courseId);
                        // Reports the elapsed milliseconds since the live start as the position,
                        // or 0 before the start; for example, a start of 1000 and a current time
                        // of 61000 give 60000.
                        int time = (int) (System.currentTimeMillis() - Long.valueOf(startTime));
                        if (time > 0) {
                            mapScriptable.put("current_position", time);
                        } else {
                            mapScriptable.put("current_position", 0);
                        }
                        AppFactory.instance().triggerEvent(LiveVideoActivity.this, "event_ele_live_finish", mapScriptable);
                    }
                });
            }

            @Override
            public void onDocReceiveAnno(int i, int i1, AbsAnno absAnno) {

            }

            @Override
            public void onDocRemoveAnno(int i, int i1, long l) {

            }
        });
        docView.setOnDocViewClickedListener(new OnDocViewEventListener() {

            @Override
            public boolean onSingleClicked(IGSDocView arg0) {
                // 单击事件
                hideOrShowBar();
                return true;
            }

            @Override
            public boolean onEndHDirection(IGSDocView arg0, int arg1, int arg2) {
                return false;
            }

            @Override
            public boolean onDoubleClicked(IGSDocView arg0) {
                //  双击事件：在填充与适应显示之间切换
                int docfillMode = docView.getShowMode();
                // Show mode 1 switches to the adapt view, and any other mode switches to the fill
                // view.
                if (docfillMode != 1) {
                    docView.showFillView();
                } else {
                    docView.showAdaptView();
                }
                return true;
            }
        });

        mEtChatText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button shows only while the field has text; whitespace-only text still
                // shows it, but onClick trims it and sends nothing.
                if (TextUtils.isEmpty(s.toString())) {
                    mIvSend.setVisibility(View.GONE);
                } else {
                    mIvSend.setVisibility(View.VISIBLE);
                    mIvSend.setEnabled(true);
                }
            }
        });

        ivFullScreen.setOnClickListener(this);
        mIvSend.setOnClickListener(this);
        mEtChatText.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        mIvVideoMenu.setOnClickListener(this);
        rlLiveVideo.setOnClickListener(this);
        mRlChange.setOnClickListener(this);
        mIvCameraHidden.setOnClickListener(this);
        mLvChat.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Touching the chat list closes the emoticon grid and the keyboard; returning
                // false lets the list still scroll.
                mGridView.setVisibility(View.GONE);
                hideSoftKeyBoard();
                return false;
            }
        });
    }

    private void initData() {
        // 仅用于日志，不包含房间密码
        rtSdkParam = "domain=" + domain
                + "_" + "roomId=" + roomId;
        RtComp action = new RtComp(this, this);
        InitParam param = new InitParam();
        param.setDomain(domain);
        param.setNumber(roomId);
        // UCManagerUtil.getUserId() must parse as a long; the offset is added before the id goes
        // to InitParam.
        param.setUserId(LIVE_USER_ID + Long.valueOf(UCManagerUtil.getUserId()));
        param.setNickName(nickName);
        param.setJoinPwd(roomJoinPwd);
        param.setServiceType(serviceType);
        action.initWithGensee(param);
    }

    @Override
    public void onInited(String rtParam) {
        // Kept so onRelease can clear it; the join starts with this parameter right away.
        this.rtParam = rtParam;
        mRtSimple.joinWithParam("", rtParam);
    }

    @Override
    public void onErr(final int code) {
        // Maps the init error code to a message for the log only; the screen always switches to
        // the PARAM_ERROR state, whatever the code.
        String rtSdkErrorMsg;
        switch (code) {
            case 0:
                // 直播间编号不存在
                rtSdkErrorMsg = getResources().getString(R.string.ele_live_error_number_un_exist);
                break;
            case -100:
                rtSdkErrorMsg = getResources().getString(R.string.ele_live_error_domain); // domain没有或domain格式错误
                break;
            case 4:
                rtSdkErrorMsg = getResources().getString(R.string.ele_live_error_token); // token错误
                break;
            case -101:
                rtSdkErrorMsg = getResources().getString(R.string.ele_live_error_time_out); // 时间超时
                break;
            case -104:
                rtSdkErrorMsg = getResources().getString(R.string.ele_live_error_un_net); // 无网络
                break;
            case -106:
                rtSdkErrorMsg = getResources().getString(R.string.ele_live_error_service); // 服务类型错误
                break;
            case -107:
                rtSdkErrorMsg = getResources().getString(R.string.ele_live_error_param); // 错误参数
                break;
            default:
                // Unknown codes are formatted into the generic error string with the numeric code.
                rtSdkErrorMsg = String.format(getResources().getString(R.string.ele_live_error_code), code); // 未知错误
                break;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayList(PARAM_ERROR);
            }
        });
        Log.e(TAG, "rtSdkError：" + "onErr:" + rtSdkErrorMsg + "_" + rtSdkParam);
    }

    @Override
    public void onChatJoinConfirm(boolean join) {

    }

    @Override
    public void onChatMessage(ChatMsg msg) {
        int msgType = msg.getChatMsgType();
        msg.getId();
        String senderName = msg.getSender();
        String text = msg.getContent();
        String rich = msg.getRichText();
        msg.getSenderId();
        int senderRole = msg.getSenderRole();
        // Only type 0 messages enter the public list; other types are ignored.
        switch (msgType) {
            case 0:
                PublicChatMessage mPublicChatMessage = new PublicChatMessage();
                mPublicChatMessage.setText(text);
                mPublicChatMessage.setRich(rich);
                mPublicChatMessage.setSendUserName(senderName);
                // Messages from hosts or panelists are flagged as organizer, and all other senders
                // are treated as students.
                if (isStudentRole(senderRole)) {
                    mPublicChatMessage.setIsOrganizer(false);
                } else {
                    mPublicChatMessage.setIsOrganizer(true);
                }
                mPublicChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
                        PublicChatManager.getIns().addMsg(mPublicChatMessage);
                mHandler.sendEmptyMessage(0);
                break;
            default:
                break;
        }
    }

    private boolean isStudentRole(int role) {
        return !RoleType.isHost(role) && !RoleType.isPanelist(role);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay window, which would otherwise outlive the activity, and empties the
        // shared chat list so the next session starts blank.
        removeFloatView();
        PublicChatManager.getIns().clearAll();
    }

    @Override
    public void onChatEnable(boolean enable) {
        isChatEnable = enable;
    }

    @Override
    public void onChatCensor(long msgId, String filtered) {

    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait; in portrait, it goes through exitLive.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            exitLive();
        }
    }

    private void leaveCast() {
        // Asks the SDK to leave; this method does not finish the activity itself.
        mRtSimple.leave(false);
    }

    private void showMessage(final String msg) {
        // Empty messages are skipped; posting to the UI thread lets SDK callback threads call
        // this.
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rotation is handled in place by re-laying out the video area instead of rebuilding
        // views.
        adjustDisplayArea();
    }

    private void adjustDisplayArea() {
        // In portrait, the sensor detector runs, the video takes a 16:9 height and chat is
        // visible.
        if (!isLandscape()) {
            mMyOrientationDetector.enable();
            ViewGroup.LayoutParams params = rlLiveVideo.getLayoutParams();
            params.height = MixedUtils.getScreenDimention(this)[0] * 9 / 16;
            rlLiveVideo.setLayoutParams(params);
            mLlChatLayout.setVisibility(View.VISIBLE);
            ivFullScreen.setImageResource(R.drawable.ele_live_ic_full_screen);
            mIvCameraHidden.setVisibility(View.VISIBLE);
            btnBack.setImageResource(R.drawable.ele_live_icon_close_white_normal);
        } else {
            hideSoftKeyBoard();
            // In landscape, the orientation is locked so the sensor cannot rotate back; the
            // full-screen button or back requests portrait, and the detector in portrait later
            // hands rotation back to the sensor.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            mMyOrientationDetector.disable();

            ViewGroup.LayoutParams params = rlLiveVideo.getLayoutParams();
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            rlLiveVideo.setLayoutParams(params);
            mLlChatLayout.setVisibility(View.GONE);
            ivFullScreen.setImageResource(R.drawable.ele_live_ic_full_screen_reverse);
            btnBack.setImageResource(R.drawable.ele_live_ic_back_white);
        }
        // If either bar is showing, both are shown and the 4 s hide timer restarts, so the bars do
        // not vanish right after a rotation.
        if ((rlLiveVideoBottomBar.getVisibility() == View.VISIBLE)
                || (rlLiveVideoTitleBar.getVisibility() == View.VISIBLE)) {
            mHandler.removeMessages(HIDE_TITLE_AND_BOTTOM_BAR);
            // 显示底部标题栏
            rlLiveVideoTitleBar.setVisibility(View.VISIBLE);
            rlLiveVideoBottomBar.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(HIDE_TITLE_AND_BOTTOM_BAR, 4000L);
        }
    }

    private boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Dispatches by view id; the full-screen button only requests the opposite orientation,
        // and onConfigurationChanged then does the re-layout.
        if (R.id.iv_full_screen == i) {
            // 全屏切换
            if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (R.id.iv_send == i) {
            // 发送消息
            if (!TextUtils.isEmpty(mEtChatText.getText().toString().trim())) {
                String chatText = mEtChatText.getChatText().trim();
                String richText = mEtChatText.getRichText();
                PublicChatMessage mPublicChatMessage = new PublicChatMessage();
                mPublicChatMessage.setText(chatText);
                mPublicChatMessage.setRich(richText);
                mPublicChatMessage.setSendUserName(nickName);
                mPublicChatMessage.setIsOrganizer(false);
                mPublicChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
                        PublicChatManager.getIns().addMsg(mPublicChatMessage);
				if (!isChatEnable) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    String id = UUID.randomUUID().toString();
                    ChatMsg msg = new ChatMsg(chatText, richText, 0, id);
                    mRtSimple.getRtSdk().chatWithPublic(msg, this);
                }
                // Clears the input, the keyboard and the emoticon grid after a send.
                mEtChatText.setText("");
                hideSoftKeyBoard();
                mGridView.setVisibility(View.GONE);
            }
        } else if (R.id.iv_expression == i) {
            // 发送表情
            dealSendExpressionAction();
        } else if (R.id.btn_close == i) {
            onBackPressed();
        } else if (R.id.iv_video_menu == i) {
            showPopMenu();
        } else if (R.id.rl_live_video == i) {
            hideOrShowBar();
        } else if (R.id.rl_change == i) {
            // 视频界面切换
            exChangeVideoArea();
        } else if (R.id.iv_camera_hidden == i) {
            // 隐藏摄像头
            hiddenOrShowTeacherVideo();
        } else if (R.id.et_chat_text == i) {
            mGridView.setVisibility(View.GONE);
        }
    }

    private void showPopMenu() {
        // The popup is built on first use and reused afterwards; openNote and openQa dismiss it.
        if (menuPopupWindow == null) {
            menuPopupWindow = new MenuPopupWindow(this);
            menuPopupWindow.initPop(this);
        }
        menuPopupWindow.showPopupWindow(mIvVideoMenu);
    }

    @Override
    public void openNote() {
        menuPopupWindow.dismiss();
        // Opens course notes with the note parameters passed in at launch.
        CmpLaunchUtil.cmpLaunchCourseNote(this, noteBizCmp, noteBizParam, noteOtherData, "0");
    }

    @Override
    public void openQa() {
        menuPopupWindow.dismiss();
        MapScriptable<Object, Object> scriptable = new MapScriptable<>();
        scriptable.put("resource_id", liveVideoId);
        scriptable.put("type_id", courseId);
        // The Q&A event always reports position 0, unlike the finish event, which reports elapsed
        // time.
        scriptable.put("current_position", 0);
        AppFactory.instance().triggerEvent(this, "event_ele_live_open_qa", scriptable);
    }

    private void hiddenOrShowTeacherVideo() {
        // Toggles the teacher video stream and its view. When hiding, the swap button is also
        // hidden if the video sits in the small container, since that area would then be empty.
        if (mGSVideoViewLeft.getVisibility() == View.VISIBLE) {
            mRtSimple.unDisplayVideo();
            mIvCameraHidden.setImageResource(R.drawable.ele_live_icon_camera_hide);
            mGSVideoViewLeft.setVisibility(View.GONE);
            //当窗口切换按钮，头像都隐藏时，将窗口切换按钮也隐藏
            if (mRlcontrollerSmall.getChildAt(0) != null && mRlcontrollerSmall.getChildAt(0) instanceof GSVideoView) {
                mRlChange.setVisibility(View.GONE);
            } else {
                mRlChange.setVisibility(View.VISIBLE);
            }
        } else {
            mRtSimple.displayVideo();
            mIvCameraHidden.setImageResource(R.drawable.ele_live_icon_camera_open);
            mGSVideoViewLeft.setVisibility(View.VISIBLE);
            mRlChange.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视频界面切换
     */
    private void exChangeVideoArea() {
        //先移除子View
        mRlcontrollerSmall.removeAllViews();
        //显示为全屏（重置）
        docView.showFillView();
        // Clears both containers before re-adding, because a view cannot be added while it still
        // has a parent.
        mRlDocViewContainer.removeAllViews();
        // Whichever view goes into the small container is made a media overlay, so its surface
        // draws above the one in the large container.
        if (isExchangeVideoAreaFlag) {
            mRlDocViewContainer.addView(mGSVideoViewLeft);
            mRlcontrollerSmall.addView(docView);
            mGSVideoViewLeft.setZOrderOnTop(false);
            docView.setZOrderMediaOverlay(true);
        } else {
            if (View.GONE == mGSVideoViewLeft.getVisibility()) {
                mRlChange.setVisibility(View.GONE);
            }
            mRlDocViewContainer.addView(docView);
            mRlcontrollerSmall.addView(mGSVideoViewLeft);
            docView.setZOrderOnTop(false);
            mGSVideoViewLeft.setZOrderMediaOverlay(true);
        }
        isExchangeVideoAreaFlag = !isExchangeVideoAreaFlag;
    }

    private void hideSoftKeyBoard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im != null) {
            // Uses the chat field's window token to close the keyboard; HIDE_NOT_ALWAYS leaves a
            // keyboard opened explicitly by the user.
            im.hideSoftInputFromWindow(mEtChatText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void exitLive() {
        // The first back press only hides a visible speaking overlay. With no joined user, the
        // default back finishes the activity; otherwise, the room is left.
        if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
            floatView.setVisibility(View.GONE);
        } else if (self == null) {
            super.onBackPressed();
        } else {
            leaveCast();
        }
    }

    @SuppressWarnings("deprecation")
    private void dealSendExpressionAction() {
        // Opening the grid hides the keyboard and builds the adapter on first use; closing the
        // grid toggles the keyboard back.
        if (View.GONE == mGridView.getVisibility()) {
            // 如果隐藏，则直接显示
            hideSoftKeyBoard();
            mGridView.setVisibility(View.VISIBLE);
            if (null == mGridViewAvatarAdapter) {
                mGridViewAvatarAdapter = new GridViewAvatarAdapter(mGridView.getContext(), this);
                mGridView.setAdapter(mGridViewAvatarAdapter);
            }
            mGridViewAvatarAdapter.notifyDataSetChanged();
        } else if (mGridView.getVisibility() == View.VISIBLE) {
            mGridView.setVisibility(View.GONE);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onTaskRet(boolean isSuccess, int reqID, String errInfo) {
        // 请求处理成功   reqID:处理的请求ID errInfo 处理错误信息
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void selectAvatar(String sAvatar, Drawable resId) {
        // Inserts the selected emoticon token into the input; the drawable argument is not used.
        mEtChatText.insertAvatar(sAvatar, 0);
    }

    /**
     * Created on the activity's thread. Message 0 makes the adapter reload from the chat manager
     * and scrolls to the last entry; the hide message hides both bars.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mChatAdapter.init();
                if (mChatAdapter.getCount() > 0)
                {
                    mLvChat.setSelection(mChatAdapter.getCount() - 1);
                }
            } else if (HIDE_TITLE_AND_BOTTOM_BAR == msg.what) {
                rlLiveVideoTitleBar.setVisibility(View.GONE);
                rlLiveVideoBottomBar.setVisibility(View.GONE);
            }
        }
    };

    private void hideOrShowBar() {
        // Showing the bars schedules their hide after 4 s, and hiding them cancels any pending
        // hide.
        if (View.GONE == rlLiveVideoTitleBar.getVisibility()) {
            rlLiveVideoTitleBar.setVisibility(View.VISIBLE);
            rlLiveVideoBottomBar.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(HIDE_TITLE_AND_BOTTOM_BAR, 4000L);
        } else {
            mHandler.removeMessages(HIDE_TITLE_AND_BOTTOM_BAR);
            rlLiveVideoTitleBar.setVisibility(View.GONE);
            rlLiveVideoBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Active only in portrait. It ignores readings while the notice or kicked-out dialog is shown;
     * once the device is within 20 degrees of upright (above 340 or below 20), it disables itself
     * and returns orientation control to the sensor. For example, 350 releases control, while 90
     * does nothing.
     */
    public class MyOrientationDetector extends OrientationEventListener {
        public MyOrientationDetector(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            Log.i("orient_dbg","orientation:"+orientation);
            if (orientation != ORIENTATION_UNKNOWN) {
                if (LiveNotifyDialog.isShow() || KickedOutNotifyDialog.isShow()) {
                    return;
                }
                if (orientation > 340 || orientation < 20) {
                    if (mMyOrientationDetector != null) {
                        mMyOrientationDetector.disable();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }
        }
    }
}
