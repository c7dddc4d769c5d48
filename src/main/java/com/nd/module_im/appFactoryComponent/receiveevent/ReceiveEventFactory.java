/*
 * Collects the module's page callback handlers and connects them to AppFactory. The private
 * constructor fills a map of built-in handlers keyed by callback method name. registerDefaultEvent
 * registers each handler's event name with AppFactory under a module name it also stores.
 * registerEvent adds and registers one extra handler later, reusing that stored name.
 * onReceiveEvent routes an incoming call by method name to its handler. registerDefaultEvent
 * therefore has to run before registerEvent, or extra handlers are registered with a null module
 * name.
 */
package com.nd.module_im.appFactoryComponent.receiveevent;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_AcceptGroupInvitation;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_AppLanguageChanged;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ChageAvatar;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ChatPage;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_CheckImConnectState;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_CheckUidInConversation;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_DragTabCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_DynChatInputMenu;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_DynTitleMenu;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_EmailMultiForward;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ErpMobilePhone;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardFromOtherModule;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardFromOtherModule2;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardNetDisk;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetCacheInfo;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetChatFileSession;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupInfos;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupInvitationTemplate;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupMemberCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupMemberInfos;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupRoles;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GoContact;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GroupAdClose;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_OnAvatarClick;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_OpFriend;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_OpenTabActivity;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_PlaySmiley;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_QRCodeProcessContent;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_QueryGroupMembersSync;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_QueryServerTime;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ResetUnReadCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SelOrg;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SendBoxMessageFromOtherModule;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SendMsgFromOtherModule;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SetAppAgentConvReaded;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ShareToFriend;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessage;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessagePersonal;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessageShareFile;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebShareCallBack;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewMenuCopy;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewMenuOpenWith;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewMenuShare;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewUrlDownload;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ReceiveEvent工厂类
 */
public final class ReceiveEventFactory {
    /**
     * Created lazily by getInstance and never reset, so the same handler map serves every later
     * call.
     */
    private static volatile ReceiveEventFactory instance = null;
    /**
     * Keyed by getMethodName, not getEventName, so two handlers sharing a method name cannot
     * coexist and the first one added wins. ConcurrentHashMap also has no defined iteration order,
     * so AppFactory registration does not follow the order in registerEvents.
     */
    private Map<String, IReceiveEvent> eventMap = new ConcurrentHashMap<>();
    /**
     * Null until registerDefaultEvent runs; registerEvent reuses it for every later registration.
     */
    private String moduleName;

    /**
     * Lazy singleton with double-checked locking. The field is volatile, so the first read sees
     * a fully constructed instance.
     */
    public static ReceiveEventFactory getInstance() {
        if (instance == null) {
            synchronized (ReceiveEventFactory.class) {
                if (instance == null) {
                    instance = new ReceiveEventFactory();
                }
            }
        }

        return instance;
    }

