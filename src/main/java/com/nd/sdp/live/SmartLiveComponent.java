/*
 * Hooks the live component into the app framework's lifecycle. afterInit turns on debug tooling
 * when configured, starts IM only when the chat room is off, and then always initialises the chat
 * room engine. loginEvent pre-initialises danmaku, logout clears the name cache, and onDestroy
 * releases the shared play kit and stops IM under the same chat-room condition used at init. Page
 * requests are null-checked and handed to CompPageFactory. Static helpers fire the nickname-click
 * event and hand out one lazily built VideoLivePlayKitImp.
 */
package com.nd.sdp.live;

import android.content.Context;

import com.torsavio.chatroom.SmartLiveChatRoomEngine;
import com.torsavio.chatroom.impl.danmaku.manager.DanmakuManager;
import com.torsavio.smartbaseutils.uc.NameCache;
import com.torsavio.smartbaseutils.utils.CrashHandler;
import com.nd.liveplay.VideoLivePlayKitImp;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.model.comppage.CompPageFactory;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.liveplay.common.LiveSdkDebugUtils;
import com.nd.sdp.liveplay.common.VideoLivePlayKit;
import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;

/**
 * Live组件一些全局初始化操作
 */

public class SmartLiveComponent extends ComponentBase {

    private final String TAG = "NDLiveComponent:SmartLiveComponent";
    private static final String EVENT_CLICK_PERSON_NAME = "vlc_click_person_nickname";
    /**
     * Static, so one kit is shared by every instance and static caller; it is set by
     * getVideoLivePlayKit and cleared by onDestroy.
     */
    private static VideoLivePlayKitImp videoLivePlayKitImp = null;

    public SmartLiveComponent() {
    }

    @Override
    public void onInit() {
        Logger.w(TAG, "onInit");
    }

    @Override
    public void afterInit() {
        super.afterInit();
        Logger.w(TAG, "afterInit");
        // In debug mode, the crash handler gets the application context rather than the component
        // context.
        if(SmartLiveComConfig.isSmartLiveDebug()){
            AppDebugUtils.setDebug(true);
            LiveSdkDebugUtils.setDebug(true);
            CrashHandler.getInstance().init(getContext().getApplicationContext());
        }
        // IM is started only when the chat room is disabled; onDestroy checks the same flag before
        // stopIM, so start and stop stay paired.
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            //IM初始化
            _IMManager.instance.init(getContext());
        }

        // The engine is initialised in both modes and receives the enable flag together with the
        // message limit and maximum input length.
        SmartLiveChatRoomEngine.init(SmartLiveComConfig.isSmartLiveChatRoomEnable(),
                SmartLiveComConfig.getSmartliveChatMessageLimit(),
                SmartLiveComConfig.getSmartLiveChatMaxInput());
    }

    @Override
    public void loginEvent(MapScriptable mapScriptable) {
        super.loginEvent(mapScriptable);
        Logger.w(TAG, "loginEvent");

        long uid = getUid(mapScriptable);
        // Danmaku pre-initialisation runs again on every login event.
        DanmakuManager.getInstance(getContext()).preInit();
    }

    /**
     * Returns 0 when the map is null, empty or has no "uid" entry; otherwise the value's toString
     * is converted, so a stored "10086" gives 10086L.
     */
    private long getUid(MapScriptable mapScriptable) {
        long uid=0;
        if(mapScriptable != null && !mapScriptable.isEmpty()){
            Object uidObj = mapScriptable.get("uid");
            if(uidObj != null){
                uid = StringUtils.getLong(uidObj.toString());
            }
        }
        return uid;
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        Logger.w(TAG, "afterInitByAsyn");
    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        super.logOutEvent(mapScriptable);
        // The name cache is dropped on logout so names from the previous account are not served.
        NameCache.instance.destroy();
    }

    @Override
    public void onDestroy() {
        Logger.w(TAG, "onDestroy");
        // The reference is cleared even if destory throws, so the next getVideoLivePlayKit call
        // builds a fresh kit.
        if (videoLivePlayKitImp != null) {
            try {
                videoLivePlayKitImp.destory(null);
            } catch (BaseVideoLiveError baseVideoLiveError) {
                baseVideoLiveError.printStackTrace();
            }
            videoLivePlayKitImp = null;
        }
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            _IMManager.instance.stopIM();
        }
    }

    @Override
    public void goPage(Context context, PageUri uri) {
        // A null uri is logged and ignored, so nothing is opened.
        if (uri == null) {
            AppDebugUtils.loges(this.getClass().getSimpleName(), "goPage pageUri is null");
            return;
        }
        Logger.w(TAG, uri.getPageUrl());
        CompPageFactory.getInstance().goPage(context, uri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Returns null to the framework for a null pageUri instead of asking the factory.
        if (pageUri == null) {
            AppDebugUtils.loges(this.getClass().getSimpleName(), "getPage pageUri is null");
            return null;
        }
        String pageName = pageUri.getPageName();
        Logger.w(TAG, "get page:" + pageName);
        return CompPageFactory.getInstance().getPage(context, pageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        // A null pageUri does nothing at all, and callBackListener is never called.
        if (pageUri != null) {
            String pageName = pageUri.getPageName();
            Logger.w(TAG, "goPageForResult:" + pageName);
            CompPageFactory.getInstance().goPageForResult(pageUri,callBackListener);
        }
    }

    /**
     * uid must be a decimal long string: "42" is sent as 42L under key "uid", and a non-numeric
     * value makes Long.parseLong throw NumberFormatException.
     */
    public static void notifyClickPersonName(Context context, String uid) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("uid", Long.parseLong(uid));
        AppFactory.instance().triggerEvent(context,EVENT_CLICK_PERSON_NAME,mapScriptable);
    }

    @Override
    public void onNetWorkChange(MapScriptable mapScriptable) {
        super.onNetWorkChange(mapScriptable);
    }

    /**
     * The kit is created lazily and shared across callers; onDestroy releases it and clears the
     * reference.
     */
    public static VideoLivePlayKit getVideoLivePlayKit(Context context) {
        // preInitKit runs once per created kit, using the context of whichever caller created it.
        if (videoLivePlayKitImp == null) {
            videoLivePlayKitImp = new VideoLivePlayKitImp();
            videoLivePlayKitImp.preInitKit(context);
        }
        return videoLivePlayKitImp;
    }

}
