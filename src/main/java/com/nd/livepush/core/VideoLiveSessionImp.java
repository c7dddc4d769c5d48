/*
 * Concrete session that pairs a push configuration with a VideoLiveCaptureAssemblerImp and has no
 * server controller. newInstance replaces a null config with a default one built by the
 * configuration's Builder.
 */
package com.nd.livepush.core;

import android.content.Context;

import com.nd.livepush.core.config.VideoLivePushConfigurationImp;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.common.core.VideoLiveServerController;
import com.nd.sdp.livepush.common.core.VideoLiveSession;

/**
 * 主要实现具体直播(设置参数、开始直播、暂停直播、停止直播.)
 */

public class VideoLiveSessionImp extends
        VideoLiveSession<VideoLivePushConfigurationImp, VideoLiveCaptureAssemblerImp, VideoLiveServerController> {

    public VideoLiveSessionImp(Context context, String sessionName, VideoLivePushConfigurationImp config) {
        super(context, sessionName, config);
        // The condition is always false; the block only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected VideoLiveServerController buildServerController() {
        // No server controller is built for this session type.
        return null;
    }

    @Override
    protected VideoLiveCaptureAssemblerImp buildCaptureAssembler(Context context,
                                                                 VideoLivePushConfigurationImp config) {
        // A new assembler is made for each call, using the session's context and config.
        return new VideoLiveCaptureAssemblerImp(context, config);
    }

    @Override
    protected void init(Context context) {
    }

    /**
     * 创建一个直播会话，该会话拥有音视频采集装配处理器 及推流处理器
     *
     * @param sessionName
     * @param config
     * @return
     */
    public static VideoLiveSessionImp newInstance(Context context, String sessionName, VideoLivePushConfigurationImp config) {
        // A missing config falls back to the Builder's defaults, so the session always has a
        // non-null config.
        if (config == null) {
            config = new VideoLivePushConfigurationImp.Builder().build();
        }
        return new VideoLiveSessionImp(context, sessionName, config);
    }

}
