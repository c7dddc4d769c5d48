/*
 * Plays a recorded class through the VOD SDK. It resolves the room into a VOD id and plays it in a
 * main area plus a small, swappable area, with the camera video in one and the document view in
 * the other, and it shows the replayed chat beside them. Player and site callbacks are turned into
 * MyHandler messages or runOnUiThread tasks. Those update the seek bar, the time labels and the
 * play state kept in fields such as anyPosition, seekBarMax and VIEDOPAUSEPALY. Progress is saved
 * in TotalCache per user, course and video, and restored when the player finishes initializing.
 * Play, pause, seek, periodic and finish events are sent as app events, and touch drags seek or,
 * in landscape, change volume and brightness.
 */
package com.nd.ele.android.live.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.common.ServiceType;
import com.gensee.doc.OnDocViewEventListener;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.IGSDocView;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.live.chat.ChatResource;
import com.nd.ele.android.live.common.TotalCache;
import com.nd.ele.android.live.util.BackgroundAudioManager;
import com.nd.ele.android.live.util.CmpLaunchUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.MixedUtils;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.ele.android.live.view.adapter.RecordChatAdapter;
import com.nd.ele.android.live.view.base.BaseCourseActivity;
import com.nd.ele.android.live.view.dialog.MenuPopupWindow;
import com.nd.ele.android.live.view.widget.CustomGsDocView;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.ele.android.video.core.system.Brightness;
import com.nd.sdp.ele.android.video.core.system.Volume;
import com.nd.sdp.ele.android.video.plugins.network.core.NetworkChangeMonitor;
import com.nd.sdp.ele.android.video.plugins.network.core.NetworkType;
import com.nd.sdp.ele.android.video.plugins.network.core.OnNetworkChangeListener;
import com.nd.sdp.ele.android.video.tools.StringFormat;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Startup runs in a fixed order. afterCreate reads the extras, initView builds the views and
 * MyHandler, and initData asks VodSite for the VOD object. onVodObject then creates the player in
 * initPlayer, and the player's onInit posts MSG_ON_INIT, which enables the controls and restores
 * the saved position. The seek bar, play button and camera toggle stay disabled until that last
 * step.
 */
