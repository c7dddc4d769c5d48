/*
 * Connects the video player to the app framework. onInit sets up the player environment, and
 * afterInit subscribes to login, play, stop and full-screen-close events only when
 * isOldVersionAppFac reports true. receiveEvent turns a play event into PlayData and, if it is
 * valid, hands it to the main thread, where the shared controller stops any current video and
 * starts the new one. Stop and full-screen-close events go to the same controller. goPage handles
 * the play page by launching VideoPlayerActivity with the converted PlayData.
 */
package com.nd.hy.android.video.player;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.nd.hy.android.video.player.conver.CmpConverter;
import com.nd.hy.android.video.player.conver.EventConverter;
import com.nd.hy.android.video.player.exception.ConvertEventException;
import com.nd.hy.android.video.player.model.PlayData;
import com.nd.hy.android.video.player.util.VideoLazyInitUtil;
import com.nd.hy.android.video.player.view.VideoPlayerActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VideoPlayerComponent extends ComponentBase {

    private static final String TAG = "VideoPlayerComponent";
    /**
     * Created on first use by getVideoPlayerCtrl and reused for every later event.
     */
    private VideoPlayerCtrl mVideoPlayerCtrl;

    public VideoPlayerComponent() {
        if(Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        Log.i(TAG, "onInit()");
        VideoPlayerInitialize.init( getEnvironment());

    }

    @Override
    public void afterInit() {
        if (VideoLazyInitUtil.isOldVersionAppFac()) {
            // The same string is passed both as the event name and as the name it is delivered
            // under.
            AppFactory.instance().registerEvent(getContext(), "uc_on_login_success", getId(), "uc_on_login_success");
            AppFactory.instance().registerEvent(getContext(), "sdp_event_play_video", getId(), "sdp_event_play_video", false);
            AppFactory.instance().registerEvent(getContext(), "sdp_event_stop_video", getId(), "sdp_event_stop_video", false);
            AppFactory.instance().registerEvent(getContext(), "sdp_event_fullscreen_close", getId(), "sdp_event_fullscreen_close", false);
            Log.i(TAG, "afterInit() 注册事件");
        } else {
            Log.i(TAG, "afterInit() 无需注册事件");
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public MapScriptable receiveEvent(SmcContext context, String method, MapScriptable param) {
        String eventName = null;

        if (VideoLazyInitUtil.isOldVersionAppFac()) {
            eventName = method;
        } else {
            eventName = VideoLazyInitUtil.getEventName(context);
        }

        Log.i(TAG, "receiveEvent: " + eventName);
        // The branches compare method, ignoring case; eventName only feeds the log line above. An
        // unknown name matches no branch, and param is returned unchanged.
        if ("sdp_event_play_video".equalsIgnoreCase(method)) {
            try {
                // A conversion error is printed and dropped, and an invalid PlayData is ignored,
                // so neither starts playback.
                PlayData event = EventConverter.convertParamToEvent(param);
                if (event.isValid()) {
                    handleVideoEvent(getContext(), event);
                }
            } catch (ConvertEventException e) {
                e.printStackTrace();
            }
        } else if ("sdp_event_stop_video".equalsIgnoreCase(method)) {
            // If no video has played yet, the controller has no player and stop does nothing.
            getVideoPlayerCtrl().stop();
        } else if ("sdp_event_fullscreen_close".equalsIgnoreCase(method)) {
            getVideoPlayerCtrl().setFullScreen(false);
        } else if ("uc_on_login_success".equalsIgnoreCase(method)) {
            // 登录成功后的初始化
            VideoPlayerInitialize.initOnLoginSuccess();
        }
        return param;
    }

    @Override
    public void goPage(Context context, PageUri page) {
        if (page.getPageName().equals("play")) {
            try {
                // Only the page named play is handled. Other names, and messages that fail
                // conversion, open nothing.
                PlayData event = CmpConverter.convertMsgToEvent(page.getParam());
                startVideoPlayer(context, event);
            } catch (ConvertEventException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

    }

    private void startVideoPlayer(Context context, PlayData event) {
        Intent videoIntent = new Intent(context, VideoPlayerActivity.class);
        // The PlayData goes in as the extra named event, so it must be a type that putExtra
        // accepts, that is, serializable or parcelable.
        videoIntent.putExtra("event", event);
        context.startActivity(videoIntent);
    }

    private void handleVideoEvent(final Context context, final PlayData event) {
        // Emitting a single item observed on the main thread moves the playback switch onto the UI
        // thread, whatever thread delivered the event.
        Observable.just(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Playback needs a FragmentActivity; with any other context the event is
                        // silently dropped. Stopping first releases any running player before a
                        // new one is built.
                        if (context instanceof FragmentActivity) {
                            getVideoPlayerCtrl().stop();
                            getVideoPlayerCtrl().playVideo(((FragmentActivity) context), event);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public VideoPlayerCtrl getVideoPlayerCtrl() {
        if (mVideoPlayerCtrl == null) {
            mVideoPlayerCtrl = new VideoPlayerCtrl();
        }
        return mVideoPlayerCtrl;
    }

}
