/*
 * Sets up the live-push component and routes its page requests. onInit loads the component config
 * and may turn on debug logging and crash capture. It starts the IM SDK only when the chat room is
 * disabled, registers key-value storage under the component id, and initializes the chat room
 * engine. goPage, getPage and goPageForResult pass non-null page URIs to CompPageFactory. One
 * static push kit is shared across the process: initKitObservable creates it and runs preInit,
 * getKit exposes it, and onDestroy destroys it and stops IM under the same chat-room condition.
 */
package com.nd.sdp.livepush;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torsavio.chatroom.SmartLiveChatRoomEngine;
import com.torsavio.smartbaseutils.uc.NameCache;
import com.torsavio.smartbaseutils.utils.CrashHandler;
import com.nd.livepush.VideoLivePushKitImp;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.common.VideoLivePushKit;
import com.nd.sdp.livepush.common.core.VideoLiveManager;
import com.nd.sdp.livepush.core.base.ApkLogger;
import com.nd.sdp.livepush.core.base.model.SmartLivePushComConfig;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.base.model.comppage.CompPageFactory;
import com.nd.sdp.livepush.core.base.model.provider.KvDataProviderManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;

public class SmartLivePushComponent extends ComponentBase {

    /**
     * Created lazily by initKitObservable and cleared when onDestroy destroys it or preInit fails,
     * so later calls create a new instance.
     */
    private static VideoLivePushKit kit;

    public SmartLivePushComponent(){
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        Log.w(getClass().getSimpleName(),"onInit");
        super.afterInit();
        SmartLivePushEnvironment.setBaseURL(getId());
        // The flag checks below run after initConfig, so they read this component's configuration.
        SmartLivePushComConfig.initConfig(getComponentConfigBean());
        if(SmartLivePushComConfig.isSmartLiveDebug()){
            ApkLogger.get().setDebug(true);
            CrashHandler.getInstance().init(getContext().getApplicationContext());
        }

        /**
         * 聊天室是否启用
         */
        if (!SmartLivePushComConfig.isSmartLiveChatRoomEnable()) {
            // IM is started only when the chat room is off, and onDestroy stops it under the same
            // test, so the two conditions must stay matched.
            _IMManager.instance.init(getContext());//初始化IM sdk
        }

        /**
         * 本地持久化管理类的注册
         */
        KvDataProviderManager.register(getContext(), getId());

        // The chat room engine is initialized whether or not the chat room is enabled; the enable
        // flag, message limit and max input length are passed in.
        SmartLiveChatRoomEngine.init(SmartLivePushComConfig.isSmartLiveChatRoomEnable(), SmartLivePushComConfig.getSmartliveChatMessageLimit(), SmartLivePushComConfig.getSmartLiveChatMaxInput());
    }

    @Override
    public void onDestroy() {
        // Mirrors the condition in onInit, so IM is stopped only when it was started there.
        if (!SmartLivePushComConfig.isSmartLiveChatRoomEnable()) {
            _IMManager.instance.stopIM();
        }
        if (kit != null) {
            kit.destroyKit();
            // Clearing the field makes the next initKitObservable subscription build and preInit a
            // new kit.
            kit = null;
        }
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (pageUri == null) {
            // A null URI is logged and ignored, so no page opens.
            ApkLogger.get().loges(getClass().getSimpleName(), "goPage pageUri is null");
            return;
        }
        Log.w(getClass().getSimpleName(),pageUri.getPageUrl());
        CompPageFactory.getInstance().goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Returns null for a null URI; otherwise returns whatever CompPageFactory returns.
        PageWrapper pageWrapper = null;
        if (pageUri == null) {
            ApkLogger.get().loges(getClass().getSimpleName(), "getPage pageUri is null");
            return pageWrapper;
        }
        Log.w(getClass().getSimpleName(), "get page:" + pageUri.getPageName());
        pageWrapper = CompPageFactory.getInstance().getPage(context, pageUri);
        return pageWrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        if (pageUri == null) {
            // Unlike goPage, a null URI returns without logging, and the listener is never called.
            return;
        }
        Log.w(getClass().getSimpleName(), "goPageForResult:" + pageUri.getPageName());
        CompPageFactory.getInstance().goPageForResult(pageUri, listener);
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        // The name cache is cleared after the base class handles logout.
        NameCache.instance.destroy();
    }

    /**
     * Returns 0 when param is null or empty or has no "uid" entry. Otherwise it parses the entry's
     * string form with StringUtils.getLong, so a uid of "12345" gives 12345.
     */
    private long getUid(MapScriptable param) {
        long uid = 0;
        if (param == null || param.isEmpty()) {
            return uid;
        }
        Object obj = param.get("uid");
        if (obj != null) {
            uid = StringUtils.getLong(obj.toString());
        }
        return uid;
    }

    /**
     * Nothing runs until something subscribes, and call runs again on each subscription. The
     * synchronized lock covers only building the Observable, not the kit check inside call.
     */
    public synchronized static Observable<Boolean> initKitObservable(final Context ctx) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // The first subscriber creates the kit and waits for preInit; later subscribers
                // get true at once, even if that preInit has not finished.
                if (kit == null) {
                    kit = new VideoLivePushKitImp();
                    kit.preInit(ctx, new VideoLiveManager.PreInitListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            // Success emits a single true; neither branch sends onCompleted.
                            subscriber.onNext(true);
                        }

                        @Override
                        public void onFail() {
                            // Failure carries an empty Throwable with no message; the kit is
                            // cleared, so a retry runs preInit again.
                            kit = null;
                            subscriber.onError(new Throwable());
                        }
                    });
                } else {
                    subscriber.onNext(true);
                }
            }
        });
    }

    /**
     * Null before the first subscription to initKitObservable, after a failed preInit, and after
     * onDestroy.
     */
    @Nullable
    public static VideoLivePushKit getKit() {
        return kit;
    }
}
