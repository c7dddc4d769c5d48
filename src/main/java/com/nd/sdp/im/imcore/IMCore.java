/*
 * Enum singleton that owns one message, query, callback and connect service and returns them
 * through getters typed as the service interfaces. All four are created in the constructor, which
 * runs on first use of IMCore.instance, so the AppFactory application context must already be
 * available at that point. Creating the singleton also starts the IM connection.
 */
package com.nd.sdp.im.imcore;

import android.content.Context;

import com.nd.sdp.im.imcore.processor.INotificationProcessor;
import com.nd.sdp.im.imcore.processor.NotifyProcessorFactory;
import com.nd.sdp.im.imcore.services.CoreCallbackService;
import com.nd.sdp.im.imcore.services.CoreCallbackServiceImpl;
import com.nd.sdp.im.imcore.services.CoreConnectService;
import com.nd.sdp.im.imcore.services.CoreConnectServiceImpl;
import com.nd.sdp.im.imcore.services.CoreMessageService;
import com.nd.sdp.im.imcore.services.CoreMessageServiceImpl;
import com.nd.sdp.im.imcore.services.CoreQueryService;
import com.nd.sdp.im.imcore.services.CoreQueryServiceImpl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 *  IMCore 单例类, 暴露给外部获取IMCore的各个服务
 */
public enum  IMCore {
    instance;

    private CoreMessageServiceImpl messageService;
    private CoreQueryServiceImpl queryService;
    private CoreCallbackServiceImpl callbackService;
    private CoreConnectServiceImpl   connectService;

    /**
     * The message and query services receive the application context, and the connect service is
     * the shared CoreConnectServiceImpl instance. startIM is called last, after all four fields
     * have been assigned.
     */
    IMCore(){
        Context appContext = AppFactory.instance().getApplicationContext();
        messageService = new CoreMessageServiceImpl(appContext);
        queryService = new CoreQueryServiceImpl(appContext);
        callbackService = new CoreCallbackServiceImpl();
        connectService = CoreConnectServiceImpl.getInstance();
        //启动IM服务
        connectService.startIM();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CoreMessageService getMessageService() {
        return messageService;
    }

    public CoreConnectService getConnectService() {
        return connectService;
    }

    public CoreQueryService getQueryService(){
        return queryService;
    }

    public CoreCallbackService getCallbackService() {
        return callbackService;
    }

    /**
     * 注册处理器实例，接收指定类型的推送消息
     * @param processor 推送消息处理器
     */
    @Deprecated
    public void registerProcessor(INotificationProcessor processor) {
        // Delegates to the NotifyProcessorFactory singleton; IMCore keeps no reference to the
        // processor itself.
        NotifyProcessorFactory.getInstance().registerProcessor(processor);
    }
}
