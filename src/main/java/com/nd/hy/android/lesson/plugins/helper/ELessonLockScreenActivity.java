/*
 * A lock-screen controller for the lesson video that is playing, shown over the keyguard with the
 * video title, course title, cover and previous, play/pause and next buttons. It holds no direct
 * reference to the player: the player, resource, app id and the next/last actions all come through
 * named MethodBridge calls. It registers itself as the video listener on the app's
 * NotificationService and refreshes the button and text on prepare, start, pause and stop. It
 * detaches in onDestroy. It closes itself when the player is not preparing or playing on resume,
 * on any touch, on the Home key, or on unlock of a secure keyguard.
 */
package com.nd.hy.android.lesson.plugins.helper;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.lesson.activity.BaseCourseActivity;
import com.nd.hy.android.lesson.model.LessonShowVideoResource;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnVideoListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

public class ELessonLockScreenActivity extends BaseCourseActivity implements View.OnClickListener, OnVideoListener {

    private ImageButton mIbLast, mIbPause, mIbNext;
    private TextView mTvTitle, mTvSubtitle;
    private ImageView mIvCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // These flags let the window appear above the lock screen and dismiss a non-secure
        // keyguard.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏，防止上拉菜单覆盖UI
        }
        // On API 21+ the translucent flag set above is replaced by a fullscreen layout with a
        // transparent, app-drawn status bar, so content extends behind it; API 19–20 keep the
        // translucent flag.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// 设置上下状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_activity_lock_screen;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // findViews must run first, because initEvents and refreshView dereference the view fields
        // it assigns.
        findViews();
        initEvents();
        initListener();
        refreshView();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_USER_PRESENT);
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered on every resume and unregistered in onPause, keeping the registrations
        // paired.
        registerReceiver(mHomeKeyReceiver, homeFilter);

        VideoPlayer player = (VideoPlayer) MethodBridge.call("com.nd.hy.android.lesson.fragment.getVideoPlayer");
        // For example, a paused or stopped player, or no player at all, closes the screen as soon
        // as it resumes.
        if (player == null || (player.getVideoState() != VideoState.Preparing && player.getVideoState() != VideoState.Playing)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mHomeKeyReceiver);
    }

    private void refreshView() {
        LessonShowVideoResource resource = (LessonShowVideoResource) MethodBridge.call("com.nd.hy.android.lesson.fragment.getVideoResource");
        if (resource != null) {
            mTvTitle.setText(resource.getResourceTitle());
            // The music icon is shown while the cover loads.
            Glide.with(this).load(resource.getResourceCoverUrl()).placeholder(getResources().getDrawable(R.drawable
                    .e_lesson_ic_music)).into(mIvCover);
            mTvSubtitle.setText(resource.getCourseTitle());
        }
        // Runs even when no resource is returned, so the button still follows the player state.
        setCtrl();
    }

    private void initListener() {
        String appId = (String) MethodBridge.call("com.nd.hy.android.lesson.fragment.getAppId");
        if (!TextUtils.isEmpty(appId)) {
            // Without a non-empty app id, no callbacks arrive and the screen refreshes only on
            // creation.
            NotificationService.get(appId).setOnVideoListener(this);
        }
    }

    private void initEvents() {
        mIbLast.setOnClickListener(this);
        mIbPause.setOnClickListener(this);
        mIbNext.setOnClickListener(this);
    }

    private void findViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_video_title);
        mTvSubtitle = (TextView) findViewById(R.id.tv_video_subtitle);
        mIbLast = (ImageButton) findViewById(R.id.ib_last);
        mIbPause = (ImageButton) findViewById(R.id.ib_pause);
        mIbNext = (ImageButton) findViewById(R.id.ib_next);
        mIvCover = (ImageView) findViewById(R.id.iv_video_cover);
    }

    private void setCtrl() {
        VideoPlayer player = (VideoPlayer) MethodBridge.call("com.nd.hy.android.lesson.fragment.getVideoPlayer");
        // mIbPause is null before findViews has run, so this guards calls that arrive early.
        if (mIbPause == null || player == null) {
            return;
        }

        // States other than Preparing, Playing and Pause leave the button as it was.
        switch (player.getVideoState()) {
            case Preparing:
            case Playing:
                mIbPause.setImageResource(R.drawable.e_lesson_ic_pause);
                mIbPause.setContentDescription(getString(R.string.e_lesson_is_pause));
                break;
            case Pause:
                mIbPause.setImageResource(R.drawable.e_lesson_ic_play);
                mIbPause.setContentDescription(getString(R.string.plt_vd_continue_play));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Menu are consumed by returning true, so neither can leave the lock screen;
        // other keys use default handling.
        int key = event.getKeyCode();
        switch (key) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the activity closes it.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        VideoPlayer player = (VideoPlayer) MethodBridge.call("com.nd.hy.android.lesson.fragment.getVideoPlayer");
        if (player == null) {
            return;
        }
        int id = v.getId();
        // The button toggles between pause and play; in any other state a tap does nothing.
        if (id == R.id.ib_pause) {
            VideoState state = player.getVideoState();
            switch (state) {
                case Preparing:
                case Playing:
                    player.pause();
                    break;
                case Pause:
                    player.play();
                    break;
            }
        } else if (id == R.id.ib_next) {
            // The text and button are not refreshed here; they update through the video listener
            // callbacks.
            MethodBridge.call("com.nd.hy.android.lesson.fragment.openNextResource");
        } else if (id == R.id.ib_last) {
            MethodBridge.call("com.nd.hy.android.lesson.fragment.openLastResource");
        }
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long l) {
        return false;
    }

    @Override
    public void onAfterVideoPlay(Video video, long l) {

    }

    @Override
    public void onVideoPrepare(VideoState videoState) {
        // refreshView calls setCtrl itself, so the button state is applied twice.
        setCtrl();
        refreshView();
    }

    @Override
    public boolean onBeforeVideoPlayStart() {
        return false;
    }

    @Override
    public void onVideoPlayStart() {
        setCtrl();
        refreshView();
    }

    @Override
    public void onVideoLoading(float v) {

    }

    @Override
    public void onVideoLoadingRate(float v) {

    }

    @Override
    public boolean onBeforeVideoSeek(long l) {
        return false;
    }

    @Override
    public void onVideoSeek(long l) {

    }

    @Override
    public void onVideoPositionChanged() {

    }

    @Override
    public boolean onBeforeVideoPause() {
        return false;
    }

    @Override
    public void onVideoPause() {
        setCtrl();
    }

    @Override
    public void onVideoFinish(VideoState videoState) {

    }

    @Override
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {

    }

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {

    }

    @Override
    public void onVideoPlayerStop() {
        // The 500 ms delayed task runs on the UI thread through the title view. It re-attaches the
        // listener, then refreshes for whatever resource follows the stop.
        mTvTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                initListener();
                refreshView();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Looks the app id up again to detach this activity as listener, so it receives no
        // callbacks after destruction.
        String appId = (String) MethodBridge.call("com.nd.hy.android.lesson.fragment.getAppId");
        if (!TextUtils.isEmpty(appId)) {
            NotificationService.get(appId).setOnVideoListener(null);
        }
    }

    private BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the "homekey" reason closes the screen; close-system-dialog broadcasts with
            // other reasons are ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                //表示按了home键,程序到了后台
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    finish();
                }
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                //表示解锁
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // isKeyguardSecure needs API 16. On a secure keyguard the screen closes once the
                // user unlocks, while on older versions or insecure keyguards it stays.
                if (Build.VERSION.SDK_INT >= 16 && km.isKeyguardSecure()) {
                    finish();
                }
            }
        }
    };
}
