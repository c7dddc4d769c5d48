/*
 * Ties one named live session to a capture assembler and a server controller that subclasses
 * build. The constructor creates both parts and then runs the subclass init. destroySession and
 * onNetWorkChange go to the server controller first and then the assembler, and skip either one
 * when it is null.
 */
package com.nd.sdp.livepush.common.core;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.common.core.config.VideoLivePushConfiguration;
import com.nd.sdp.livepush.common.execption.BaseError;

/**
 * Description：会话，封装了采集和服务端控制部件</p>
 */
public abstract class VideoLiveSession <PC extends VideoLivePushConfiguration ,
        ASSEMBLER extends VideoLiveCaptureAssembler,SERVER extends VideoLiveServerController> {


    private Context mContext;
    private String sessionName;
    protected ASSEMBLER captureAssembler;
    protected SERVER serverController;

    /**
     * The two builder hooks and init run inside this constructor, before any subclass field
     * initializers, and configuration is stored only after both builders return, so builders must
     * read the config argument rather than the field.
     */
    public VideoLiveSession(Context ctx, String sn, PC config) {
        mContext = ctx;
        sessionName = sn;
        captureAssembler = buildCaptureAssembler(ctx, config);
        serverController = buildServerController();
        configuration = config;

        init(ctx);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SERVER getInnerServerController() {
        return serverController;

    }


    public ASSEMBLER getInnerCaptureAssembler() {
        return captureAssembler;
    }


    protected abstract ASSEMBLER buildCaptureAssembler(Context context, PC config);

    protected abstract SERVER buildServerController();

    protected abstract void init(Context context);

    public void destroySession() throws BaseError {
        if (serverController != null) {
            serverController.destroy();
        }

        if (captureAssembler != null) {
            captureAssembler.destroy();
        }
    }

    public void onNetWorkChange(Object event) {

        if (serverController != null) {
            serverController.onNetWorkChange(event);
        }


        if (captureAssembler != null) {
            captureAssembler.onNetWorkChange(event);
        }

    }

    private PC configuration;

    /**
     * Keeps the new configuration and hands the same object to the assembler's setConfiguration so
     * both stay in step.
     */
    public void setConfiguration(PC configuration) {
        this.configuration = configuration;
        captureAssembler.setConfiguration(configuration);
    }

    public String getSessionName() {
        return sessionName;
    }
}
