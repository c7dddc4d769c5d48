/*
 * Plays a live room through the Gensee Player SDK. It shows the presenter's document and the
 * teacher's video in two swappable areas, alongside a public chat list with an input row, and it
 * handles microphone invitations. afterCreate reads the launch extras, wires views and listeners,
 * creates the Player and joins the room. Player callbacks such as onJoin, onLeave, onErr, onInvite
 * and onMicNotify are forwarded to the UI thread with runOnUiThread or through mHandler. Incoming
 * and outgoing chat messages go into the shared PublicChatManager, and the adapter reloads from it
 * whenever mHandler receives NET_FAIL. Orientation changes resize the video area through
 * adjustDisplayArea, and onDestroy clears the chat store and leaves and releases the player.
 */
package com.nd.ele.android.live.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import com.gensee.common.RoleType;
import com.gensee.common.ServiceType;
import com.gensee.doc.OnDocViewEventListener;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.pdu.IGSDocView;
import com.gensee.player.OnChatListener;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSDocViewEx;
import com.gensee.view.GSVideoView;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.live.chat.ChatResource;
import com.nd.ele.android.live.chat.PublicChatManager;
import com.nd.ele.android.live.chat.PublicChatMessage;
import com.nd.ele.android.live.util.AudioRecordUtils;
import com.nd.ele.android.live.util.BackgroundAudioManager;
import com.nd.ele.android.live.util.CmpLaunchUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.MixedUtils;
import com.nd.ele.android.live.util.ScreenListener;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.ele.android.live.view.adapter.ChatAdapter;
import com.nd.ele.android.live.view.adapter.GridViewAvatarAdapter;
import com.nd.ele.android.live.view.base.BaseCourseActivity;
import com.nd.ele.android.live.view.dialog.CommonWarnDialog;
import com.nd.ele.android.live.view.dialog.InvitedToSpeakDialog;
import com.nd.ele.android.live.view.dialog.KickedOutNotifyDialog;
import com.nd.ele.android.live.view.dialog.LiveNotifyDialog;
import com.nd.ele.android.live.view.dialog.MenuPopupWindow;
import com.nd.ele.android.live.view.widget.CustomGsDocView;
import com.nd.hy.ele.common.widget.util.ShowFragmentUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click, player, task-result, popup-menu, emoji-selection, chat and screen-state
 * listener, so every callback below reads and writes the same fields.
 */
