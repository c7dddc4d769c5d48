/*
 * Shows a full-screen player control panel over the lock screen for the course video that is
 * playing elsewhere in the app. The activity holds no player of its own: each time it needs the
 * player, the current resource or the app id, it fetches them through MethodBridge. It redraws
 * when the player's NotificationService reports prepare, start, pause or stop. It closes itself on
 * a touch outside the buttons, on the home key, or when the device is unlocked with a secure
 * keyguard. It also closes if playback is not active when it resumes.
 */
package com.nd.hy.android.course.plugins.helper;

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
import com.nd.hy.android.course.model.CourseShowVideoResource;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnVideoListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;

public class LockScreenActivity extends BaseCourseActivity implements View.OnClickListener,OnVideoListener {


    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在 Window 中添加锁屏 flag
        Window window = this.getWindow();
        // FLAG_DISMISS_KEYGUARD lifts a non-secure keyguard, and FLAG_SHOW_WHEN_LOCKED lets this
        // window draw above a secure one, so the controls can be reached without unlocking.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        //4.4 全透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //5.0 全透明实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the translucent flag set just above is cleared again. It is
            // replaced by a layout that extends under the status bar, which is given a transparent
            // colour; setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_activity_lock_screen;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // findViews must run first, because initEvents and refreshView dereference the view fields
        // it fills and would throw on null.
        findViews();
        initEvents();
        initListener();
        refreshView();

    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        //注册 HOME 键广播监听
        IntentFilter homeFilter = new IntentFilter();
        // ACTION_USER_PRESENT arrives after unlocking, and ACTION_CLOSE_SYSTEM_DIALOGS carries a
        // "reason" extra that identifies a home-key press; both are handled in mHomeKeyReceiver.
        homeFilter.addAction(Intent.ACTION_USER_PRESENT);
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered on every resume and unregistered in onPause, so the receiver is only active
        // while the screen is in front.
        registerReceiver(mHomeKeyReceiver, homeFilter);

        VideoPlayer mVideoPlayer = (VideoPlayer) MethodBridge.call("com.nd.hy.android.course.fragment.getVideoPlayer");
        // The screen only stays up while the player is Preparing or Playing; a missing player or
        // any other state, such as Pause, closes it at once.
        if (mVideoPlayer == null || !(mVideoPlayer.getVideoState() == VideoState.Preparing || mVideoPlayer.getVideoState() == VideoState.Playing)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //注销 HOME 键广播监听
        unregisterReceiver(mHomeKeyReceiver);
    }

    private ImageButton mIbPause;

    private ImageButton mIbLast;

    private ImageButton mIbNext;

    private TextView mTvTitle;

    private TextView mTvSubtitle;

    private ImageView mIvCover;

    /**
     * Fills title, cover and course subtitle from the bridged resource, with a music icon as the
     * placeholder while the cover loads. If no resource is available, the previous texts remain.
     * Either way, the pause button is synced afterwards.
     */
    private void refreshView(){
        CourseShowVideoResource mVideoResource = (CourseShowVideoResource) MethodBridge.call("com.nd.hy.android.course.fragment.getVideoResource");
        if (mVideoResource != null) {
            mTvTitle.setText(mVideoResource.getResourceTitle());
            Glide.with(this).load(mVideoResource.getResourceCoverUrl())
                    .placeholder(getResources().getDrawable(R.drawable.ele_course_ic_music)).into(mIvCover);
            mTvSubtitle.setText(mVideoResource.getCourseTitle());
        }
        setCtrl();
    }

    private void initListener() {
        // Registers this activity as the video listener only when the bridge returns a non-empty
        // app id; otherwise no player callbacks reach this screen.
        String appId = (String) MethodBridge.call("com.nd.hy.android.course.fragment.getAppId");
        if (!TextUtils.isEmpty(appId)) {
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


    /**
     * Makes the pause button show the action a tap would perform: a pause icon while Preparing or
     * Playing, and a play icon while paused.
     */
    private void setCtrl() {
        VideoPlayer mVideoPlayer = (VideoPlayer) MethodBridge.call("com.nd.hy.android.course.fragment.getVideoPlayer");
        if (mIbPause != null && mVideoPlayer != null) {
            // Any state other than the three listed cases leaves the button's icon and description
            // unchanged.
            switch (mVideoPlayer.getVideoState()) {
                case Preparing:
                case Playing:
                    mIbPause.setImageResource(R.drawable.ele_course_ic_pause);
                    mIbPause.setContentDescription(getString(R.string.ele_course_is_pause));
                    break;
                case Pause:
                    mIbPause.setImageResource(R.drawable.ele_course_ic_play);
                    mIbPause.setContentDescription(getString(R.string.plt_vd_continue_play));
                    break;
            }
        }
    }



    private BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // A home-key press closes the screen; other close-dialog reasons are ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                   finish();
                }
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                //解锁后
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // isKeyguardSecure exists only from Jelly Bean onward, so older devices never
                // close here on unlock. The screen closes only when the keyguard is secure (PIN,
                // pattern, password).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && km.isKeyguardSecure()) {
                    finish();
                }

            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Menu are consumed so the panel cannot be dismissed with them; all other keys
        // fall through to the default handling.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity, meaning one not consumed by a button, closes the
        // panel.
        finish();
        return super.onTouchEvent(event);
    }


    @Override
    public void onClick(View v) {
        VideoPlayer mVideoPlayer = (VideoPlayer) MethodBridge.call("com.nd.hy.android.course.fragment.getVideoPlayer");
        // Without a player, every button does nothing, including previous and next.
        if (mVideoPlayer != null) {
            int i = v.getId();
            if (i == R.id.ib_pause) {
                VideoState videoState = mVideoPlayer.getVideoState();
                // Preparing counts as playing, so a tap pauses; from Pause a tap resumes; in any
                // other state a tap has no effect.
                switch (videoState) {
                    case Preparing:
                    case Playing:
                        mVideoPlayer.pause();
                        break;
                    case Pause:
                        mVideoPlayer.play();
                        break;
                }
            } else if (i == R.id.ib_next) {
                MethodBridge.call("com.nd.hy.android.course.fragment.openNextResource");
            } else if (i == R.id.ib_last) {
                MethodBridge.call("com.nd.hy.android.course.fragment.openLastResource");
            }
        }

    }

    /**
     * Every before-hook returns false, and the progress, seek, finish and error hooks are left
     * empty; this screen only reacts after prepare, start, pause and stop.
     */
    @Override
    public boolean onBeforeVideoPlay(Video video, long l) {
        return false;
    }

    @Override
    public void onAfterVideoPlay(Video video, long l) {

    }

    @Override
    public void onVideoPrepare(VideoState videoState) {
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
        // Pausing does not change the resource, so only the button is redrawn.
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
        // Waits 500 ms on the title view's handler before looking up the app id again, registering
        // as listener and redrawing, so the screen picks up whatever player state follows the
        // stop.
        mTvTitle.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                initListener();
                refreshView();
            }
        } , 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the service for the current app id by setting a null
        // listener, so callbacks stop reaching the destroyed views.
        String appId = (String) MethodBridge.call("com.nd.hy.android.course.fragment.getAppId");
        if (!TextUtils.isEmpty(appId)) {
            NotificationService.get(appId).setOnVideoListener(null);
        }
    }
}