    private ReceiveEventFactory() {
        // Handlers only enter the map here; announcing them to AppFactory needs a Context and
        // module name, which registerDefaultEvent supplies.
        registerEvents();
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Adds 44 built-in handlers; addEvent drops any whose method name is already present instead
     * of replacing the earlier one, so the order here decides which handler wins on a collision.
     */
    private void registerEvents() {
        addEvent(new ReceiveEvent_OpenTabActivity());
        addEvent(new ReceiveEvent_ChageAvatar());
        addEvent(new ReceiveEvent_ForwardNetDisk());
        addEvent(new ReceiveEvent_DragTabCount());
        addEvent(new ReceiveEvent_SyncMessage());
        addEvent(new ReceiveEvent_SyncMessageShareFile());
        addEvent(new ReceiveEvent_QRCodeProcessContent());
        addEvent(new ReceiveEvent_GetChatFileSession());
        addEvent(new ReceiveEvent_GetCacheInfo());
        addEvent(new ReceiveEvent_SelOrg());
        addEvent(new ReceiveEvent_ForwardFromOtherModule());
        addEvent(new ReceiveEvent_ChatPage());
        addEvent(new ReceiveEvent_ResetUnReadCount());
        addEvent(new ReceiveEvent_GoContact());
        addEvent(new ReceiveEvent_ErpMobilePhone());
        addEvent(new ReceiveEvent_SyncMessagePersonal());
        addEvent(new ReceiveEvent_QueryServerTime());
        addEvent(new ReceiveEvent_WebViewMenuShare());
        addEvent(new ReceiveEvent_WebViewMenuCopy());
        addEvent(new ReceiveEvent_WebViewMenuOpenWith());
        addEvent(new ReceiveEvent_WebViewUrlDownload());
        addEvent(new ReceiveEvent_SendBoxMessageFromOtherModule());
        addEvent(new ReceiveEvent_ForwardFromOtherModule2());
        addEvent(new ReceiveEvent_DynTitleMenu());
        addEvent(new ReceiveEvent_CheckUidInConversation());
        addEvent(new ReceiveEvent_DynChatInputMenu());
        addEvent(new ReceiveEvent_SendMsgFromOtherModule());
        addEvent(new ReceiveEvent_CheckImConnectState());
        addEvent(new ReceiveEvent_OpFriend());
        addEvent(new ReceiveEvent_GetGroupMemberCount());
        addEvent(new ReceiveEvent_GetGroupInfos());
        addEvent(new ReceiveEvent_GroupAdClose());
        addEvent(new ReceiveEvent_GetGroupMemberInfos());
        addEvent(new ReceiveEvent_PlaySmiley());
        addEvent(new ReceiveEvent_AcceptGroupInvitation());
        addEvent(new ReceiveEvent_ShareToFriend());
        addEvent(new ReceiveEvent_AppLanguageChanged());
        addEvent(new ReceiveEvent_WebShareCallBack());
        addEvent(new ReceiveEvent_GetGroupRoles());
        addEvent(new ReceiveEvent_OnAvatarClick());
        addEvent(new ReceiveEvent_GetGroupInvitationTemplate());
        addEvent(new ReceiveEvent_EmailMultiForward());
        addEvent(new ReceiveEvent_SetAppAgentConvReaded());
        addEvent(new ReceiveEvent_QueryGroupMembersSync());
    }

    /**
     * 注册默认的ReceiveEvent事件
     *
     * @param context    上下文
     * @param moduleName 模块名称
     */
    public void registerDefaultEvent(Context context, String moduleName) {
        // Stored before the loop so that registerEvent calls made afterwards use the same module
        // name.
        this.moduleName = moduleName;

        // Calling this again re-registers every handler with AppFactory under the new module name;
        // the map itself is unchanged.
        for (Map.Entry<String, IReceiveEvent> entry : eventMap.entrySet()) {
            IReceiveEvent event;
            // Each handler is wrapped separately, so an exception from its getters or from
            // AppFactory skips only that handler and the loop continues.
            try {
                event = entry.getValue();

                // A handler with an empty event name stays in the map and is still reachable
                // through onReceiveEvent, but it is not announced to AppFactory.
                if (!TextUtils.isEmpty(event.getEventName())) {
                    AppFactory.instance().registerEvent(context, event.getEventName(),
                            moduleName,
                            event.getMethodName(),
                            event.isSyn());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册用户自定义的ReceiveEvent事件
     *
     * @param context 上下文
     */
    public void registerEvent(Context context, IReceiveEvent event) {
        // Null input is ignored silently; nothing is stored or registered.
        if (context == null || event == null) {
            return;
        }

        // A duplicate method name returns false, so the new handler is neither stored nor
        // registered and the existing one keeps receiving calls.
        if (addEvent(event)) {
            if (!TextUtils.isEmpty(event.getEventName())) {
                AppFactory.instance().registerEvent(context, event.getEventName(),
                        this.moduleName,
                        event.getMethodName(),
                        event.isSyn());
            }
        }
    }

    private boolean addEvent(IReceiveEvent event) {
        // ConcurrentHashMap rejects null keys, so a handler whose getMethodName returns null
        // throws NullPointerException here; during construction that would abort getInstance.
        if (eventMap.containsKey(event.getMethodName())) {
            return false;
        }

        eventMap.put(event.getMethodName(), event);
        return true;
    }

    /**
     * 是否包含了该回调方法
     *
     * @param methodName 方法名
     */
    public boolean containsEvent(String methodName) {
        // Only method names are indexed; a null methodName throws NullPointerException because the
        // map is a ConcurrentHashMap.
        return eventMap.containsKey(methodName);
    }

    public MapScriptable onReceiveEvent(Context context, String methodName, MapScriptable data) {
        // The empty check also covers a null method name, which the map could not look up.
        if (context == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        // Unknown method names return null, the same result as invalid input, so callers cannot
        // tell these cases apart from the return value; a known handler's own result is passed
        // back as is.
        if (eventMap.containsKey(methodName)) {
            return eventMap.get(methodName).onRecieveEvent(context, data);
        }

        return null;
    }

}