public class RecordVideoActivity extends BaseCourseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
        , VodSite.OnVodListener, GSOLPlayer.OnOLPlayListener, OnNetworkChangeListener, MenuPopupWindow.PopMenuListener, OnDocViewEventListener {

    /**
     * Each argument goes into the extras under the key that afterCreate reads back. reportInterval
     * is a string of whole seconds, parsed there; an empty value keeps the 30 second default.
     */
    public static void startActivity(Context context, String domain, String roomId, String roomJoinPwd,
                                     String courseId, String videoId, String noteBizCmp, String noteBizParam,
                                     String noteOtherData, String nickName, String reportInterval) {

        Intent intent = new Intent(context, RecordVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("domain", domain);
        bundle.putSerializable("room_id",roomId);
        bundle.putSerializable("room_join_pwd", roomJoinPwd);
        bundle.putSerializable("course_id", courseId);
        bundle.putSerializable("resource_id", videoId);
        bundle.putSerializable("note_biz_cmp", noteBizCmp);
        bundle.putSerializable("note_biz_param", noteBizParam);
        bundle.putSerializable("note_biz_other_data", noteOtherData);
        bundle.putSerializable("nick_name", nickName);
        bundle.putSerializable("report_interval", reportInterval);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Status codes for displayList. Only DEFAULT_STATUS shows the loading view, and every other
     * code hides it.
     */
    public final static int DEFAULT_STATUS = 3;
    public static final int LOADING_FAIL = 1;
    public static final int NET_FAIL = 0;
    public static final int PARAM_ERROR = 2;
    /**
     * Bundle key that carries the duration, in milliseconds, from onInit to the MSG_ON_INIT
     * handling.
     */
    private final static String DURATION = "DURATION";

    /**
     * Offset added to the numeric user id in initData, so user id 42 is sent to the SDK as
     * 1000000042.
     */
    private final static long LIVE_USER_ID = 1000000000;

    /**
     * The what of the delayed message that toggles the title and bottom bars. The value 100 keeps
     * it apart from the MSG values 1 to 12 that share MyHandler.
     */
    private final static int HIDE_TITLE_AND_BOTTOM_BAR = 100;
    private static final int VIDEO_PAUSE_STATUS = 1;
    private static final int VIDEO_REPLAY_STATUS = 2;

    private static final int VIDEO_PLAY_STATUS = 0;
    private String TAG = RecordVideoActivity.class.getSimpleName();
    /**
     * Resolves the room into a VOD id and its detail; the results come back through this
     * activity's OnVodListener methods.
     */
    private VodSite vodSite = new VodSite(this);
    private ServiceType serviceType = ServiceType.ST_TRAINING;

    /**
     * Delay in milliseconds before the title and bottom bars hide themselves after being shown.
     */
    private final static int SEND_MESSAGE_DELAY_TIME = 4000; //ms
    private final static int VIDEO_AUDITION_TIEM = 600;

    private LinearLayout mLlLoading;

    private SeekBar mSeekBarPlayVideo;
    private ImageView mIvVideoPlayStatus;

    private TextView mTvTime;
    private LinearLayout mLLVideoSeek;

    /**
     * True while the user drags the seek bar, so MSG_ON_POSITION updates don't move the thumb
     * under the finger. The next position or seek message clears it.
     */
    private boolean isTouch = false;

    private String number;

    /**
     * Created in initView on the UI thread, so messages posted from player callbacks are handled
     * on that thread.
     */
    private MyHandler myHandler;

    private String nickName;

    /**
     * seekBarMax is the duration and anyPosition the last reported position, both in whole
     * seconds, while the seek bar itself counts milliseconds. A 600000 ms video gives seekBarMax
     * 600.
     */
    private int seekBarMax, anyPosition;

    private String vodPwd;
    private String liveVideoId;

    /**
     * Play state: 0 playing, 1 paused, 2 reached the end and waiting for replay. The play button's
     * action and the seek handling both branch on it.
     */
    private int VIEDOPAUSEPALY = 0;

    private String courseId;

    /**
     * Chat messages replayed so far. The list is cleared on every applied seek and on replay, so
     * only messages from the new position onward are shown.
     */
    private List<ChatMsg> dataList = new ArrayList<>();
    private RecordChatAdapter mChatAdapter;
    private ListView mLvChat;
    public int PREVIEW_RECOUD_DURATION = 15;// 预览录播时间
    private ImageView mIvVideoMenu;
    private GSVideoView mGSVideoView;

    /**
     * False between starting play and MSG_ON_INIT. Seeks made in that window are only saved to
     * TotalCache and applied once init completes.
     */
    private boolean isPlayerInitSuccess;

    /**
     * Single player instance, created once in initPlayer and set back to null when released in
     * exitLive or onDestroy.
     */
    private VODPlayer mGSOLPlayer;

    private MyOrientationDetector mMyOrientationDetector;
    private CustomGsDocView mGlDocView;
    private RelativeLayout mRlVideoDisplayArea;

    private ImageView btnBack;
    private ImageView ivFullScreen;
    private RelativeLayout mRlController;
    private RelativeLayout mRlControllerSmall;

    private ImageView mIvCameraHide;
    private RelativeLayout mRlViewSmall;
    private TextView mTvVideoPlayTime;
    private TextView mTvVideoTotalTime;


    private RelativeLayout rlLiveVideoTitleBar;
    private RelativeLayout rlLiveVideoBottomBar;

    private Volume mVolume;//音量
    private int mCurrentVolume; //当前音量
    private RelativeLayout mVideoVolume;
    private RelativeLayout mVideoBrightness;

    private ProgressBar mPbVolume;
    private ProgressBar mPbBrightness;

    private RelativeLayout mRlControlArea;

    /**
     * One of the MoveType values. It is set by the first decisive drag move and kept until the
     * finger lifts, so one gesture changes only one thing.
     */
    private int mMoveType = MoveType.MOVE_NO;//当前移动的类型

    /**
     * mMoveX sums horizontal offsets and mMoveY sums vertical per-event deltas. Each must reach 50
     * px in size before a change is applied.
     */
    private int mMoveX;//累计的x偏移
    private int mMoveY;//累计的y偏移

    /**
     * Zero means no gesture is in progress. trackMove fills it on the first move of a gesture, and
     * detachMove resets it.
     */
    private int mScreenWhith;// 屏幕宽度
    private int mScreenHeigh;// 屏幕高度

    /**
     * Horizontal drags measure from this start point, while vertical drags move it to the latest
     * point after each event.
     */
    private int mCurrentX;// 当前x轴
    private int mCurrentY;// 当前Y轴

    private int mBrightness;

    private int mMaxVolume;// 音量最大值

    /**
     * Seek target of the horizontal gesture, in seconds; it stays -1 until the first gesture.
     */
    private int mGestureSetTime = -1;
    /**
     * Set by onStop when it pauses playback, so onReadyResume resumes only what onStop paused.
     */
    private boolean isPauseVideo;
    /**
     * Seconds between periodic progress reports; replaced by report_interval when that extra is
     * given.
     */
    private int reportInterval = 30;
    private String noteOtherData;
    private String noteBizParam;
    private String noteBizCmp;
    private NetworkType mLocalNetworkType;
    private MenuPopupWindow menuPopupWindow;
    /**
     * Passed to InitParam.setDownload in initData.
     */
    boolean isOffLine = false;
    private int selChapterPosition = -1;

    @Override
    public void onClick(View v) {

        // Dispatches by view id. The play button's action follows VIEDOPAUSEPALY: playing pauses,
        // paused resumes unless isShowNetworkTipDialog returns true, and finished restarts with
        // videoReplay. The player's pause and resume callbacks then update the icon and state
        // through MyHandler.
        int id = v.getId();
        if (R.id.rl_view_small == id) {
            updateGsView();
        } else if (R.id.btn_close == id) {
            onBackPressed();
        } else if (R.id.iv_full_screen == id) {
            // Only requests the orientation. The layout follows in onConfigurationChanged through
            // adjustDisplayArea.
            if (isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (R.id.iv_video_menu == id) {
            showPopMenu();
        } else if (R.id.rl_video_display_area == id) {
            hideOrShowBar();
        } else if (R.id.iv_video_play_status == id) {
            if (VIEDOPAUSEPALY == VIDEO_PLAY_STATUS) {
                mGSOLPlayer.pause();
            } else if (VIEDOPAUSEPALY == VIDEO_PAUSE_STATUS) {
                if (!isShowNetworkTipDialog()) {
                    mGSOLPlayer.resume();
                }
            } else if (VIEDOPAUSEPALY == VIDEO_REPLAY_STATUS) {
                videoReplay();
            }
        } else if (R.id.iv_camera_hidden == id) {
            hideOrShowSmallArea();
        }

    }

    private void showPopMenu() {
        // Creates the menu on first use and reuses it afterwards. openNote and openQa dismiss it,
        // and they are called back from this menu.
        if (null == menuPopupWindow) {
            menuPopupWindow = new MenuPopupWindow(this);
            menuPopupWindow.initPop(this);
        }
        menuPopupWindow.showPopupWindow(mIvVideoMenu);
    }

    @Override
    public void openNote() {
        menuPopupWindow.dismiss();
        // Passes the current progress to the note component in milliseconds, as a string.
        CmpLaunchUtil.cmpLaunchCourseNote(this, noteBizCmp, noteBizParam,
                noteOtherData, String.valueOf(mSeekBarPlayVideo.getProgress()));
    }

    @Override
    public void openQa() {
        menuPopupWindow.dismiss();
        // The Q&A event carries the resource and course ids and the seek bar position in
        // milliseconds.
        MapScriptable<Object, Object> mapScriptable = new MapScriptable<>();
        mapScriptable.put("resource_id", liveVideoId);
        mapScriptable.put("type_id", courseId);
        mapScriptable.put("current_position", mSeekBarPlayVideo.getProgress());
        AppFactory.instance().triggerEvent(this, "event_ele_live_open_qa", mapScriptable);
    }

    private boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == this.getResources().getConfiguration().orientation;
    }

    /**
     * Toggles the camera video. When hiding it, the small area is hidden too only if it holds the
     * video view; if it holds the document view, it stays visible. Showing the video always shows
     * the small area.
     */
    private void hideOrShowSmallArea() {
        if (mGSVideoView.getVisibility() == View.VISIBLE) {
            mIvCameraHide.setImageResource(R.drawable.ele_live_icon_camera_hide);
            mGSVideoView.setVisibility(View.GONE);
            if (mRlControllerSmall.getChildAt(0) != null && mRlControllerSmall.getChildAt(0) instanceof GSVideoView)
                mRlViewSmall.setVisibility(View.GONE);
            else
                mRlViewSmall.setVisibility(View.VISIBLE);
        } else {
            mIvCameraHide.setImageResource(R.drawable.ele_live_icon_camera_open);
            mGSVideoView.setVisibility(View.VISIBLE);
            mRlViewSmall.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Restarts from the beginning by playing the stored id again, which leads to a new onInit.
     * VIEDOPAUSEPALY 0 together with isPlayerInitSuccess false makes any seek before that init
     * only save to the cache.
     */
    private void videoReplay() {
        // 重播录播文件
        mGSOLPlayer.setSpeed(PlaySpeed.SPEED_NORMAL, null);
        isPlayerInitSuccess = false;
        VIEDOPAUSEPALY = 0;
        isTouch = false;
        mGSOLPlayer.play(vodIdOrLocalPath, this, "", false);
        //回退进度为初始位置
        TotalCache.saveData(videoPositionKey, 0);
        // updateGsView places the views by isDocView and then flips it, and MSG_ON_INIT will call
        // it again. Flipping first makes that call rebuild the current arrangement instead of
        // swapping it. Example: isDocView true (document in the main area) becomes false, and
        // updateGsView then puts the document back in the main area and sets the flag to true.
        isDocView = (!isDocView);
        dataList.clear();
        updateChatList();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is applied only when the finger is released. isTouch stays true until the
        // player reports the new position.
        if (null != mGSOLPlayer) {
            seekTo(seekBar);
        }
    }

    /**
     * Also used when a horizontal drag ends, after changPlayProgress has moved the seek bar to the
     * target. Progress is in milliseconds.
     */
    private void seekTo(SeekBar seekBar) {
        int pos = seekBar.getProgress();
        Log.i(TAG, "onStopTrackingTouch pos = " + pos);
        updatePlayerProgress(pos);
    }

    @Override
    public void onInit(int what, boolean isMarkerReady, int duration, List<DocInfo> docInfos) {
        // Player callbacks are forwarded to MyHandler so that views change on the UI thread. The
        // duration, in milliseconds, travels in the bundle; docInfos rides along as obj, but
        // MSG_ON_INIT does not read it.
        Message mss = new Message();
        mss.what = MSG.MSG_ON_INIT;
        mss.obj = docInfos;
        Bundle bundle = new Bundle();
        bundle.putInt(DURATION, duration);
        mss.setData(bundle);
        myHandler.sendMessage(mss);
    }

    @Override
    public void onPlayStop() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_STOP,
                0));
    }

    @Override
    public void onPlayPause() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAUSE,
                0));
    }

    @Override
    public void onPlayResume() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_RESUME,
                0));
    }

    @Override
    public void onPosition(int pos) {
        // pos is in milliseconds and becomes msg.obj, which MyHandler casts back to int.
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_POSITION,
                pos));
    }

    @Override
    public void onVideoSize(int w, int h, int oh) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_VIDEOSIZE,
                0));
    }

    @Override
    public void onPageSize(int what, int w, int h) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAGE, what));
    }

    @Override
    public void onSeek(int position) {
        Log.i(TAG, "onSeek pos = " + position);
        // The first seek after init is the restore of the cached position and is not reported.
        // Later seeks are reported from the last known position, in whole seconds turned back into
        // milliseconds, to the new one. Example: anyPosition 120 and a seek to 300000 reports
        // 120000 to 300000.
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_SEEK, position));
        if (isFirstSeek) {
            isFirstSeek = false;
        } else {
            reportPlaySeek(anyPosition * 1000, position);
        }
    }

    @Override
    public void onAudioLevel(int level) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_AUDIOLEVEL,
                level));
    }

    @Override
    public void onCaching(final boolean isCaching) {
        // Shows the loading view while the player buffers; trackMove ignores drags while that view
        // is visible.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isCaching) {
                    mLlLoading.setVisibility(View.VISIBLE);
                } else {
                    mLlLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onChat(final List<ChatMsg> list) {
        // Null and empty batches are dropped. Other batches are appended on the UI thread in
        // arrival order.
        if (null != list && list.size() > 0) {
            Log.i(TAG, "onChat: " + list.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataList.addAll(list);
                    updateChatList();
                }
            });
        }
    }

    @Override
    public void onDocInfo(List<DocInfo> docInfos) {
        Log.d(TAG, docInfos.toString());
    }

    @Override
    public void onChatCensor(String s, String s1) {

    }

    /**
     * Hands the whole list to the adapter and scrolls to the last row once there are at least two
     * rows.
     */
    private void updateChatList() {
        if (dataList != null) {
            mChatAdapter.setDataList(dataList);
            mChatAdapter.notifyDataSetChanged();
            if (mChatAdapter.getCount() > 1)
                mLvChat.setSelection(mChatAdapter.getCount() - 1);
        }
    }

    /**
     * Applies a seek target in milliseconds. A target inside the last 2 seconds is pulled back to
     * 2 seconds before the end, and in the replay state such a target is ignored. Example: a 600 s
     * video and a target of 599500 becomes 598000.
     */
    private void updatePlayerProgress(int pos) {
        if (null != mGSOLPlayer) {
            if (pos >= seekBarMax * 1000 - 2000) {
                if (VIDEO_REPLAY_STATUS == VIEDOPAUSEPALY) {
                    // video over
                    return;
                }
                pos = seekBarMax * 1000 - 2000;
            }
            // Before init completes, the target is only cached, and MSG_ON_INIT seeks to it. After
            // init, a finished video is replayed and the target is cached for that replay's init;
            // otherwise the player seeks directly. In both of these cases the chat is cleared so
            // it refills from the new position.
            if (VIEDOPAUSEPALY == 0 && !isPlayerInitSuccess) {
                TotalCache.saveData(videoPositionKey, pos);
            } else {
                if (VIDEO_REPLAY_STATUS == VIEDOPAUSEPALY) {
                    videoReplay();
                    TotalCache.saveData(videoPositionKey, pos);
                } else {
                    Log.i(TAG, "seekTo position:" + pos);
                    mGSOLPlayer.seekTo(pos);
                }
                dataList.clear();
                updateChatList();
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_ERROR,
                errorCode));
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_live_activity_record_video;
    }

    @Override
    public void onChange(NetworkType networkType) {
        // Checks for the mobile data tip only on a change into mobile from another type. The type
        // is then recorded, so repeated mobile notifications do not repeat the check.
        if (networkType == NetworkType.TypeMobile) {
            if (mLocalNetworkType != networkType) {
                isShowNetworkTipDialog();
            }
        }
        mLocalNetworkType = networkType;
    }

    private boolean isShowNetworkTipDialog() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic reports. The player is released, and the network monitor stopped,
        // only if exitLive has not already done so.
        super.onDestroy();
        isPlayVideo = false;
        myHandler.removeMessages(MSG.MSG_REPORT);
        if (mGSOLPlayer != null) {
            mGSOLPlayer.stop();
            mGSOLPlayer.release();
            mGSOLPlayer = null;
            NetworkChangeMonitor.get().stop(this);
        }
    }

    @Override
    public boolean onDoubleClicked(IGSDocView view) {
        // 文档双击时
        int showMode = view.getShowMode();
        if (showMode != 1) {
            mGlDocView.showFillView();
        } else {
            mGlDocView.showAdaptView();
        }
        return true;
    }

    @Override
    public boolean onSingleClicked(IGSDocView view) {
        // 文档单击时

        if (mRlControllerSmall.getChildAt(0) instanceof GSDocViewGx) {
            updateGsView();
        } else {
            hideOrShowBar();
        }

        return true;
    }

    @Override
    public boolean onEndHDirection(IGSDocView view, int direction, int offset) {
        return false;
    }

    /**
     * Formats seconds as hours, minutes and seconds, two digits each. Example: 3725 gives
     * 01:02:05. Hours are not wrapped, so 360000 gives 100:00:00.
     */
    private String getTime(int time) {
        return String.format("%02d", time / 3600) + ":"
                + String.format("%02d", (time % 3600) / 60) + ":"
                + String.format("%02d", (time % 3600) % 60);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Without extras the activity finishes at once. Otherwise it keeps the screen on and reads
        // the extras written by startActivity.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            domain = (String) bundle.getSerializable("domain");
            number = (String) bundle.getSerializable("room_id");
            vodPwd = (String) bundle.getSerializable("room_join_pwd");
            courseId = (String) bundle.getSerializable("course_id");
            liveVideoId = (String) bundle.getSerializable("resource_id"); //录播ID
            noteBizCmp = (String) bundle.getSerializable("note_biz_cmp"); //笔记标示
            noteBizParam = (String) bundle.getSerializable("note_biz_param"); //笔记参数
            noteOtherData = (String) bundle.getSerializable("note_biz_other_data");//笔记数据
            nickName = (String) bundle.getSerializable("nick_name"); //昵称

            String time = (String) bundle.getSerializable("report_interval");
            //上报时间间隔
            if (!TextUtils.isEmpty(time)) {
                // Integer.valueOf throws NumberFormatException for a non-numeric value.
                reportInterval = Integer.valueOf(time);
            }

            // Key of the saved position in TotalCache, one for each user, course and video.
            videoPositionKey = UCManagerUtil.getUserId() + "_" + courseId + "_" + liveVideoId;
            initView();
        }
    }

    /**
     * Builds the document and video views in code, looks up the layout views, and wires the
     * listeners. myHandler is created before initData starts the SDK requests, so it exists when
     * the player callbacks post to it.
     */
    private void initView() {
        BackgroundAudioManager.muteAudioFocus(this, true);
        ChatResource.initChatResource(this);
        mGlDocView = new CustomGsDocView(this);
        mGSVideoView = new GSVideoView(this);
        // The document view starts in fill mode; a double tap toggles it.
        mGlDocView.showFillView();

        mRlVideoDisplayArea = (RelativeLayout) findViewById(R.id.rl_video_display_area);

        mRlController = (RelativeLayout) findViewById(R.id.rl_controller);
        mRlControllerSmall = (RelativeLayout) findViewById(R.id.rl_controller_small);

        mLlLoading = (LinearLayout) findViewById(R.id.ll_live_loading);
        btnBack = (ImageView) findViewById(R.id.btn_close);

        ivFullScreen = (ImageView) findViewById(R.id.iv_full_screen);

        mIvVideoMenu = (ImageView) findViewById(R.id.iv_video_menu);

        mSeekBarPlayVideo = (SeekBar) findViewById(R.id.sb_video_play);
        mIvVideoPlayStatus = (ImageView) findViewById(R.id.iv_video_play_status);

        rlLiveVideoTitleBar = (RelativeLayout) findViewById(R.id.rl_live_video_title_bar);
        rlLiveVideoBottomBar = (RelativeLayout) findViewById(R.id.rl_live_video_bottom_bar);

        mIvCameraHide = (ImageView) findViewById(R.id.iv_camera_hidden);

        mRlViewSmall = (RelativeLayout) findViewById(R.id.rl_view_small);
        mTvVideoPlayTime = (TextView) findViewById(R.id.tv_video_play_time);
        mTvVideoTotalTime = (TextView) findViewById(R.id.tv_video_total_time);

        mVideoVolume = (RelativeLayout) findViewById(R.id.rl_video_volume);
        mVideoBrightness = (RelativeLayout) findViewById(R.id.rl_video_brigthness);

        mPbVolume = (ProgressBar) findViewById(R.id.pb_volume);
        mVolume = new Volume(AppContextUtil.getContext());
        // The volume bar's max is the device's maximum volume, so its progress is set directly in
        // volume units.
        mPbVolume.setMax(mVolume.getMaxVolume());

        mPbBrightness = (ProgressBar) findViewById(R.id.pb_brightness);
        mPbBrightness.setMax(Brightness.INSTANCE.getMaxValue());

        mLLVideoSeek = (LinearLayout) findViewById(R.id.ll_video_seek);
        mTvTime = (TextView) findViewById(R.id.tv_time);

        mRlControlArea = (RelativeLayout) findViewById(R.id.rl_control_area);

        mLvChat = (ListView) findViewById(R.id.lv_chat);
        mChatAdapter = new RecordChatAdapter(this);
        mLvChat.setAdapter(mChatAdapter);

        initEvent();
        mMyOrientationDetector = new MyOrientationDetector(this);
        adjustDisplayArea();
        // The camera video starts hidden, and the camera toggle flips it.
        mGSVideoView.setVisibility(View.GONE);
        myHandler = new MyHandler(this);
        // The bars hide by themselves 4 seconds after the screen opens.
        myHandler.sendEmptyMessageDelayed(HIDE_TITLE_AND_BOTTOM_BAR, SEND_MESSAGE_DELAY_TIME);
        initData();
    }

    /**
     * The seek bar, play button and camera toggle are disabled here until MSG_ON_INIT enables
     * them, so no seek or play reaches the player before it exists.
     */
    private void initEvent() {
        btnBack.setOnClickListener(this);
        mIvVideoMenu.setOnClickListener(this);
        mRlViewSmall.setOnClickListener(this);
        ivFullScreen.setOnClickListener(this);
        mGlDocView.setOnDocViewClickedListener(this);
        mRlVideoDisplayArea.setOnClickListener(this);
        mIvCameraHide.setOnClickListener(this);
        mSeekBarPlayVideo.setOnSeekBarChangeListener(this);
        mIvVideoPlayStatus.setOnClickListener(this);
        mSeekBarPlayVideo.setEnabled(false);
        mIvVideoPlayStatus.setEnabled(false);
        mIvCameraHide.setEnabled(false);


        // The listener is registered here. Monitoring itself starts in initPlayer and stops when
        // the player is released.
        NetworkChangeMonitor.get().addNetWorkChangeListener(this);
    }


    /**
     * The viewer is identified by domain, room number, VOD password, offset user id, service type
     * and nickname; login account and password are sent empty.
     */
    private void initData() {
        InitParam initParam = new InitParam();
        initParam.setDomain(domain);
        initParam.setNumber(number);
        initParam.setLoginAccount("");
        initParam.setLoginPwd("");
        initParam.setVodPwd(vodPwd);//录播支持vod密码
        // Long.valueOf throws NumberFormatException if the user id is not numeric.
        initParam.setUserId(LIVE_USER_ID + Long.valueOf(UCManagerUtil.getUserId())); //直播userId加上10亿偏移
        initParam.setServiceType(serviceType);
        initParam.setNickName(nickName);
        initParam.setDownload(isOffLine);
        vodSite.setVodListener(this);
        // The result arrives in onVodObject or onVodErr.
        vodSite.getVodObject(initParam);
    }

    @Override
    protected void onStop() {
        // Pauses a playing video when the activity leaves the foreground, unless it is within 2
        // seconds of the end, and marks it so onReadyResume can resume it. The orientation
        // detector is disabled and dropped; adjustDisplayArea recreates it.
        super.onStop();
        if (null != mGSOLPlayer) {
            if (VIEDOPAUSEPALY == 0) {
                if (anyPosition < seekBarMax - 2) {
                    mGSOLPlayer.pause();
                    isPauseVideo = true;
                }
            }
        }
        if (mMyOrientationDetector != null) {
            mMyOrientationDetector.disable();
            mMyOrientationDetector = null;
        }
    }

    /**
     * Swaps which view fills the main area and which fills the small one, then flips isDocView.
     * With isDocView true the camera video goes to the main area; with false the document does.
     * The view in the small area is set as a media overlay so it draws above the main surface.
     */
    private void updateGsView() {
        mRlController.removeAllViews();
        mRlControllerSmall.removeAllViews();
        if (isDocView) {
            mRlController.addView(mGSVideoView);
            mRlControllerSmall.addView(mGlDocView);
            mGSVideoView.setZOrderOnTop(false);
            mGlDocView.setZOrderMediaOverlay(true);
        } else {
            // With the camera hidden, the small area that is about to hold it is hidden too.
            if (View.GONE == mGSVideoView.getVisibility()) {
                mRlViewSmall.setVisibility(View.GONE);
            }
            mRlController.addView(mGlDocView);
            mRlControllerSmall.addView(mGSVideoView);
            mGlDocView.setZOrderOnTop(false);
            mGSVideoView.setZOrderMediaOverlay(true);
        }
        isDocView = isDocView ? false : true;
    }

    /**
     * Resizes the display area for the current orientation. In portrait the detector is enabled,
     * and the height is 9/16 of the first screen dimension, which trackMove treats as the width:
     * 1080 gives 607. In landscape the area fills the screen and the detector is disabled.
     */
    private void adjustDisplayArea() {
        if (null == mMyOrientationDetector) {
            mMyOrientationDetector = new MyOrientationDetector(this);
        }
        if (mRlVideoDisplayArea != null) {
            if (!isLandscape()) {
                mMyOrientationDetector.enable();
                ViewGroup.LayoutParams lp = mRlVideoDisplayArea.getLayoutParams();

                int[] size = MixedUtils.getScreenDimention(this);

                lp.height = size[0] * 9 / 16;
                mRlVideoDisplayArea.setLayoutParams(lp);
                ivFullScreen.setImageResource(R.drawable.ele_live_ic_full_screen);
                btnBack.setImageResource(R.drawable.ele_live_icon_close_white_normal);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mMyOrientationDetector.disable();
                ViewGroup.LayoutParams lp = mRlVideoDisplayArea.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mRlVideoDisplayArea.setLayoutParams(lp);
                ivFullScreen.setImageResource(R.drawable.ele_live_ic_full_screen_reverse);
                btnBack.setImageResource(R.drawable.ele_live_ic_back_white);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-lays out the area on each configuration change, including after the orientation
        // requests made by the buttons and the back key.
        super.onConfigurationChanged(newConfig);
        adjustDisplayArea();
    }

    /**
     * Enabled only in portrait. Once the device is held within 20 degrees of upright (above 340 or
     * below 20), it disables itself and hands orientation back to the sensor, so later rotations
     * follow the device. It acts only while the activity's detector field is set.
     */
    public class MyOrientationDetector extends OrientationEventListener {

        public MyOrientationDetector(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (ORIENTATION_UNKNOWN != orientation &&
                    (orientation > 340 || orientation < 20)) {
                if (mMyOrientationDetector != null) {
                    mMyOrientationDetector.disable();
                    RecordVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }
    }

    private void displayList(int code) {
        switch (code) {
            case DEFAULT_STATUS:
                mLlLoading.setVisibility(View.VISIBLE);
                break;
            case LOADING_FAIL:
            case NET_FAIL:
            case PARAM_ERROR:
            default:
                mLlLoading.setVisibility(View.GONE);
                break;
        }
    }

    private long videoStartTime;
    private String domain;

    @Override
    public void onVodDetail(VodObject data) {
        Log.i(TAG, "onVodDetail " + data);
        if (data != null) {
            data.getDuration();
            data.getEndTime();
            videoStartTime = data.getStartTime();
            data.getStorage();
        }
    }

    @Override
    public void onChatHistory(String id, List<ChatMsg> msgMergeList, int offset, boolean isMore) {
        Log.i(TAG, "onChatHistory ");
    }

    @Override
    public void onQaHistory(String id, List<QAMsg> list, int i, boolean b) {
        Log.i(TAG, "onQaHistory ");
    }

    @Override
    public void onVodErr(final int err) {
        // Shows the mapped message and hides the loading view. Codes without a message show no
        // toast, because showMessage skips empty text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String errMsg = getErrMsg(err);
                showMessage(errMsg);
                displayList(PARAM_ERROR);
                Log.e("RecordVideoActivity",
                        "vodSdkError\uff1aonErr:" + err);
            }
        });
    }

    private void showMessage(final String str) {
        if (!TextUtils.isEmpty(str)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), str,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private String vodIdOrLocalPath;
    private boolean isLocalFile;
    private String localPathVodId;
    private boolean isFirstSeek;
    private String videoPositionKey;

    @Override
    public void onVodObject(final String vodId) {
        Log.i(TAG, "onVodObject vodId = " + vodId);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                initPlayer(vodId);
            }
        });
    }

    /**
     * Runs once: a later VOD id is ignored while a player exists. The id is kept in the field for
     * videoReplay, the player is bound to both views before play, the detail is requested, and
     * network monitoring starts.
     */
    private void initPlayer(String vodIdOrLocalPath) {
        if (null == mGSOLPlayer) {
            this.vodIdOrLocalPath = vodIdOrLocalPath;
            mGSOLPlayer = new VODPlayer();
            mGSOLPlayer.setGSVideoView(mGSVideoView);
            mGSOLPlayer.setGSDocViewGx(mGlDocView);
            mGSOLPlayer.play(vodIdOrLocalPath, this, "", false);
            vodSite.getVodDetail(vodIdOrLocalPath);
            NetworkChangeMonitor.get().start(this);
        }
    }

    /**
     * Maps site error codes to string resources. Any code not listed gives an empty string.
     */
    private String getErrMsg(int err) {
        String errMsg = "";
        switch (err) {
            case 14:
                errMsg = getString(R.string.ele_live_error_init_error);
                break;
            case 15:
                errMsg = getString(R.string.ele_live_error_number_un_exist);
                break;
            case 16:
                errMsg = getString(R.string.ele_live_error_token);
                break;
            case 17:
                errMsg = getString(R.string.ele_live_error_account_error);
                break;
            case 18:
                errMsg = getString(R.string.ele_live_error_unsupport_mobile);
                break;
            case -100:
                errMsg = getString(R.string.ele_live_error_domain);
                break;
            case -101:
                errMsg = getString(R.string.ele_live_error_time_out);
                break;
            case -103:
                errMsg = getString(R.string.ele_live_error_site_unused);
                break;
            case -104:
                errMsg = getString(R.string.ele_live_error_un_net);
                break;
            case -105:
                errMsg = getString(R.string.ele_live_error_data_timeout);
                break;
            case -106:
                errMsg = getString(R.string.ele_live_error_service);
                break;
            case -107:
                errMsg = getString(R.string.ele_live_error_param);
                break;
            case -201:
                errMsg = getString(R.string.ele_live_error_func_unused);
                break;
            default:
                break;
        }
        return errMsg;
    }

    // 返回键：横屏时先切回竖屏，否则退出播放
    @Override
    public void onBackPressed() {
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            exitLive();
        }
    }

    /**
     * Reports finish and releases the player, then saves where to resume. It saves 0 when within 2
     * seconds of the end, so the next visit starts over, and otherwise the seek bar position in
     * milliseconds. Example: seekBarMax 600 and anyPosition 598 saves 0. Without a player nothing
     * is reported or saved.
     */
    private void exitLive() {
        if (mGSOLPlayer != null) {
            reportPlayFinish(mSeekBarPlayVideo.getProgress());
            mGSOLPlayer.stop();
            mGSOLPlayer.release();
            mGSOLPlayer = null;
            NetworkChangeMonitor.get().stop(this);
            Log.i(TAG, videoPositionKey + "_" + mSeekBarPlayVideo.getProgress()
                    + "!save");
            if (anyPosition >= seekBarMax - 2) {
                TotalCache.saveData(videoPositionKey, 0);
            } else {
                TotalCache.saveData(videoPositionKey, mSeekBarPlayVideo.getProgress());
            }
        }

        super.onBackPressed();
    }

    /**
     * Every report goes through here as one app event. The map is logged before the ids are added,
     * so the log shows only the action fields.
     */
    private void reportResource(MapScriptable mapScriptable) {
        if (null == mapScriptable) {
            mapScriptable = new MapScriptable();
        }
        printMap(mapScriptable);
        mapScriptable.put("resource_id", liveVideoId);
        mapScriptable.put("type_id", courseId);
        AppFactory.instance().triggerEvent(this, "event_ele_record_progress", mapScriptable);
    }

    /**
     * Logs each key and value at error level under one fixed tag.
     */
    private static void printMap(MapScriptable<?, ?> map) {
        //遍历一个一个Map对象
        Iterator iter = map.keySet().iterator(); //获得map的Iterator
        Log.e("xm_record_progress", "-----------");
        while (iter.hasNext()) {
            Object key = iter.next();
            Log.e("xm_record_progress", "key:" + key + "    value:" + map.get(key));
        }
    }

    /**
     * Positions passed to these report helpers are seek bar progress in milliseconds. MSG_ON_INIT
     * instead passes the cached position, which is in the same unit.
     */
    private void reportStartPlay(int times) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("play_action", "action_play");
        mapScriptable.put("current_position", times);
        reportResource(mapScriptable);
    }

    private void reportPlayPause(int times) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("play_action", "action_pause");
        mapScriptable.put("current_position", times);
        reportResource(mapScriptable);
    }

    /**
     * Both start and end are in milliseconds.
     */
    private void reportPlaySeek(int start, int end) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("play_action", "action_seek");
        mapScriptable.put("current_position", start);
        mapScriptable.put("seek_to", end);
        reportResource(mapScriptable);
    }

    private void reportPlayFinish(int times) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("play_action", "action_finish");
        mapScriptable.put("current_position", times);
        reportResource(mapScriptable);
    }

    private void reportPlayInterval(int times) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("play_action", "action_report");
        mapScriptable.put("current_position", times);
        reportResource(mapScriptable);
    }


    @Override
    protected void onReadyResume() {
        // Resumes only if onStop paused the video and it is not near the end; the flag is cleared
        // either way.
        super.onReadyResume();
        if (null != mGSOLPlayer && isPauseVideo) {
            if (anyPosition < seekBarMax - 2) {
                mGSOLPlayer.resume();
            }
        }
        isPauseVideo = false;
    }

    /**
     * Showing the bars schedules the self-hide message. Hiding is skipped while the seek overlay
     * is up, and it cancels the pending message, since that message calls this same toggle and
     * would otherwise show the bars again.
     */
    private void hideOrShowBar() {
        if (View.GONE == rlLiveVideoTitleBar.getVisibility()) {
            rlLiveVideoTitleBar.setVisibility(View.VISIBLE);
            rlLiveVideoBottomBar.setVisibility(View.VISIBLE);
            myHandler.sendEmptyMessageDelayed(HIDE_TITLE_AND_BOTTOM_BAR, SEND_MESSAGE_DELAY_TIME);
        } else {
            if (mLLVideoSeek.getVisibility() != View.VISIBLE) {
                myHandler.removeMessages(HIDE_TITLE_AND_BOTTOM_BAR);
                rlLiveVideoTitleBar.setVisibility(View.GONE);
                rlLiveVideoBottomBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag tracking runs on moves, and lifting the finger ends the gesture. Down events are
        // ignored, so a gesture's start point comes from its first move.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                trackMove(event);
                break;
            case MotionEvent.ACTION_UP:
                detachMove();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Applies or closes the current gesture and resets all tracking. Zeroing mScreenWhith makes
     * the next move start a new gesture. A horizontal gesture performs its seek here.
     */
    private void detachMove() {
        if (mMoveType == MoveType.MOVE_X) {
            hideForwardOrReverse();
        } else if (mMoveType == MoveType.MOVE_Y_V) {
            hideVolume();
        } else if (mMoveType == MoveType.MOVE_Y_B) {
            hideBrightness();
        }
        mMoveX = 0;
        mMoveY = 0;
        mCurrentX = 0;
        mCurrentY = 0;
        mMoveType = MoveType.MOVE_NO;
        mScreenWhith = 0;
    }

    private void hideForwardOrReverse() {
        mLLVideoSeek.setVisibility(View.GONE);
        seekTo(mSeekBarPlayVideo);
    }

    private void initForwardOrReverse() {
        // Posts the delayed toggle message when the bars are hidden, then shows the seek overlay
        // starting at the current position.
        if (View.GONE == rlLiveVideoTitleBar.getVisibility()) {
            myHandler.sendEmptyMessageDelayed(HIDE_TITLE_AND_BOTTOM_BAR, SEND_MESSAGE_DELAY_TIME);
        }
        mLLVideoSeek.setVisibility(View.VISIBLE);
        setTime(anyPosition, anyPosition);
    }

    private void initVolumeView() {
        // Takes the current volume as the gesture's base; changVolume offsets from it.
        mMaxVolume = mVolume.getMaxVolume();
        mCurrentVolume = mVolume.getVolume();
        mPbVolume.setProgress(mCurrentVolume);
        mVideoVolume.setVisibility(View.VISIBLE);
    }

    private void initBrightnessView() {
        // Takes the current brightness as the gesture's base; changBrightness offsets from it.
        mBrightness = Brightness.INSTANCE.getBrightness(this);
        mPbBrightness.setProgress(mBrightness);
        mVideoBrightness.setVisibility(View.VISIBLE);
    }

    /**
     * The first move of a gesture only records the start point and the screen size. Later moves
     * choose a direction by the larger offset, and the first type chosen locks the gesture.
     */
    private void trackMove(MotionEvent motionEvent) {
        if (mLlLoading != null && mLlLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mScreenWhith == 0) {
            mCurrentX = (int) motionEvent.getX();
            mCurrentY = (int) motionEvent.getY();
            int temp[] = MixedUtils.getScreenDimention(this);
            mScreenWhith = temp[0];
            mScreenHeigh = temp[1];
            return;
        }
        int moveX = (int) motionEvent.getX() - mCurrentX;
        int moveY = (int) motionEvent.getY() - mCurrentY;
        // Offsets measure from the unchanged start point, so moveX is the total drag so far.
        // mMoveX adds these totals up and must reach 50 px before seeking.
        if (Math.abs(moveX) > Math.abs(moveY)) {
            if (mMoveType == MoveType.MOVE_Y_V || mMoveType == MoveType.MOVE_Y_B ||
                    anyPosition > seekBarMax) {
                return;
            }
            if (mMoveType == MoveType.MOVE_NO) {
                mMoveType = MoveType.MOVE_X;
                initForwardOrReverse();
            }
            if (mMoveType == MoveType.MOVE_X) {
                mMoveX += moveX;
            }
            if (Math.abs(mMoveX) >= 50) {
                changPlayProgress(moveX);
            }
        } else {
            // Vertical drags act only in landscape. The starting zone sets the type: the right
            // third controls volume, the left third brightness, and the middle third nothing. The
            // direction of the first move does not change this.
            if (isLandscape()) { //竖屏时屏蔽手势滑动
                if (moveY > 0) {
                    if (mCurrentX > mScreenWhith * 2 / 3) {
                        if (mMoveType == MoveType.MOVE_NO) {
                            mMoveType = MoveType.MOVE_Y_V;
                            initVolumeView();
                        }
                    } else if (mCurrentX < mScreenWhith / 3) {
                        if (mMoveType == MoveType.MOVE_NO) {
                            mMoveType = MoveType.MOVE_Y_B;
                            initBrightnessView();
                        }
                    }
                } else {
                    if (mCurrentX > mScreenWhith * 2 / 3) {
                        if (mMoveType == MoveType.MOVE_NO) {
                            mMoveType = MoveType.MOVE_Y_V;
                            initVolumeView();
                        }
                    } else if (mCurrentX < mScreenWhith / 3) {
                        if (mMoveType == MoveType.MOVE_NO) {
                            mMoveType = MoveType.MOVE_Y_B;
                            initBrightnessView();
                        }
                    }
                }
                // The reference point moves to the latest event, so moveY is a per-event delta and
                // mMoveY is the running total, which must reach 50 px.
                mCurrentX = (int) motionEvent.getX();
                mCurrentY = (int) motionEvent.getY();
                mMoveY += moveY;
                if (Math.abs(mMoveY) >= 50) {
                    if (mMoveType == MoveType.MOVE_Y_V) {
                        changVolume(mMoveY);
                    } else if (mMoveType == MoveType.MOVE_Y_B) {
                        changBrightness(mMoveY);
                    }
                }
            }
        }
    }

    /**
     * Maps the total vertical drag to brightness. The full range spans the screen height minus 112
     * dp, dragging upward raises the value, and the result is clamped to the Brightness range.
     * Example: with a max of 100 and a usable height of 744 px, a 372 px upward drag adds 50 to
     * the base.
     */
    private void changBrightness(int moveY) {
        float distance = moveY * -1f * Brightness.INSTANCE.getMaxValue() / (mScreenHeigh - MixedUtils.dpToPx(this, 112));
        int mBrightharVal = (int) (mBrightness + distance);
        if (mBrightharVal < Brightness.INSTANCE.getMinValue()) {
            mBrightharVal = Brightness.INSTANCE.getMinValue();
        }
        if (mBrightharVal > Brightness.INSTANCE.getMaxValue()) {
            mBrightharVal = Brightness.INSTANCE.getMaxValue();
        }
        Brightness.INSTANCE.setBrightness(this, mBrightharVal);
        mPbBrightness.setProgress(mBrightharVal);
    }

    /**
     * Uses the same mapping for volume, from the base taken in initVolumeView, clamped to 0 and
     * the device max. Example: max 15, usable height 744 px, and a 248 px upward drag (mMoveY
     * -248) adds 5.
     */
    private void changVolume(int moveY) {
        float distance = moveY * -1f * mMaxVolume / (mScreenHeigh - MixedUtils.dpToPx(this, 112));
        float volumnTemp = (mCurrentVolume + distance);
        int max = mVolume.getMaxVolume();
        if (volumnTemp < 0) {
            volumnTemp = 0;
        }
        if (volumnTemp > max) {
            volumnTemp = max;
        }
        mVolume.setVolume((int) volumnTemp);
        mPbVolume.setProgress((int) volumnTemp);
    }

    /**
     * Converts the drag into a seek target in seconds: a drag four times the seek bar's width
     * spans the whole video. The integer division truncates before the float conversion. Example:
     * seekBarMax 600, width 1000 px and a 100 px drag to the right give 15, so anyPosition 120
     * targets 135. The bar is set in milliseconds, and the seek happens on release.
     */
    private void changPlayProgress(int moveX) {
        float distance = Math.abs(moveX) * seekBarMax / (mSeekBarPlayVideo.getWidth() * 4);
        mGestureSetTime = (int) ((moveX > 0 ? 1 : -1) * distance + anyPosition);
        if (mGestureSetTime > seekBarMax) {
            mGestureSetTime = seekBarMax;
        }
        if (mGestureSetTime < 0) {
            mGestureSetTime = 0;
        }
        setTime(anyPosition, mGestureSetTime);
        mSeekBarPlayVideo.setProgress(mGestureSetTime * 1000);
    }

    /**
     * Shows the target against the total duration, both in seconds. The label is disabled for a
     * backward target, where end is below start.
     */
    private void setTime(int start, int end) {
        if (mTvTime != null) {
            mTvTime.setEnabled(end >= start);
            String firstTime = getTime(end);
            String secondTime = getTime(seekBarMax);
            SpannableStringBuilder spanString = StringFormat.formatTime(this, firstTime, secondTime, " / ");
            mTvTime.setText(spanString);
        }
    }

    private void hideVolume() {
        mVideoVolume.setVisibility(View.GONE);
    }

    private void hideBrightness() {
        mVideoBrightness.setVisibility(View.GONE);
    }

    /**
     * Gesture kinds: none, horizontal seek, vertical volume and vertical brightness.
     */
    private interface MoveType {
        int MOVE_NO = 0;
        int MOVE_X = 1;
        int MOVE_Y_V = 2;
        int MOVE_Y_B = 3;
    }

    /**
     * Runs player callbacks and timers on the UI thread. It holds the activity weakly and ignores
     * messages once the activity is gone.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<RecordVideoActivity> mActivity;

        public MyHandler(RecordVideoActivity activity) {
            mActivity = new WeakReference<RecordVideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordVideoActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Pause sets state 1, shows the play icon, reports the pause and stops the
                    // periodic reports.
                    case MSG.MSG_ON_PAUSE:
                        activity.VIEDOPAUSEPALY = 1;
                        activity.isPlayVideo = false;
                        activity.mIvVideoPlayStatus.setImageResource(R.drawable.ele_live_video_play);
                        activity.reportPlayPause(activity.mSeekBarPlayVideo.getProgress());
                        removeMessages(MSG.MSG_REPORT);
                        break;
                    // Resume sets state 0 and restarts the periodic reports.
                    case MSG.MSG_ON_RESUME:
                        activity.VIEDOPAUSEPALY = 0;
                        activity.mIvVideoPlayStatus.setImageResource(R.drawable.ele_live_video_pause);
                        activity.reportStartPlay(activity.mSeekBarPlayVideo.getProgress());
                        activity.isPlayVideo = true;
                        sendMessageDelayed(obtainMessage(MSG.MSG_REPORT), activity.reportInterval * 1000);
                        break;
                    case MSG.MSG_ON_POSITION:
                        // Position updates fall through to the seek case unless the user is
                        // dragging the bar.
                        if (activity.isTouch) {
                            return;
                        }
                    case MSG.MSG_ON_SEEK:
                        activity.isTouch = false;
                        // obj is in milliseconds. The bar takes it as is, then anyPosition is
                        // turned into whole seconds.
                        activity.anyPosition = (int) msg.obj;
                        activity.mSeekBarPlayVideo.setProgress(activity.anyPosition);
                        activity.anyPosition = activity.anyPosition / 1000;
                        // Within 2 seconds of the end the video counts as finished: seeking is
                        // disabled and the play button switches to replay. Example: seekBarMax 600
                        // and a position of 598400 ms give 598, which counts as finished.
                        if (activity.anyPosition >= activity.seekBarMax - 2) {
                            Log.i(activity.TAG, activity.anyPosition + "-" + activity.seekBarMax);
                            activity.isFinished = 1;
                            activity.mSeekBarPlayVideo.setEnabled(false);
                            activity.mIvVideoPlayStatus.setImageResource(R.drawable.ele_live_video_play);
                            activity.VIEDOPAUSEPALY = 2;
                        } else {
                            if (!activity.mSeekBarPlayVideo.isEnabled())
                                activity.mSeekBarPlayVideo.setEnabled(true);
                            // 暂停状态下seek后保持暂停
                            if (msg.what == MSG.MSG_ON_SEEK && VIDEO_PAUSE_STATUS == activity.VIEDOPAUSEPALY) {
                                activity.mIvVideoPlayStatus.setImageResource(R.drawable.ele_live_video_play);
                                activity.mGSOLPlayer.pause();
                            }
                        }
                        Log.d(RecordVideoActivity.class.getSimpleName(), "anyposition:" + activity.anyPosition);
                        activity.mTvVideoPlayTime.setText("" + activity.getTime(activity.anyPosition));
                        break;
                    case MSG.MSG_ON_STOP:
                        // Stop reports finish and ends the periodic reports.
                        activity.isPlayVideo = false;
                        activity.reportPlayFinish(activity.mSeekBarPlayVideo.getProgress());
                        removeMessages(MSG.MSG_REPORT);
                        break;
                    case HIDE_TITLE_AND_BOTTOM_BAR:
                        activity.hideOrShowBar();
                        break;
                    case MSG.MSG_ON_INIT:
                        // Enables the controls, keeps the bar's max in milliseconds and seekBarMax
                        // in seconds, and arranges the views, with the first call putting the
                        // document in the main area.
                        activity.mLlLoading.setVisibility(View.GONE);
                        activity.mSeekBarPlayVideo.setEnabled(true);
                        activity.mIvVideoPlayStatus.setEnabled(true);
                        activity.mIvCameraHide.setEnabled(true);
                        activity.seekBarMax = msg.getData().getInt(DURATION);
                        activity.mSeekBarPlayVideo.setMax(activity.seekBarMax);
                        activity.seekBarMax = activity.seekBarMax / 1000;
                        activity.mIvVideoPlayStatus.setImageResource(R.drawable.ele_live_video_pause);
                        activity.updateGsView();
                        // Restores the saved position in milliseconds. isFirstSeek keeps the
                        // resulting onSeek from being reported as a user seek, and a stored 0
                        // means playback starts from the beginning.
                        int playProgress = TotalCache.getData(activity.videoPositionKey);
                        if (playProgress > 0) {
                            activity.mSeekBarPlayVideo.setProgress(playProgress);
                            activity.mGSOLPlayer.seekTo(playProgress);
                            activity.isFirstSeek = true;
                        }
                        Log.i(activity.TAG, activity.videoPositionKey + "_"
                                + playProgress + "!get");

                        activity.mTvVideoTotalTime.setText("" + activity.getTime(activity.seekBarMax));

                        // The start is reported with the restored position, and the periodic
                        // reports begin.
                        activity.reportStartPlay(playProgress);
                        activity.isPlayerInitSuccess = true;
                        activity.isPlayVideo = true;
                        sendMessageDelayed(obtainMessage(MSG.MSG_REPORT), activity.reportInterval * 1000);
                        break;
                    case MSG.MSG_UPDATE_CHAT_LIST:
                        activity.updateChatList();
                        break;
                    case MSG.MSG_ON_ERROR:
                        // Player error codes map to toasts; any other code shows nothing.
                        int type = (int) msg.obj;
                        switch (type) {
                            case 1: // 播放
                                Toast.makeText(activity, R.string.ele_live_record_play_fail, Toast.LENGTH_SHORT).show();
                                break;
                            case 2: // 暂停
                                Toast.makeText(activity, R.string.ele_live_record_pause_fail, Toast.LENGTH_SHORT).show();
                                break;
                            case 3: // 恢复
                                Toast.makeText(activity, R.string.ele_live_record_resume_fail, Toast.LENGTH_SHORT).show();
                                break;
                            case 4://停止
                                Toast.makeText(activity, R.string.ele_live_record_stop_fail, Toast.LENGTH_SHORT).show();
                                break;
                            case 5: // 拖动进度条
                                Toast.makeText(activity, R.string.ele_live_record_progress_change_fail, Toast.LENGTH_SHORT).show();
                                break;
                            case 12://报错
                                Toast.makeText(activity, R.string.ele_live_record_is_full_retry_later, Toast.LENGTH_SHORT).show();
                            default:
                                break;
                        }
                        break;
                    // Repeats every reportInterval seconds while playing. Pause, stop and destroy
                    // remove it, and a message that finds playback stopped ends the chain.
                    case MSG.MSG_REPORT:
                        if (activity.isPlayVideo) {
                            activity.reportPlayInterval(activity.mSeekBarPlayVideo.getProgress());
                            sendMessageDelayed(obtainMessage(MSG.MSG_REPORT), activity.reportInterval * 1000);
                        } else {
                            removeMessages(MSG.MSG_REPORT);
                        }
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * True while the document is in the main area, meaning the next updateGsView moves the camera
     * video there; each updateGsView call flips it.
     */
    private boolean isDocView;
    /**
     * Set to 1 once the position reaches the last 2 seconds.
     */
    private int isFinished;

    /**
     * Gates the periodic report. It is set on init and resume, and cleared on pause, stop and
     * destroy.
     */
    private boolean isPlayVideo;

    /**
     * what values posted to MyHandler by the player callbacks. The handler's switch has no cases
     * for 4, 5 and 7, so those fall to its default.
     */
    interface MSG {
        int MSG_ON_INIT = 1;
        int MSG_ON_STOP = 2;
        int MSG_ON_POSITION = 3;
        int MSG_ON_VIDEOSIZE = 4;
        int MSG_ON_PAGE = 5;
        int MSG_ON_SEEK = 6;
        int MSG_ON_AUDIOLEVEL = 7;
        int MSG_ON_ERROR = 8;
        int MSG_ON_PAUSE = 9;
        int MSG_ON_RESUME = 10;
        int MSG_UPDATE_CHAT_LIST = 11;
        int MSG_REPORT = 12;
    }

}
