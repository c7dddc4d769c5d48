/*
 * Shows one pop-up described by the PopInfo in the "PopInfo" extra. It can show an image or a
 * downloaded video, a countdown that closes it, a link button and a close button. onCreate binds
 * views and reads the extra, and onResume applies it through setData, which restarts the
 * countdown; onPause cancels the countdown. Clicks either open the pop-up's link through
 * AppFactory or just close, and every close fades out.
 */
package com.nd.pbl.startup.pop;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.startup.pop.domain.PopInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;

import javax.inject.Singleton;

@Singleton
public class PopActivity extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener {

    private ImageView picView;
    private VideoView videoView;
    private TextView timeView;
    private TextView linkButton;
    private View closeButton;

    /**
     * Replaced on each setData call and cancelled in onPause, so after a pause the countdown
     * restarts from the full display_time on resume.
     */
    private CountDownTimer timer;
    private PopInfo popInfo;

    public PopActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup_activity_pop);

        picView = (ImageView) findViewById(R.id.picView);
        videoView = (VideoView) findViewById(R.id.videoView);
        timeView = (TextView) findViewById(R.id.timeView);
        linkButton = (TextView) findViewById(R.id.linkButton);
        closeButton = findViewById(R.id.closeButton);

        // Null when the extra is missing; setData then closes the activity at once.
        popInfo = (PopInfo) getIntent().getSerializableExtra("PopInfo");
        findViewById(R.id.background).setOnClickListener(this);
        linkButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setData(popInfo);
    }

    @Override
    protected void onPause() {
        if (null != timer) {
            timer.cancel();
        }
        super.onPause();
    }

    private void setData(PopInfo info) {
        popInfo = info;

        // A pop-up without a push_id is treated as invalid and closed before any view is changed.
        if (popInfo == null || TextUtils.isEmpty(popInfo.push_id)) {
            finish();
            return;
        }

        // Type names are matched exactly; any other type leaves both media views with the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(popInfo.url)) {
            if ("Image".equals(popInfo.type)) {
                picView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                // The image is requested at the screen's width in pixels.
                GlideImageLoader.with(this).loadImage(popInfo.url, ImagePreProcessUtils.getWidthPixels(getBaseContext()), picView);

            } else if ("Video".equals(popInfo.type)) {
                picView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                // The video is fetched to a local file through the image loader and played from
                // that file; onPrepared starts it again once the player is ready.
                GlideImageLoader.with(this).loadFile(popInfo.url, new GlideImageLoader.SimpleLoadFileListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(File resource) {
                        videoView.setOnPreparedListener(PopActivity.this);
                        videoView.setVideoURI(Uri.fromFile(resource));
                        videoView.start();
                    }
                });
            }
        }

        // display_time is in seconds, so a value of 5 gives a 5,000 ms timer that ticks every 500
        // ms.
        if (popInfo.display_time > 0) {
            timeView.setVisibility(View.VISIBLE);
            if(null != timer)
                timer.cancel();
            timer = new CountDownTimer(popInfo.display_time * 1000, 500) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: with 4,300 ms left the label shows "5s" (4 + 1), so it counts from
                    // the full time down to 1s and never shows 0s.
                    timeView.setText((millisUntilFinished / 1000 + 1) + "s");
                }

                @Override
                public void onFinish() {
                    finish();
                }
            };
            timer.start();
        } else {
            timeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(popInfo.button_name)) {
            linkButton.setVisibility(View.VISIBLE);
            linkButton.setText(popInfo.button_name);
        } else {
            linkButton.setVisibility(View.GONE);
        }

        // Campaign类型不显示关闭按钮
        if (!"Campaign".equals(popInfo.window_type)) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Keeps a video that finishes preparing after the activity is closing from starting
        // playback.
        if (!isFinishing()) {
            videoView.start();
        }
    }

    @Override
    public void onClick(View v) {
        // A background tap opens the link and closes only for Activity-type pop-ups that have a
        // link; otherwise the tap does nothing.
        if (v.getId() == R.id.background && (popInfo != null)) {
            if ("Activity".equals(popInfo.window_type) && !TextUtils.isEmpty(popInfo.link)) {
                AppFactory.instance().goPage(this, popInfo.link);
                finish();
            }
        } else if (v.getId() == R.id.linkButton && (popInfo != null)) {
            // The link button always closes the pop-up, opening the link first when one is set.
            if (!TextUtils.isEmpty(popInfo.link)) {
                AppFactory.instance().goPage(this, popInfo.link);
            }
            finish();
        } else if (v.getId() == R.id.closeButton) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so every close, including timer expiry and link clicks, uses
        // a fade transition.
        super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