public class LiveVideoPlayerActivity extends BaseCourseActivity
        implements View.OnClickListener, OnPlayListener, OnTaskRet,
        MenuPopupWindow.PopMenuListener, GridViewAvatarAdapter.SelectAvatarInterface,
        OnChatListener, ScreenListener.ScreenStateListener {
    
    private static final String TAG = "LiveVideoPlayerActivity";
    /**
     * Serves both as a displayList index and as the mHandler message that reloads the chat list
     * from PublicChatManager.
     */
    private static final int NET_FAIL = 0;
    private static final int LOADING_FAIL = 1;
    private static final int PARAM_ERROR = 2;
    private static final int DEFAULT_STATUS = 3;
    /**
     * Message that auto-hides the title and bottom bars. It is posted with a 4 s delay and removed
     * whenever the bars are toggled by hand.
     */
    private static final int HIDE_TITLE_AND_BOTTOM_BAR = 100;
    /**
     * Added to the numeric user id from UCManagerUtil when joining, so a user id of "42" joins the
     * room as 1000000042.
     */
    private static final long LIVE_USER_ID = 1000000000;
    private Player mPlayer;
    private ImageView ivFullScreen;
    private ListView mLvChat;
    private LinearLayout mLlChatLayout;
    private ImageView mIvSend;
    private ChatEditText mEtChatText;
    private ImageView mIvSendExpression;
    private GridViewAvatarAdapter mGridViewAvatarAdapter;
    private ChatAdapter mChatAdapter;
    private ImageView btnBack;
    private ImageView mIvCameraHidden;
    private RelativeLayout mRlcontrollerSmall;
    /**
     * False before the first exChangeVideoArea call. After each call, true means docView sits in
     * mRlDocViewContainer and the video in mRlcontrollerSmall; false means the reverse.
     */
    private boolean isExchangeVideoAreaFlag;
    private GridView mGridView;
    private LinearLayout mLlLoading;
    private RelativeLayout mRlChange;
    private GSVideoView mGSVideoViewLeft;
    private RelativeLayout mRlDocViewContainer;
    private CustomGsDocView docView;
    private RelativeLayout rlLiveVideo;
    private RelativeLayout rlLiveVideoTitleBar;
    private RelativeLayout rlLiveVideoBottomBar;
    private LinearLayout mLlFinishSpeaking;
    
    private ImageView mIvVideoMenu;
    
    private MenuPopupWindow menuPopupWindow;
    
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowManagerParams = null;
    private String domain;
    private String roomId;
    private String roomJoinPwd;
    private String liveVideoId;
    private String courseId;
    private String noteBizCmp;
    private String noteBizParam;
    private String noteOtherData;
    private String nickName;
    /**
     * Own user info from the player. It is set in onJoin and cleared when the kick-out dialog is
     * dismissed; needShowExitDialog requires it to be non-null.
     */
    private UserInfo self;
    private ServiceType serviceType = ServiceType.TRAINING;
    private int PREVIEW_LIVE_DURATION = 10;
    /**
     * Set by the background check in checkAudioRecord. onMicNotify only updates the speaking UI
     * while it is true, and once it is true onReadyResume stops rechecking.
     */
    private boolean mAudioEnable = false;
    /**
     * Cleared by onMute; isChatEnable() also needs isRoomChatEnable, so either a personal or a
     * room mute blocks sending.
     */
    private boolean isChatEnable = true;
    private boolean isRoomChatEnable = true;
    /**
     * Volatile so the double-checked creation in showInvitedToSpeakDialog publishes a fully built
     * dialog; the same instance is reused for later invitations.
     */
    private volatile InvitedToSpeakDialog mInvitedToSpeakDialog;
    /**
     * Bitmask of invitation types the server has opened; bit 1 is the one routed to the
     * microphone. From 0, onInvite(1, true) makes it 1 and shows the dialog; a second onInvite(1,
     * true) finds the bit set and is ignored; onInvite(1, false) clears it back to 0.
     */
    private int mOpenMicVideoType = 0;
    private String startTime;
    private String endTime;
    /**
     * True when this user closed the mic (finish-speaking dialog or screen off), so onMicClosed
     * skips the teacher-closed toast. postInvite resets it to false when the server closes a type
     * 1 invitation.
     */
    private boolean mFinishedByYourSelf = false;
    /**
     * While false, onMicOpened toasts and confirms with inviteAck, and a denied permission or mic
     * status 3 sends a refusal ack.
     */
    private boolean mOpenedByYourSelf = false;
    private boolean mJoinSuccess;
    private AnimationDrawable mAnimationSpeaking;
    private ScreenListener mScreenListener;
    private String rtSdkParam;
    /**
     * Created as a field during construction on the UI thread, so messages posted from SDK
     * callbacks are handled on the UI looper. NET_FAIL reloads the adapter and scrolls to the last
     * row when there is at least one message; HIDE_TITLE_AND_BOTTOM_BAR hides both bars.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == NET_FAIL) {
                mChatAdapter.init();
                if (mChatAdapter.getCount() > 0) {
                    mLvChat.setSelection(mChatAdapter.getCount() - 1);
                }
            } else if (HIDE_TITLE_AND_BOTTOM_BAR == msg.what) {
                rlLiveVideoTitleBar.setVisibility(View.GONE);
                rlLiveVideoBottomBar.setVisibility(View.GONE);
            
            }
        }
    };
    
    public LiveVideoPlayerActivity() {
    }
    
    /**
     * Packs the room and course data as serializable extras under the keys afterCreate reads back.
     * openBegin and openEnd must be epoch-millisecond strings, because needShowExitDialog and
     * onPageOpenComplete parse them with Long.valueOf.
     */
    public static void startActivity(Context context, String domain, String roomId, String password,
                                     String resourceId, String sectionId, String openBegin,
                                     String openEnd, String noteBizCmp, String noteBizParam,
                                     String noteOtherData, String nickName) {
        Intent intent = new Intent(context, LiveVideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("domain", domain);
        bundle.putSerializable("room_id", roomId);
        bundle.putSerializable("room_join_pwd", password);
        bundle.putSerializable("resource_id", resourceId);
        bundle.putSerializable("type_id", sectionId);
        bundle.putSerializable("start_time", openBegin);
        bundle.putSerializable("end_time", openEnd);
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
    protected void afterCreate(Bundle savedInstanceState) {
        // Without extras there is nothing to join, so the activity finishes and none of the setup
        // below runs.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            // Keeps the display awake for the whole session without a wake lock.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
            // Order matters. Views must exist before listeners are attached, and the render mode
            // is set on mGSVideoViewLeft before the Player is bound to it. initData runs last
            // because it joins with mPlayer.
            initView();
            initEvent();
            mGSVideoViewLeft.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
            initPlayer();
            initData();
            // The screen listener drives onScreenOff, which closes the microphone.
            mScreenListener = new ScreenListener(this);
            mScreenListener.begin(this);
        }
    }
    
    /**
     * Binds the video view, document view and chat listener to a new Player. It must run before
     * initData, which joins the room with this Player.
     */
    private void initPlayer() {
        mPlayer = new Player();
        mPlayer.setGSVideoView(mGSVideoViewLeft);
        mPlayer.setGSDocViewGx(docView);
        mPlayer.setOnChatListener(this);
        mPlayer.videoSet(true);// 关闭视频辅助请求
    }
    
    /**
     * Runs on the UI thread after a successful join. The chat input row is revealed only in
     * portrait, because adjustDisplayArea keeps it hidden in landscape.
     */
    private void roomJoinSuccess() {
        mEtChatText.setCursorVisible(true);
        if (!isLandscape()) {
            mLlChatLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // The detector is enabled only by adjustDisplayArea in portrait, so it is switched off
        // while the activity is not visible.
        if (mMyOrientationDetector != null) {
            mMyOrientationDetector.disable();
        }
    }
    
    /**
     * Always hides the loading indicator. The three error indices hide both the chat list and the
     * input row, while DEFAULT_STATUS shows the list again without touching the input row.
     */
    private void displayList(int index) {
        mLlLoading.setVisibility(View.GONE);
        if (index == NET_FAIL) {
            mLvChat.setVisibility(View.GONE);
            mLlChatLayout.setVisibility(View.GONE);
        } else if (LOADING_FAIL == index) {
            mLvChat.setVisibility(View.GONE);
            mLlChatLayout.setVisibility(View.GONE);
        } else if (PARAM_ERROR == index) {
            mLvChat.setVisibility(View.GONE);
            mLlChatLayout.setVisibility(View.GONE);
        } else if (DEFAULT_STATUS == index) {
            mLvChat.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * onLeave checks KickedOutNotifyDialog.isShow() first, so repeated kick-outs raise a single
     * dialog. Dismissing it clears self, which makes needShowExitDialog false, then finishes.
     */
    private void showKickedOutNotifyDialog() {
        ShowFragmentUtil.safeShowDialogFragment(this.getSupportFragmentManager(),
                new ShowFragmentUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        KickedOutNotifyDialog kickedOutNotifyDialog = new KickedOutNotifyDialog();
                        kickedOutNotifyDialog
                                .setOnDismissListener(new KickedOutNotifyDialog.IDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        self = null;
                                        finish();
                                    }
                                });
                        return kickedOutNotifyDialog;
                    }
                }, "KickedOutNotifyDialog");
        
    }
    
    private boolean needShowExitDialog() {
        // Parses both times as epoch milliseconds and is true only while now is in [start, end)
        // and self is set. For example, start 1000, end 5000 and now 5000 give false. Long.valueOf
        // throws NumberFormatException when a string is not a number.
        long startTimeL = Long.valueOf(startTime);
        long endTimeL = Long.valueOf(endTime);
        long currentTime = System.currentTimeMillis();
        return currentTime >= startTimeL && currentTime < endTimeL && self != null;
    }
    
    /**
     * Looks up and configures the views. The orientation detector is created before
     * adjustDisplayArea because that method enables or disables it. The video view is created in
     * code and is only placed into a container by the final exChangeVideoArea call.
     */
    private void initView() {
        // 进入页面后静音后台音频
        BackgroundAudioManager.muteAudioFocus(this, true);
        // 初始化聊天框Emotion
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
        mGSVideoViewLeft = new GSVideoView(this);
        mRlDocViewContainer = (RelativeLayout) findViewById(R.id.rl_docView_container);
        mIvCameraHidden = (ImageView) findViewById(R.id.iv_camera_hidden);
        mRlcontrollerSmall = (RelativeLayout) findViewById(R.id.rl_controller_small);
        
        // Starts hidden to match videoSet(true) in initPlayer; the camera toggle reveals it.
        mGSVideoViewLeft.setVisibility(View.GONE);
        mMyOrientationDetector = new MyOrientationDetector(this);
        adjustDisplayArea();
        // Starts the document in fill mode; exChangeVideoArea and double taps change it later.
        docView.showFillView();
        mChatAdapter = new ChatAdapter(this);
        mLvChat.setAdapter(mChatAdapter);
        // The loading indicator stays visible until a document page opens or displayList runs
        // after an error.
        mLlLoading.setVisibility(View.VISIBLE);
        
        // The title and bottom bars auto-hide 4 s after entering.
        mHandler.sendEmptyMessageDelayed(HIDE_TITLE_AND_BOTTOM_BAR, 1000 * 4);
        mLlFinishSpeaking = (LinearLayout) findViewById(R.id.ll_finish_speaking);
        // Relies on the ImageView's drawable being an AnimationDrawable; onMicOpened starts it and
        // onMicClosed stops it.
        mAnimationSpeaking = (AnimationDrawable) ((ImageView) findViewById(R.id.iv_finish_speaking)).getDrawable();
        // First swap: with the flag false, docView goes into mRlDocViewContainer and the video
        // into mRlcontrollerSmall, and the flag becomes true.
        exChangeVideoArea();
    }
    
    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Rechecks recording availability on every resume until one check reports it enabled.
        if (!mAudioEnable) {
            checkAudioRecord();
        }
        
        // Reapplies the 16:9 portrait height. If the first value from getScreenDimention is 1080,
        // the height becomes 1080 * 9 / 16 = 607 after integer division.
        if (!isLandscape() && rlLiveVideo != null) {
            ViewGroup.LayoutParams ivLiveVideoLayoutParams = rlLiveVideo.getLayoutParams();
            ivLiveVideoLayoutParams.height = MixedUtils.getScreenDimention(LiveVideoPlayerActivity.this)[0] * 9 / 16;
            rlLiveVideo.setLayoutParams(ivLiveVideoLayoutParams);
        }
        
        if (mPlayer != null) {
            // Paired with audioSet(true) in onPause, so the player's audio setting flips with each
            // pause and resume.
            mPlayer.audioSet(false);
        }
    }
    
    /**
     * Runs AudioRecordUtils.getRecordEnable on a new thread so the check does not block the UI. An
     * exception leaves mAudioEnable unchanged.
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
        if (mPlayer != null) {
            mPlayer.audioSet(true);
        }
    }

    private void initEvent() {
        GSDocViewEx.OnPageOpenListener onPageOpenListener = new GSDocViewEx.OnPageOpenListener() {
            @Override
            public void onPageOpenFileFailure(int i) {
            
            }
            
            @Override
            public void onPageOpenComplete(int i, int i1) {
                // The page-open callback is moved to the UI thread before it touches any view.
                LiveVideoPlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first opened page makes the document visible and ends the loading
                        // state.
                        if (View.GONE == docView.getVisibility()) {
                            docView.setVisibility(View.VISIBLE);
                        }
                        mLlLoading.setVisibility(View.GONE);
                        MapScriptable<Object, Object> mapScriptable = new MapScriptable<>();
                        mapScriptable.put("resource_id", liveVideoId);
                        mapScriptable.put("type_id", courseId);
                        // Elapsed milliseconds since the scheduled start. Opening 90 s after
                        // startTime reports 90000; opening before the start gives a negative
                        // value, which is clamped to 0.
                        int playLength = (int) (System.currentTimeMillis() - Long.valueOf(startTime));
                        if (playLength > 0) {
                            mapScriptable.put("current_position", playLength);
                        } else {
                            mapScriptable.put("current_position", 0);
                        }
                        // Publishes the resource id, course id and position to other components
                        // through AppFactory.
                        AppFactory.instance().triggerEvent(LiveVideoPlayerActivity.this,
                                "event_ele_live_finish", mapScriptable);
                    }
                });
            }
        };
        docView.setOnPageOpenListener(onPageOpenListener);
        docView.setOnDocViewClickedListener(new OnDocViewEventListener() {
            @Override
            public boolean onSingleClicked(IGSDocView igsDocView) {
                // A single tap toggles the title and bottom bars, the same as tapping rlLiveVideo.
                hideOrShowBar();
                return true;
            }
            
            @Override
            public boolean onDoubleClicked(IGSDocView igsDocView) {
                // Double tap toggles the display mode: any mode other than 1 switches to fill
                // view, and mode 1 switches to adapt view.
                int docfillMode = igsDocView.getShowMode();
                if (docfillMode != 1) {
                    docView.showFillView();
                } else {
                    docView.showAdaptView();
                }
                return true;
            }
            
            @Override
            public boolean onEndHDirection(IGSDocView igsDocView, int i, int i1) {
                return false;
            }
        });
        mEtChatText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // The send button is visible only while the input holds text, and an empty input
                // hides it again.
                if (TextUtils.isEmpty(s.toString())) {
                    mIvSend.setVisibility(View.GONE);
                } else {
                    mIvSend.setVisibility(View.VISIBLE);
                    mIvSend.setEnabled(true);
                }
            }
        });
        
        // Every click below is routed to onClick, which dispatches on the view id.
        ivFullScreen.setOnClickListener(this);
        mIvSend.setOnClickListener(this);
        mEtChatText.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        mIvVideoMenu.setOnClickListener(this);
        rlLiveVideo.setOnClickListener(this);
        mRlChange.setOnClickListener(this);
        mIvCameraHidden.setOnClickListener(this);
        // 给list注册触摸事件，触摸时隐藏键盘和表情框
        mLvChat.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Touching the chat list hides the emoji grid and the keyboard.
                mGridView.setVisibility(View.GONE);
                hideSoftKeyBoard();
                // Returns false so the list still receives the touch and can scroll.
                return false;
            }
        });
        mLlFinishSpeaking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishSpeakingDialog();
            }
        });
    }
    
    /**
     * Asks for confirmation before ending the user's turn to speak; the tag lets ShowFragmentUtil
     * manage the dialog.
     */
    private void showFinishSpeakingDialog() {
        ShowFragmentUtil.safeShowDialogFragment(this.getSupportFragmentManager(),
                new ShowFragmentUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        String title = getString(R.string.ele_live_title_warn_dialog);
                        String content = getString(R.string.ele_live_warn_finish_speaking);
                        String positive = getString(R.string.ele_live_confirm);
                        String negative = getString(R.string.ele_live_cancel);
                        CommonWarnDialog commonWarnDialog = CommonWarnDialog.newInstance(title, content, negative, positive);
                        commonWarnDialog.setOnPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Marks the close as self-initiated before closing, so onMicClosed
                                // does not show the teacher-closed toast.
                                mFinishedByYourSelf = true;
                                acceptOpenMic(false);
                                // Clearing bit 1 lets a later type 1 invitation pass the check in
                                // postInvite again.
                                mOpenMicVideoType &= ~1;
                            }
                        });
                        return commonWarnDialog;
                    }
                }, "FinishSpeakingDialog");
        
    }
    
    private void initData() {
        // 仅用于日志，不包含房间密码
        rtSdkParam = new StringBuilder()
                .append("domain=").append(domain).append("_")
                .append("roomId=").append(roomId)
                .toString();
        // Join parameters for the room; the service type is the TRAINING default held in
        // serviceType.
        InitParam p = new InitParam();
        p.setDomain(domain);
        p.setNumber(roomId);
        // Long.valueOf throws if the user id is not numeric, and the offset places every joined id
        // at or above LIVE_USER_ID.
        p.setUserId(LIVE_USER_ID + Long.valueOf(UCManagerUtil.getUserId()));
        p.setNickName(nickName);
        p.setJoinPwd(roomJoinPwd);
        p.setServiceType(serviceType);
        // The join outcome arrives later through onJoin, and chat task results arrive through
        // onTaskRet, both on this activity.
        mPlayer.join(this, p, this);
    }
    
    @Override
    public void onJoin(final int result) {
        // self is read on the callback's own thread, before switching to the UI thread.
        self = mPlayer.getSelfInfo();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msgString = "";
                // Result 6 is the success path. Results 6 and 7 keep the activity open. Result 11
                // shows the too-early dialog and returns before the toast and finish. Every other
                // value toasts its mapped string (nothing for unmapped values, since showMessage
                // skips empty text) and finishes.
                switch (result) {
                    case 6:
                        mJoinSuccess = true;
                        roomJoinSuccess();
                        msgString = getResources().getString(R.string.ele_live_join_ok);
                        // The emoji picker becomes clickable only after a successful join.
                        mIvSendExpression.setOnClickListener(LiveVideoPlayerActivity.this);
                        break;
                    
                    case 7:
                        msgString = getResources().getString(R.string.ele_live_join_connecting);
                        break;
                    
                    case 8:
                        msgString = getResources().getString(R.string.ele_live_join_connect_failed);
                        break;
                    
                    case 9:
                        msgString = getResources().getString(R.string.ele_live_join_connect_timeout);
                        break;
    
                    case 10:
                        msgString = getResources().getString(R.string.ele_live_join_rtmp_failed);
                        break;
                    
                    case 11:
                        showJoinTooEarlyDialog();
                        return;
                    
                    case 12:
                        msgString = getResources().getString(R.string.ele_live_join_license);
                        break;
                    
                    case 16:
                        msgString = getResources().getString(R.string.ele_live_join_error_rejoin);
                        break;
                    
                    case 17:
                        msgString = getResources().getString(R.string.ele_live_join_ip_forbid);
                        break;
                }
                
                showMessage(msgString);
                // 如果加入不成功，则直接退出
                if (result != 6
                        && result != 7) {
                    finish();
                    Log.d(TAG, "playerSdk：onJoin:" + msgString + "_" + rtSdkParam);
                }
            }
        });
    }
    
    private void showJoinTooEarlyDialog() {
        // Forces portrait before showing the start and end times. While this dialog is showing,
        // MyOrientationDetector ignores readings, and dismissing it finishes the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ShowFragmentUtil.safeShowDialogFragment(this.getSupportFragmentManager(),
                new ShowFragmentUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        LiveNotifyDialog liveNotifyDialog = LiveNotifyDialog.newInstance(startTime, endTime, false);
                        liveNotifyDialog.setOnDismissListener(new LiveNotifyDialog.IDismissListener() {
                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        });
                        return liveNotifyDialog;
                    }
                }, "LiveNotifyDialog");
        
    }
    
    
    @Override
    public void onUserJoin(UserInfo userInfo) {
        
    }
    
    @Override
    public void onUserLeave(UserInfo userInfo) {
        
    }
    
    @Override
    public void onUserUpdate(UserInfo userInfo) {
        
    }
    
    @Override
    public void onRosterTotal(int i) {
        
    }
    
    @Override
    public void onReconnecting() {
        // Only toasts and logs; unlike onLeave, it does not finish the activity.
        String msg = getResources().getString(R.string.ele_live_room_reconnect);
        showMessage(msg);
        Log.e(TAG, "playerSdk：onRoomReconnecting:" + msg + "_" + rtSdkParam);
    }
    
    @Override
    public void onLeave(final int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reasons 3, 4 and 5 toast and then finish, and any unlisted reason finishes
                // silently. Reasons 2 and 14 return early and leave finishing to their dialogs'
                // dismiss listeners.
                switch (reason) {
                    case 3:
                        showMessage(getString(R.string.ele_live_leave_timeout));
                        break;
                    
                    case 4:
                        showMessage(getString(R.string.ele_live_leave_close));
                        break;
                    
                    case 5:
                        showMessage(getString(R.string.ele_live_leave_unknown));
                        break;
                    
                    case 2:
                        if (!KickedOutNotifyDialog.isShow()) {
                            showKickedOutNotifyDialog();
                        }
                        return;
                    
                    case 14:
                        // 账号在别处登录
                        showLeaveReloginDialog();
                        return;
                }
                finish();
            }
        });
    }
    
    /**
     * Has only a confirm button, because the negative text is null. Dismissing it finishes the
     * activity.
     */
    private void showLeaveReloginDialog() {
        ShowFragmentUtil.safeShowDialogFragment(this.getSupportFragmentManager(),
                new ShowFragmentUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        String title = getString(R.string.ele_live_title_warn_dialog);
                        String content = getString(R.string.ele_live_warn_relogin);
                        String positive = getString(R.string.ele_live_confirm);
                        CommonWarnDialog commonWarnDialog = CommonWarnDialog.newInstance(title, content, null, positive);
                        commonWarnDialog.setOnDismissListener(new CommonWarnDialog.IDismissListener() {
                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        });
                        return commonWarnDialog;
                    }
                }, "FinishSpeakingDialog");
    }
    
    @Override
    public void onCaching(boolean b) {
        
    }
    
    @Override
    public void onErr(final int errCode) {
        final String msg;
        // The code is mapped to text on the callback thread; codes without a case get the generic
        // message with the number formatted in.
        switch (errCode) {
            case -104:
                msg = getString(R.string.ele_live_error_un_net);
                break;
            case -101:
                msg = getString(R.string.ele_live_error_time_out);
                break;
            case -100:
                msg = getString(R.string.ele_live_error_domain);
                break;
            case -106:
                msg = getString(R.string.ele_live_error_service);
                break;
            case 0:
                msg = getString(R.string.ele_live_error_number_un_exist);
                break;
            case 4:
                msg = getString(R.string.ele_live_error_token);
                break;
            case 5:
                msg = getString(R.string.ele_live_error_account_error);
                break;
            case -103:
                msg = getString(R.string.ele_live_error_site_unused);
                break;
            case -107:
                msg = getString(R.string.ele_live_jr_error_get_param);
                break;
            default:
                msg = String.format(getResources().getString(R.string.ele_live_error_code), errCode);
                break;
        }
        // Toasts and hides the chat area on the UI thread. The activity is not finished here, so
        // it stays on the error state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg != null) {
                    showMessage(msg);
                }
                displayList(PARAM_ERROR);
            }
        });
        Log.e(TAG, "playerSdk：onErr:" + msg + "_" + rtSdkParam);
    }
    
    @Override
    public void onDocSwitch(int i, String s) {
        
    }
    
    @Override
    public void onVideoBegin() {
        
    }
    
    @Override
    public void onVideoEnd() {
        
    }
    
    @Override
    public void onVideoSize(int i, int i1, boolean b) {
    
    }
    
    @Override
    public void onAudioLevel(int i) {
    
    }
    
    @Override
    public void onChatWithPerson(ChatMsg chatMsg) {
    
    }
    
    @Override
    public void onChatWithPublic(ChatMsg msg) {
        // Converts the SDK message into a PublicChatMessage stamped with the local receive time.
        // It stores the message in the shared PublicChatManager, then posts NET_FAIL so mHandler
        // reloads the list on the UI thread.
        String senderName = msg.getSender();
        int senderRole = msg.getSenderRole();
        String text = msg.getContent();
        String rich = msg.getRichText();
        PublicChatMessage mPublicChatMessage = new PublicChatMessage();
        mPublicChatMessage.setText(text);
        mPublicChatMessage.setRich(rich);
        mPublicChatMessage.setSendUserName(senderName);
        if (isStudentRole(senderRole)) {
            mPublicChatMessage.setIsOrganizer(false);
        } else {
            mPublicChatMessage.setIsOrganizer(true);
        }
        
        mPublicChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
        PublicChatManager.getIns().addMsg(mPublicChatMessage);
        mHandler.sendEmptyMessage(NET_FAIL);
    }
    /**
     * Anyone who is neither host nor panelist counts as a student; hosts and panelists are shown
     * as organizers.
     */
    private boolean isStudentRole(int role) {
        return !(RoleType.isHost(role) || RoleType.isPanelist(role));
    }
    
    @Override
    public void onMute(boolean b) {
        // Personal mute from the SDK; the room-wide flag is kept separately in onRoomMute.
        isChatEnable = !b;
    }
    
    @Override
    public void onRoomMute(boolean b) {
        isRoomChatEnable = !b;
    }
    
    @Override
    public void onReconnection() {
    
    }
    
    @Override
    public void onPublish(boolean b) {
    
    }
    
    @Override
    public void onChatcensor(String s, String s1) {
    
    }
    
    @Override
    public void onSubject(String s) {
    
    }
    
    @Override
    public void onPageSize(int i, int i1, int i2) {
    
    }
    
    @Override
    public void onVideoDataNotify() {
    
    }
    
    @Override
    public void onPublicMsg(long l, String s) {
    
    }
    
    @Override
    public void onLiveText(String s, String s1) {
    
    }
    
    @Override
    public void onRollcall(int i) {
    
    }
    
    @Override
    public void onLottery(int i, String s) {
    
    }
    
    @Override
    public void onFileShare(int i, String s, String s1) {
    
    }
    
    @Override
    public void onFileShareDl(int i, String s, String s1) {
    
    }

    @Override
    public void onInvite(final int type, final boolean isOpen) {
        // Moves to the UI thread because postInvite shows and dismisses dialogs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postInvite(type, isOpen);
            }
        });
    }
    
    private void postInvite(int type, boolean isOpen) {
        // For an open event, a type whose bits are all set already is ignored. Otherwise the bits
        // are added, and type 1 resets mOpenedByYourSelf and raises the invitation dialog. For a
        // close event, type 1 resets mFinishedByYourSelf, dismisses the dialog and closes the mic
        // before the bits are cleared.
        if (isOpen) {
            if ((mOpenMicVideoType & type) != type) {
                mOpenMicVideoType |= type;
                if (type == 1) {
                    mOpenedByYourSelf = false;
                    showInvitedToSpeakDialog();
                }
            }
        } else {
            if (type == 1) {
                mFinishedByYourSelf = false;
                dismissInvitedToSpeakDialog();
            }
            close(type);
            mOpenMicVideoType &= ~type;
        }
    }
    
    private void close(int type) {
        // Only type 1 has an action here, which closes the microphone through
        // acceptOpenMic(false).
        if (type == 1) {
            acceptOpenMic(false);
        }
    }
    
    
    /**
     * Builds the dialog at most once and returns the same instance for later invitations.
     * Accepting opens the mic when bit 1 is still set. Dismissing without accepting sends a
     * refusal through inviteAck, and bit 1 is cleared either way.
     */
    private void showInvitedToSpeakDialog() {
        ShowFragmentUtil.safeShowDialogFragment(this.getSupportFragmentManager(),
                new ShowFragmentUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        // Double-checked creation on InvitedToSpeakDialog.class, relying on the
                        // volatile field.
                        if (mInvitedToSpeakDialog == null) {
                            synchronized (InvitedToSpeakDialog.class) {
                                if (mInvitedToSpeakDialog == null) {
                                    mInvitedToSpeakDialog = new InvitedToSpeakDialog();
                                    mInvitedToSpeakDialog.setOnClickListener(new InvitedToSpeakDialog.IClickListener() {
                                        @Override
                                        public void onReject() {
                                        
                                        }
                                        
                                        @Override
                                        public void onAccept() {
                                            accept(mOpenMicVideoType, true);
                                        }
                                    });
                                    
                                    mInvitedToSpeakDialog
                                            .setOnDismissListener(new InvitedToSpeakDialog.IDismissListener() {
                                                @Override
                                                public void onDismiss(boolean isAccept) {
                                                    if (!isAccept) {
                                                        accept(mOpenMicVideoType, isAccept);
                                                        mPlayer.inviteAck(1, false, null);
                                                    }
                                                    // Clearing bit 1 here lets the next type 1
                                                    // invitation pass postInvite's already-open check.
                                                    mOpenMicVideoType &= ~1;
                                                }
                                            });
                                }
                            }
                        }
                        return mInvitedToSpeakDialog;
                    }
                }, "InvitedToSpeakDialog");
    }
    
    private void dismissInvitedToSpeakDialog() {
        // The dialog instance is kept after dismissal, so it can be shown again for the next
        // invitation.
        if (mInvitedToSpeakDialog != null) {
            mInvitedToSpeakDialog.dismiss();
        }
    }
    
    private void accept(int type, boolean isAccept) {
        // Acts only on acceptance with bit 1 set; when isAccept is false nothing happens here.
        if (isAccept && (type & 1) != 0) {
            acceptOpenMic(isAccept);
        }
    }
    
    private void acceptOpenMic(final boolean isAccept) {
        // Closing calls openMic(false) at once without a permission check. Opening first requests
        // RECORD_AUDIO. Once it is granted, openMic(true) runs on the main thread after a
        // one-second delay. A denial or cancel sends a refusal ack for teacher-opened invitations.
        if (isAccept) {
            PermissionUtil.request(this, new BasePermissionResultListener() {
                @Override
                public void onSuccess(final Activity activity) {
                    // The delay runs on the io scheduler, and observeOn brings the openMic call
                    // back to the main thread. The error action does nothing with failures.
                    Observable.just(true).delay(1000, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    mPlayer.openMic(activity, isAccept, null);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                
                                }
                            });
                    
                }
                
                @Override
                public void onFailure(Activity activity) {
                    super.onFailure(activity);
                    if (!mOpenedByYourSelf) {
                        mPlayer.inviteAck(1, false, null);
                    }
                }
                
                @Override
                public void onCancel() {
                    super.onCancel();
                    if (!mOpenedByYourSelf) {
                        mPlayer.inviteAck(1, false, null);
                    }
                }
            }, Manifest.permission.RECORD_AUDIO);
        } else {
            mPlayer.openMic(this, isAccept, null);
        }
    }
    
    @Override
    public void onMicNotify(int status) {
        // Statuses 1 and 2 switch the speaking UI on the UI thread, but only once checkAudioRecord
        // has found recording enabled. Status 3 sends a refusal ack unless the user opened the
        // mic. Other statuses are ignored.
        switch (status) {
            case 1:
                if (mAudioEnable) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onMicOpened();
                        }
                    });
                }
                break;
            case 2:
                if (mAudioEnable) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onMicClosed();
                        }
                    });
                }
                break;
            case 3:
                if (!mOpenedByYourSelf) {
                    mPlayer.inviteAck(1, false, null);
                }
                break;
        }
    }
    
    private void onMicOpened() {
        // For a teacher-opened mic, toasts and confirms with inviteAck(1, true). The
        // finish-speaking bar and its animation are shown in every case.
        if (!mOpenedByYourSelf) {
            showMessage(getString(R.string.ele_live_opened_by_teacher));
            mPlayer.inviteAck(1, true, null);
        }
        mLlFinishSpeaking.setVisibility(View.VISIBLE);
        mAnimationSpeaking.start();
    }
    
    private void onMicClosed() {
        // Skips the toast when the user closed the mic. The bar is hidden and the animation
        // stopped either way.
        if (!mFinishedByYourSelf) {
            showMessage(getString(R.string.ele_live_finished_by_teacher));
        }
        mLlFinishSpeaking.setVisibility(View.GONE);
        mAnimationSpeaking.stop();
    }
    
    @Override
    public void onCameraNotify(int i) {
    
    }
    
    @Override
    public void onScreenStatus(boolean b) {
    
    }
    
    @Override
    public void onModuleFocus(int i) {
    
    }
    
    @Override
    public void onIdcList(List<PingEntity> list) {
    
    }
    
    @Override
    public void onThirdVote(String s) {
    
    }
    
    @Override
    public void onRewordEnable(boolean b, boolean b1) {
    
    }
    
    @Override
    public void onRedBagTip(RewardResult rewardResult) {
    
    }
    
    @Override
    public void onGotoPay(PayInfo payInfo) {
    
    }
    
    @Override
    public void onGetUserInfo(UserInfo[] userInfos) {
    
    }
    
    @Override
    public void onLiveInfo(LiveInfo liveInfo) {
    
    }
    
    /**
     * releasePlayer calls leave and release whether or not the join succeeded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PublicChatManager is reached through a static getIns, so clearing it here keeps this
        // room's messages out of the next session.
        PublicChatManager.getIns().clearAll();
        releasePlayer();
        // mScreenListener was registered with begin in afterCreate.
        mScreenListener.unregisterListener();
    }
    
    private boolean isChatEnable() {
        // Sending is allowed only when neither the user nor the whole room is muted.
        return isRoomChatEnable && isChatEnable;
    }
    
    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait instead of leaving; the close button also
        // goes through this path.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }
    
    private void showMessage(final String msg) {
        // Null or empty text is skipped. It can be called from any thread, since the toast is
        // posted with runOnUiThread.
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-lays out the screen for the new orientation.
        adjustDisplayArea();
        
    }
    
    private void adjustDisplayArea() {
        // Portrait enables the orientation detector, sets the 16:9 height, and shows the chat
        // input and camera toggle with portrait icons. Landscape hides the keyboard, locks
        // landscape, disables the detector, fills the screen and hides the chat input.
        if (!isLandscape()) {
            mMyOrientationDetector.enable();
            ViewGroup.LayoutParams ivLiveVideoLayoutParams = rlLiveVideo.getLayoutParams();
            ivLiveVideoLayoutParams.height = MixedUtils.getScreenDimention(LiveVideoPlayerActivity.this)[0] * 9 / 16;
            rlLiveVideo.setLayoutParams(ivLiveVideoLayoutParams);
            mLlChatLayout.setVisibility(View.VISIBLE);
            ivFullScreen.setImageResource(R.drawable.ele_live_ic_full_screen);
            mIvCameraHidden.setVisibility(View.VISIBLE);
            btnBack.setImageResource(R.drawable.ele_live_icon_close_white_normal);
        } else {
            hideSoftKeyBoard();
            // Replaces any SENSOR request left by MyOrientationDetector with a fixed landscape
            // request.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mMyOrientationDetector.disable();
            ViewGroup.LayoutParams ivLiveVideoLayoutParams = rlLiveVideo.getLayoutParams();
            ivLiveVideoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ivLiveVideoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlLiveVideo.setLayoutParams(ivLiveVideoLayoutParams);
            mLlChatLayout.setVisibility(View.GONE);
            ivFullScreen.setImageResource(R.drawable.ele_live_ic_full_screen_reverse);
            btnBack.setImageResource(R.drawable.ele_live_ic_back_white);
        }
        
        // If either bar is showing, both are shown and the 4 s auto-hide restarts; removing the
        // pending message first keeps only one hide in the queue.
        if (rlLiveVideoBottomBar.getVisibility() == View.VISIBLE
                || rlLiveVideoTitleBar.getVisibility() == View.VISIBLE) {
            mHandler.removeMessages(HIDE_TITLE_AND_BOTTOM_BAR);
            rlLiveVideoTitleBar.setVisibility(View.VISIBLE);
            rlLiveVideoBottomBar.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(HIDE_TITLE_AND_BOTTOM_BAR,
                    1000 * 4);
        }
        
    }
    
    private boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == getResources()
                .getConfiguration().orientation;
    }
    
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only requests the opposite orientation; the resulting layout change happens in
        // adjustDisplayArea when the configuration changes.
        if (R.id.iv_full_screen == i) {
            if (Configuration.ORIENTATION_PORTRAIT == getResources()
                    .getConfiguration().orientation) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (Configuration.ORIENTATION_LANDSCAPE == getResources()
                    .getConfiguration().orientation) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (R.id.iv_send == i) {
            // Blank or whitespace-only text does nothing, not even hiding the keyboard.
            if (!TextUtils.isEmpty(mEtChatText.getText().toString().trim())) {
                if (!isChatEnable()) {
                    // When muted, the user gets a toast and the typed text is kept.
                    showMessage(getString(R.string.ele_live_is_mute));
                } else {
                    // getChatText and getRichText give the plain and rich forms, and both go into
                    // the local copy and the SDK message.
                    String chatText = mEtChatText.getChatText().trim();
                    String richText = mEtChatText.getRichText();
                    PublicChatMessage mPublicChatMessage = new PublicChatMessage();
                    mPublicChatMessage.setText(chatText);
                    mPublicChatMessage.setRich(richText);
                    mPublicChatMessage.setSendUserName(nickName);
                    mPublicChatMessage.setIsOrganizer(false);
                    mPublicChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
                    // Local echo: the message is stored before sending. The list refresh comes
                    // from onTaskRet, which posts NET_FAIL when chatToPublic reports back.
                    PublicChatManager.getIns().addMsg(mPublicChatMessage);
                    // Each sent message gets a fresh random UUID as its id.
                    String msgId = UUID.randomUUID().toString();
                    ChatMsg msg = new ChatMsg(chatText, richText, 0, msgId);
                    mPlayer.chatToPublic(msg, this);
                    // Clearing the text also hides the send button through the TextWatcher.
                    mEtChatText.setText("");
                }
                // 发送聊天文字信息后，隐藏软键盘和表情框
                hideSoftKeyBoard();
                mGridView.setVisibility(View.GONE);
            }
            
        } else if (R.id.iv_expression == i) {
            dealSendExpressionAction();
        } else if (R.id.btn_close == i) {
            // Goes through onBackPressed so that, in landscape, the close button returns to
            // portrait first.
            onBackPressed();
        } else if (R.id.iv_video_menu == i) {
            showPopMenu();
        } else if (R.id.rl_live_video == i) {
            hideOrShowBar();
        } else if (R.id.rl_change == i) {
            exChangeVideoArea();
        } else if (R.id.iv_camera_hidden == i) {
            hiddenOrShowTeacherVideo();
        } else if (R.id.et_chat_text == i) {
            mGridView.setVisibility(View.GONE);
        }
    }
    
    private void showPopMenu() {
        // The popup is created and initialised once, then reused on every menu tap.
        if (menuPopupWindow == null) {
            menuPopupWindow = new MenuPopupWindow(this);
            menuPopupWindow.initPop(this);
        }
        menuPopupWindow.showPopupWindow(mIvVideoMenu);
    }
    
    @Override
    public void openNote() {
        // Called from the popup, so menuPopupWindow already exists here.
        menuPopupWindow.dismiss();
        CmpLaunchUtil.cmpLaunchCourseNote(this, noteBizCmp, noteBizParam, noteOtherData, "0");
    }
    
    @Override
    public void openQa() {
        menuPopupWindow.dismiss();
        MapScriptable<Object, Object> scriptable = new MapScriptable<>();
        scriptable.put("resource_id", liveVideoId);
        scriptable.put("type_id", courseId);
        // Question-and-answer is always opened at position 0, unlike the elapsed time sent on page
        // open.
        scriptable.put("current_position", 0);
        AppFactory.instance().triggerEvent(this, "event_ele_live_open_qa", scriptable);
    }
    
    private void hiddenOrShowTeacherVideo() {
        // Hiding turns video off with videoSet(true). If the video sits in mRlDocViewContainer,
        // the document is swapped back there, and the swap button ends hidden in both layouts.
        // Showing turns video on with videoSet(false) and reveals the swap button.
        if (mGSVideoViewLeft.getVisibility() == View.VISIBLE) {
            mIvCameraHidden.setImageResource(R.drawable.ele_live_icon_camera_hide);
            mGSVideoViewLeft.setVisibility(View.GONE);
            // When the small area holds the video, there is no swap to offer once it is hidden.
            if (mRlcontrollerSmall.getChildAt(0) != null
                    && mRlcontrollerSmall.getChildAt(0) instanceof GSVideoView) {
                mRlChange.setVisibility(View.GONE);
            } else {
                mRlChange.setVisibility(View.VISIBLE);
            }
            mPlayer.videoSet(true);
            handleHiddenTeacherVideo();
        } else {
            mIvCameraHidden.setImageResource(R.drawable.ele_live_icon_camera_open);
            mGSVideoViewLeft.setVisibility(View.VISIBLE);
            mRlChange.setVisibility(View.VISIBLE);
            mPlayer.videoSet(false);
        }
    }
    
    private void handleHiddenTeacherVideo() {
        // A false flag means the video is in mRlDocViewContainer, so one swap returns docView
        // there.
        if (!isExchangeVideoAreaFlag) {
            exChangeVideoArea();
        }
    }
    
    
    private void exChangeVideoArea() {
        // Empties both containers, re-adds the two views in swapped places and flips the flag;
        // docView is reset to fill mode on each swap.
        mRlcontrollerSmall.removeAllViews();
        docView.showFillView();
        mRlDocViewContainer.removeAllViews();
        if (isExchangeVideoAreaFlag) {
            mRlDocViewContainer.addView(mGSVideoViewLeft);
            mRlcontrollerSmall.addView(docView);
            // The view placed in mRlcontrollerSmall gets setZOrderMediaOverlay(true) so its
            // surface draws over the one in mRlDocViewContainer.
            mGSVideoViewLeft.setZOrderOnTop(false);
            docView.setZOrderMediaOverlay(true);
        } else {
            // With the video hidden there is nothing to swap to, so the swap control is hidden.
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
        InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            // Uses the chat input's window token; HIDE_NOT_ALWAYS leaves a keyboard that was
            // forced open.
            im.hideSoftInputFromWindow(mEtChatText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        
    }
    
    private void dealSendExpressionAction() {
        // Toggles between the emoji grid and the keyboard. Opening hides the keyboard and lazily
        // creates the adapter; closing toggles the keyboard back.
        if (View.GONE == mGridView.getVisibility()) {
            hideSoftKeyBoard();
            mGridView.setVisibility(View.VISIBLE);
            if (mGridViewAvatarAdapter == null) {
                mGridViewAvatarAdapter = new GridViewAvatarAdapter(mGridView.getContext(), this);
                mGridView.setAdapter(mGridViewAvatarAdapter);
            }
            mGridViewAvatarAdapter.notifyDataSetChanged();
        } else if (mGridView.getVisibility() == View.VISIBLE) {
            mGridView.setVisibility(View.GONE);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        
    }
    
    @Override
    public void onTaskRet(boolean ret, int id, String desc) {
        // Reloads the chat list through mHandler whatever ret is, which shows the locally echoed
        // message.
        mHandler.sendEmptyMessage(NET_FAIL);
    }
    
    @Override
    public void selectAvatar(String sAvatar, Drawable resId) {
        // Inserts the chosen emoji's text into the chat input; the Drawable argument is not used.
        mEtChatText.insertAvatar(sAvatar, 0);
    }
    
    private void hideOrShowBar() {
        // Manual toggle: showing schedules the 4 s auto-hide, and hiding cancels any pending one.
        if (View.GONE == rlLiveVideoTitleBar.getVisibility()) {
            rlLiveVideoTitleBar.setVisibility(View.VISIBLE);
            rlLiveVideoBottomBar.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(HIDE_TITLE_AND_BOTTOM_BAR, 1000 * 4);
        } else {
            mHandler.removeMessages(HIDE_TITLE_AND_BOTTOM_BAR);
            rlLiveVideoTitleBar.setVisibility(View.GONE);
            rlLiveVideoBottomBar.setVisibility(View.GONE);
        }
        
    }
    
    private MyOrientationDetector mMyOrientationDetector;
    
    @Override
    public void onScreenOn() {
    }

    @Override
    public void onScreenOff() {
        // Closes the mic when the screen turns off, marked as self-finished so no teacher-closed
        // toast appears.
        mFinishedByYourSelf = true;
        acceptOpenMic(false);
    }
    
    @Override
    public void onUserPresent() {
    }
    
    /**
     * Enabled only while the portrait layout is active. It ignores ORIENTATION_UNKNOWN (-1) and
     * any reading taken while the too-early or kicked-out dialog is showing. Once the device is
     * within 20 degrees of upright (above 340 or below 20), it disables itself and hands rotation
     * back to the sensor, so a later physical turn can reach landscape again.
     */
    public class MyOrientationDetector extends OrientationEventListener {
        
        public MyOrientationDetector(Context context) {
            super(context);
        }
        
        @Override
        public void onOrientationChanged(int orientation) {
            Log.i("jdoe", "orientation:" + orientation);
            if (orientation == -1) {
                return;
            }
            
            if(LiveNotifyDialog.isShow()|| KickedOutNotifyDialog.isShow()){
                return;
            }
            
            if ((orientation > 340 || orientation < 20) && mMyOrientationDetector != null) {
                mMyOrientationDetector.disable();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                
            }
        }
    }
    
    /**
     * mJoinSuccess is reset after the player is left and released.
     */
    private void releasePlayer() {
        // Guards against mPlayer never having been created, for example when afterCreate finished
        // early for missing extras.
        if (mPlayer != null) {
            mPlayer.leave();
            mPlayer.release(this);
            mJoinSuccess = false;
        }
    }
}
