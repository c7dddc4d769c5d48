/*
 * Manages the push sessions, keyed by session name and limited to one, and fans each control call
 * out to every session's capture assembler. preInit stores the context and reports success at
 * once; buildSession then creates and attaches a session. Each control method walks the session
 * map and skips null sessions and null assemblers. startPreview is the only place the assemblers'
 * init is called, so it must come before startPush. A BaseError from one assembler ends the loop
 * and propagates.
 */
package com.nd.livepush.core;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.livepush.core.config.VideoLivePushConfigurationImp;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.common.core.VideoLiveCaptureAssembler;
import com.nd.sdp.livepush.common.core.VideoLiveManager;
import com.nd.sdp.livepush.common.core.VideoLiveSession;
import com.nd.sdp.livepush.common.execption.BaseError;
import com.nd.sdp.livepush.common.utils.DebugUtils;

import java.util.Map;

public class VideoLiveManagerImp extends VideoLiveManager<VideoLiveSessionImp,
        VideoLivePushConfigurationImp> {
    public VideoLiveManagerImp() {
        // Boolean.FALSE unboxes to false, so the print never runs; it only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void preInit(Context context, PreInitListener listener) {
        // The stored context is later used by buildSession and startPreview, so preInit must run
        // first. The listener is told of success synchronously, before preInit returns.
        this.context = context;
        listener.onSuccess();
    }

    @Override
    public void buildSession(VideoLivePushConfigurationImp config) {
        // The config name becomes the session's map key.
        String sn = config.getName();
        VideoLiveSessionImp liveSession = VideoLiveSessionImp.newInstance(context, sn, config);
        // Only the first session is attached. A later call is logged and its session is discarded.
        // An attach failure is printed, not rethrown, so the caller cannot tell it failed.
        if (getLiveSessionList().size() == 0) {
            // 目前只允许存在一路直播
            try {
                attachSession(sn, liveSession);
            } catch (BaseError baseError) {
                baseError.printStackTrace();
            }
        } else {
            DebugUtils.get().loges(getClass().getSimpleName(), "阿里直播已经有一路直播");
        }
    }

    @Override
    public VideoLiveSessionImp getLiveSession(String sessionName) {
        // Returns whatever the session list holds under that name.
        return getLiveSessionList().get(sessionName);
    }

    @Override
    public void startPreview(ViewGroup container) throws BaseError {
        // The container argument is not used; each assembler takes its container from its own
        // config.
        for (Map.Entry<String, VideoLiveSessionImp> sessionEntry : getLiveSessionList().entrySet()) {// 遍历map中的键
            VideoLiveSession session = sessionEntry.getValue();// 得到每个key多对用value的值
            if (session != null) {
                VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
                if (tempAssembler != null) {
                    // init runs before every startPreview. A repeat call reuses the existing
                    // pusher and display and only re-registers listeners.
                    tempAssembler.init(context);
                    tempAssembler.startPreview();
                }
            }
        }
    }

    @Override
    public void stopPreview() throws BaseError {
        for (Map.Entry<String, VideoLiveSessionImp> sessionEntry : getLiveSessionList().entrySet()) {// 遍历map中的键
            VideoLiveSession session = sessionEntry.getValue();// 得到每个key多对用value的值
            if (session != null) {
                VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
                if (tempAssembler != null) {
                    tempAssembler.stopPreview();
                }
            }
        }
    }

    @Override
    public void startPush() throws BaseError {
        // Each assembler checks its config and pusher and may throw. The loop stops at the first
        // failure.
        for (Map.Entry<String, VideoLiveSessionImp> sessionEntry : getLiveSessionList().entrySet()) {// 遍历map中的键
            VideoLiveSession session = sessionEntry.getValue();// 得到每个key多对用value的值
            if (session != null) {
                VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
                if (tempAssembler != null) {
                    tempAssembler.startPush(context);
                }
            }
        }
    }

    @Override
    public void stopPush() throws BaseError {
        // An assembler whose pusher is already null throws here, leaving the remaining sessions
        // unstopped.
        for (Map.Entry<String, VideoLiveSessionImp> sessionEntry : getLiveSessionList().entrySet()) {// 遍历map中的键
            VideoLiveSession session = sessionEntry.getValue();// 得到每个key多对用value的值
            if (session != null) {
                VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
                if (tempAssembler != null) {
                    tempAssembler.stopPush();
                }
            }
        }
    }

    @Override
    public void pausePush() throws BaseError {
        for (Map.Entry<String, VideoLiveSessionImp> sessionEntry : getLiveSessionList().entrySet()) {// 遍历map中的键
            VideoLiveSession session = sessionEntry.getValue();// 得到每个key多对用value的值
            if (session != null) {
                VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
                if (tempAssembler != null) {
                    // The assembler implements a pause as a full SDK stop, and resumePush below as
                    // a restart with the same URL.
                    tempAssembler.pausePush();
                }
            }
        }
    }

    @Override
    public void resumePush() throws BaseError {
        for (Map.Entry<String, VideoLiveSessionImp> sessionEntry : getLiveSessionList().entrySet()) {// 遍历map中的键
            VideoLiveSession session = sessionEntry.getValue();// 得到每个key多对用value的值
            if (session != null) {
                VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
                if (tempAssembler != null) {
                    tempAssembler.resumePush();
                }
            }
        }
    }


    @Deprecated
    @Override
    public void showWaterMark() {
        // Reaches only the assemblers' empty watermark methods, so neither call changes anything.
        for (Map.Entry<String, VideoLiveSessionImp> sessionEntry : getLiveSessionList().entrySet()) {// 遍历map中的键
            VideoLiveSession session = sessionEntry.getValue();// 得到每个key多对用value的值
            if (session != null) {
                VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
                if (tempAssembler != null) {
                    tempAssembler.showWaterMask();
                }
            }
        }
    }

    @Deprecated
    @Override
    public void hideWaterMark() {
        for (Map.Entry<String, VideoLiveSessionImp> sessionEntry : getLiveSessionList().entrySet()) {// 遍历map中的键
            VideoLiveSession session = sessionEntry.getValue();// 得到每个key多对用value的值
            if (session != null) {
                VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
                if (tempAssembler != null) {
                    tempAssembler.hideWaterMask();
                }
            }
        }
    }

    @Override
    public void switchCamera() {
        // Calls the pusher directly; the assembler has no null check, so this needs an
        // initialised, undestroyed assembler.
        for (Map.Entry<String, VideoLiveSessionImp> sessionEntry : getLiveSessionList().entrySet()) {// 遍历map中的键
            VideoLiveSession session = sessionEntry.getValue();// 得到每个key多对用value的值
            if (session != null) {
                VideoLiveCaptureAssembler tempAssembler = session.getInnerCaptureAssembler();
                if (tempAssembler != null) {
                    tempAssembler.switchCamera();
                }
            }
        }
    }
}
