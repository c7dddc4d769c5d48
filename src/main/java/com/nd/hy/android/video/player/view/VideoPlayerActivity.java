/*
 * Activity that plays one video described by a serialized PlayData passed in its intent.
 * getIntentData reads that PlayData and points its container id at the fl_video frame.
 * afterCreate, which relies on mEvent already being set, wraps the title, quality, URL and start
 * position into a one-item Video list, attaches the fragment manager and frame layout, and hands
 * everything to a lazily created VideoPlayerCtrl. Pressing back runs the normal back handling and
 * then stops that controller.
 */
package com.nd.hy.android.video.player.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.video.player.VideoPlayerCtrl;
import com.nd.hy.android.video.player.model.PlayData;
import com.nd.hy.android.video.player.view.base.BaseActivity;
import com.nd.hy.android.video.player.view.widget.CusLoadingDialog;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.tools.VideoTypeUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends BaseActivity {

    public static final String INTENT_EVENT = "event";

    private FrameLayout                             mFlVideo;
    private PlayData                                mEvent;
    private VideoPlayerCtrl                         mVideoPlayerCtrl;
    private Dialog                                  mLoadingDialog;

    public VideoPlayerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        // The intent must carry a PlayData under INTENT_EVENT, since setContainerId is called on
        // it with no null check.
        mEvent = (PlayData) intent.getSerializableExtra(INTENT_EVENT);
        // 容器id
        mEvent.setContainerId(R.id.fl_video);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plt_vp_activity_video_player;
    }

    @Override
    protected void initView() {
        mFlVideo = (FrameLayout) findViewById(R.id.fl_video);
    }

    @Override
    protected void beforeCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // 播放视频
        List<Video> videos = new ArrayList<>();
        Video video = new Video();
        video.setTitle(mEvent.getTitle());
        video.setQuality(mEvent.getQuality());
        video.setVideoUrl(mEvent.getVideoUrl());
        // The URL doubles as the video id, so two events with the same URL get the same id.
        video.setVideoId(mEvent.getVideoUrl());
        // Manual position type makes startPos the resume point passed on the next line.
        video.setLastPositionType(Video.LastPositionType.Manual);
        video.setLastPosition(mEvent.getStartPos());
        // The video type is derived from the URL, so it has to be set after the URL is known.
        video.setType(VideoTypeUtil.getTypeFromUrl(mEvent.getVideoUrl()));
        videos.add(video);
        mEvent.setVideos(videos);
        // The player needs the fragment manager to attach itself inside fl_video.
        mEvent.setFragmentManager(getSupportFragmentManager());
        // 播放器默认容器
        mEvent.setFrameLayout(mFlVideo);
        // 开启播放
        getVideoPlayerCtrl().playVideo(this, mEvent, true);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and only then is playback stopped.
        super.onBackPressed();
        onBack();
    }

    private void onBack() {
        getVideoPlayerCtrl().stop();
    }

    private void showLoading(int resId) {
        // Each call builds a new dialog and overwrites the field, so hideLoading only dismisses
        // the most recent one.
        mLoadingDialog = CusLoadingDialog.getDialog(this, resId, false);
        mLoadingDialog.show();
    }

    private void hideLoading() {
        // Guards against hideLoading being called before any showLoading.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public VideoPlayerCtrl getVideoPlayerCtrl() {
        // Created on first use, so onBack before playback still gets a controller to stop.
        if (mVideoPlayerCtrl == null) {
            mVideoPlayerCtrl = new VideoPlayerCtrl();
        }
        return mVideoPlayerCtrl;
    }


}
