/*
 * Implements the live-play kit on top of a player manager that keys players by stream path.
 * preInitKit creates the manager and must run before initKit and most other calls, because those
 * dereference it without a check. preview creates a player for a path and places its display view
 * in the given container. The control methods look up an existing player by path, forward the
 * call, and log when there is none. Most of them catch BaseVideoLiveError and log it instead of
 * passing it on.
 */
package com.nd.liveplay;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.nd.liveplay.core.VideoLiveMediaPlayerManagerImp;
import com.nd.liveplay.core.config.VideoLivePlayConfigurationImp;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.liveplay.common.LiveSdkDebugUtils;
import com.nd.sdp.liveplay.common.VideoLivePlayKit;
import com.nd.sdp.liveplay.common.core.VideoLiveMediaPlayer;
import com.nd.sdp.livepush.common.core.view.VideoLiveDisplay;
import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLivePlayKitImp extends VideoLivePlayKit<VideoLiveMediaPlayerManagerImp, VideoLivePlayConfigurationImp> {

    {
        // Boolean.FALSE unboxes to false, so this body never runs; it only keeps a reference to
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public VideoLivePlayKitImp() {
        super();
    }

    @Override
    public void preInitKit(Context context) {
        // A second call replaces the manager with a fresh one, so players created through the
        // earlier manager are no longer reachable from this kit.
        mVideoLiveMediaPlayerManager = new VideoLiveMediaPlayerManagerImp();
        mVideoLiveMediaPlayerManager.preInitKit(context);
    }

    @Override
    public void initKit(Context context) {
        LiveSdkDebugUtils.logd(this.getClass().getSimpleName(), "initKit");
        mVideoLiveMediaPlayerManager.init(context);
    }

    @Override
    public JSONObject getSdkVersion() {
        JSONObject jsonObject = null;
        try {
            // Parsed from a constant literal; null is returned only if that literal fails to
            // parse.
            jsonObject = new JSONObject("{\"version\": \"2.2.0\",\"sdk_name\": \"aliyun\"}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void preview(Context context, String path, VideoLivePlayConfigurationImp configuration, ViewGroup groupView) {
        LiveSdkDebugUtils.logd(this.getClass().getSimpleName(), "preview");
        try {
            // This is the only method that creates players; play and the other controls only look
            // them up, so preview must run first for a path.
            VideoLiveMediaPlayer videoLiveMediaPlayer = mVideoLiveMediaPlayerManager.createPlayer(context, path, configuration);
            if (videoLiveMediaPlayer == null) {
                LiveSdkDebugUtils.logd(this.getClass().getSimpleName(), "没有找到LiveMediaPlayer");
                return;
            }
            VideoLiveDisplay videoLiveDisplay = videoLiveMediaPlayer.getVideoLiveDisplay();
            if (videoLiveDisplay != null) {
                // There are three cases: a view with no parent is attached; a view inside a
                // ViewGroup is moved if needed and then restarted; a view with any other kind of
                // parent is left alone.
                ViewParent viewParent = videoLiveDisplay.getDisplayView().getParent();
                if (viewParent != null) {
                    ViewGroup currentParent = null;
                    if (viewParent instanceof ViewGroup) {
                        currentParent = (ViewGroup) viewParent;
                    }
                    // When the parent is not a ViewGroup, nothing is attached or played.
                    if (currentParent != null) {
                        // If groupView is already the current parent, the view is left in place
                        // and only restarted.
                        if (currentParent != groupView) {
                            // Only the display view is detached from the old parent.
                            currentParent.removeView(videoLiveDisplay.getDisplayView());

                            // An Android view can have only one parent, so it must be removed from
                            // the old one first; otherwise addView throws IllegalStateException.
                            groupView.addView(videoLiveDisplay.getDisplayView());
                        }

                        // Reset comes before play so that the stream restarts, whether or not the
                        // view moved.
                        videoLiveMediaPlayer.reset();
                        videoLiveMediaPlayer.play();
                    }
                } else {
                    // A display view with no parent is only attached; unlike the branch above, no
                    // reset or play is issued here.
                    groupView.addView(videoLiveDisplay.getDisplayView());
                }
            } else {
                LiveSdkDebugUtils.logd(this.getClass().getSimpleName(), "没有找到VideoLiveDisplay");
            }
        } catch (BaseVideoLiveError e){
            LiveSdkDebugUtils.loges(this.getClass().getSimpleName(), e);
        }
    }

    @Override
    public void play(String path) {
        LiveSdkDebugUtils.logd(this.getClass().getSimpleName(), "play");
        try {
            VideoLiveMediaPlayer videoLiveMediaPlayer = mVideoLiveMediaPlayerManager.getPlayer(path);
            if (videoLiveMediaPlayer == null) {
                LiveSdkDebugUtils.loges(this.getClass().getSimpleName(),
                        "play player is null...");
            } else {
                videoLiveMediaPlayer.play();
            }
        } catch (BaseVideoLiveError e) {
            LiveSdkDebugUtils.loges(this.getClass().getSimpleName(), e);
        }
    }

    @Override
    public void pause(String path) throws BaseVideoLiveError {
        LiveSdkDebugUtils.logd(this.getClass().getSimpleName(), "pause");
        try {
            // Although pause declares BaseVideoLiveError, errors raised here are caught and logged
            // rather than thrown.
            VideoLiveMediaPlayer videoLiveMediaPlayer = mVideoLiveMediaPlayerManager.getPlayer(path);
            if (videoLiveMediaPlayer == null) {
                LiveSdkDebugUtils.loges(this.getClass().getSimpleName(),
                        "pause player is null...");
            } else {
                videoLiveMediaPlayer.pause();
            }
        } catch (BaseVideoLiveError e) {
            LiveSdkDebugUtils.loges(this.getClass().getSimpleName(), e);
        }
    }


    @Override
    public void seekTo(String path,float time) {
        LiveSdkDebugUtils.logd(this.getClass().getSimpleName(), "pause");
        try {
            VideoLiveMediaPlayer videoLiveMediaPlayer = mVideoLiveMediaPlayerManager.getPlayer(path);
            if (videoLiveMediaPlayer == null) {
                LiveSdkDebugUtils.loges(this.getClass().getSimpleName(),
                        "pause player is null...");
            } else {
                // The time is passed through unchanged as a float; its unit is defined by the
                // player.
                videoLiveMediaPlayer.seekTo(time);
            }
        } catch (BaseVideoLiveError e) {
            LiveSdkDebugUtils.loges(this.getClass().getSimpleName(), e);
        }
    }

    @Override
    public void resume(String path) throws BaseVideoLiveError {
        LiveSdkDebugUtils.logd(this.getClass().getSimpleName(), "resume");
        try {
            // Although resume declares BaseVideoLiveError, errors raised here are caught and
            // logged rather than thrown.
            VideoLiveMediaPlayer videoLiveMediaPlayer = mVideoLiveMediaPlayerManager.getPlayer(path);
            if (videoLiveMediaPlayer == null) {
                LiveSdkDebugUtils.loges(this.getClass().getSimpleName(),
                        "resume player is null...");
            } else {
                videoLiveMediaPlayer.resume();
            }
        } catch (BaseVideoLiveError e) {
            LiveSdkDebugUtils.loges(this.getClass().getSimpleName(), e);
        }
    }

    @Override
    public void stop(String path) {
        LiveSdkDebugUtils.logd(this.getClass().getSimpleName(), "stop");
        try {
            // Stopping leaves the player registered with the manager; only destory removes it.
            VideoLiveMediaPlayer videoLiveMediaPlayer = mVideoLiveMediaPlayerManager.getPlayer(path);
            if (videoLiveMediaPlayer == null) {
                LiveSdkDebugUtils.loges(this.getClass().getSimpleName(),
                        "stop player is null...");
            } else {
                videoLiveMediaPlayer.stop();
            }
        } catch (BaseVideoLiveError e) {
            LiveSdkDebugUtils.loges(this.getClass().getSimpleName(), e);
        }
    }

    @Override
    public void destory(String path) throws BaseVideoLiveError {
        LiveSdkDebugUtils.logd(this.getClass().getSimpleName(), "destory");
        // A missing manager makes this a no-op, and unlike the controls above, nothing is caught
        // here.
        if (mVideoLiveMediaPlayerManager != null) {
            if (path != null && path.length() > 0) {
                mVideoLiveMediaPlayerManager.removePlayer(path);
            } else {
                mVideoLiveMediaPlayerManager.destory();
            }
        }
    }

    @Override
    public void reset(String path) throws BaseVideoLiveError {
        try {
            VideoLiveMediaPlayer videoLiveMediaPlayer = mVideoLiveMediaPlayerManager.getPlayer(path);
            if (videoLiveMediaPlayer == null) {
                LiveSdkDebugUtils.loges(this.getClass().getSimpleName(),
                        "reset player is null...");
            } else {
                // A reset player is not restarted here; preview pairs reset with play, but this
                // method does not.
                videoLiveMediaPlayer.reset();
            }
        } catch (BaseVideoLiveError e) {
            LiveSdkDebugUtils.loges(this.getClass().getSimpleName(), e);
        }
    }

    @Override
    public int getDuration(String path) {
        // No manager check is made here, so preInitKit must have run first.
        VideoLiveMediaPlayer videoLiveMediaPlayer = mVideoLiveMediaPlayerManager.getPlayer(path);
        if (videoLiveMediaPlayer == null) {
            LiveSdkDebugUtils.loges(this.getClass().getSimpleName(),
                    "reset player is null...");
            // Returns 0 when there is no player for the path, so a caller cannot tell this from a
            // zero-length stream.
            return 0;
        } else {
            return videoLiveMediaPlayer.getDuration();
        }
    }

    @Override
    public int getCurrentPosition(String path) {
        // Returns 0 both when the manager is missing and when no player exists, so 0 alone does
        // not say which case happened.
        if (mVideoLiveMediaPlayerManager != null) {
            VideoLiveMediaPlayer videoLiveMediaPlayer = mVideoLiveMediaPlayerManager.getPlayer(path);
            if (videoLiveMediaPlayer == null) {
                LiveSdkDebugUtils.loges(this.getClass().getSimpleName(),
                        "reset player is null...");
                return 0;
            } else {
                return videoLiveMediaPlayer.getCurrentPosition();
            }
        } else {
            return 0;
        }
    }

    @Override
    public void changeDisplayPath(String path, String displayPath) {
        // With no manager this silently does nothing, and with no player it only logs.
        if (mVideoLiveMediaPlayerManager != null) {
            VideoLiveMediaPlayer videoLiveMediaPlayer = mVideoLiveMediaPlayerManager.getPlayer(path);
            if (videoLiveMediaPlayer == null) {
                LiveSdkDebugUtils.loges(this.getClass().getSimpleName(),
                        "reset player is null...");
            } else {
                // The new display path goes to the player found under the original path, so later
                // calls must still use the original path to reach it.
                videoLiveMediaPlayer.setDisplayPath(displayPath);
            }
        }
    }
}
