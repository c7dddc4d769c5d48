/*
 * Connects the IM module to the host app framework. The framework drives it through onInit,
 * afterInit, afterInitByAsyn, loginEvent, logOutEvent and onDestroy, and each of these also
 * forwards to the IComponentLifeCycle callbacks held in mComponentLifeCycleCallbacks. Asynchronous
 * init brings up the IM SDK, the notifier and the shared services, and registers the instance as
 * the offline send interceptor. loginEvent stores the uid in mUid and starts IM on an io thread,
 * while logout, force-offline and destroy all tear the session down through logoutIM. The static
 * helpers pack arguments into a MapScriptable and raise named framework events for other
 * components.
 */
package com.nd.module_im.appFactoryComponent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.android.coresdk.agent.AgentUserManager;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import com.nd.android.coresdk.common.tools.MetaDataUtils;
import com.nd.android.im.extend.interfaces.IComponentLifeCycle;
import com.nd.android.im.orgtree_adapter.IOrgCfgProvider;
import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.logger.EmotionErrorLogger;
import com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin.IChatActivitySkinFunction;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentService;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.ImDataSync;
import com.nd.module_im.ImModuleInitializer;
import com.nd.module_im.appFactoryComponent.comppage.CompPageFactory;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.appFactoryComponent.friend.BlockStateDataProvider;
import com.nd.module_im.appFactoryComponent.friend.FriendInfoDataProvider;
import com.nd.module_im.appFactoryComponent.js_module.GetGroupInfoJsModule;
import com.nd.module_im.appFactoryComponent.plugin.IMUIPluginManager;
import com.nd.module_im.appFactoryComponent.receiveevent.ReceiveEventFactory;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ShareToFriend;
import com.nd.module_im.chatintimacy.PluginFunctions;
import com.nd.module_im.common.activity.ForceOfflineActivity;
import com.nd.module_im.common.helper.CSDownloadLogger;
import com.nd.module_im.common.helper.CommonParams;
import com.nd.module_im.common.helper.FileDownloadProcessor;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.ActivityStackManager;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.singleton.ImConfig;
import com.nd.module_im.common.utils.ShareComponentUtil;
import com.nd.module_im.common.utils.UserInfoConfig;
import com.nd.module_im.common.utils.WebViewManager;
import com.nd.module_im.contactCache.BusinessNickNameCacheManager;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.theme.ChatTheme;
import com.nd.module_im.im.util.PrivilegeManager2;
import com.nd.module_im.im.util.ShareFileHelper;
import com.nd.module_im.im.util.WifiDownloadHelper;
import com.nd.module_im.notification.MsgNotifier;
import com.nd.module_im.search_v2.activity.ShareInSelectContactActivity;
import com.nd.module_im.viewInterface.chat.bottom.DynamicBottomMenuManager;
import com.nd.module_im.viewInterface.recentContact.titleMenu.TitleMenuRegistry;
import com.nd.module_im.viewInterface.navigation.NavRegistry;
import com.nd.sdp.android.common.badger.impl.ShortcutBadger;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.security.SendInterceptor;
import com.nd.smartcan.frame.AppDelegate;
import com.tumblr.remember.Remember;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.core.utils.SdCardUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.permissionCheck.QuitUserPermissionChecker;
import nd.sdp.android.im.sdk.FriendCacheManager;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.GroupCacheManager;
import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;
import nd.sdp.android.im.sdk.psp.PspCacheManager;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 应用工厂IM模块入口
 *
 */
public class IMComponent extends ComponentBase implements SendInterceptor {

    /**
     * The constructor replaces this empty set with the one built from metadata, so
     * registerComponentLifeCycle adds to that set. onDestroy clears it, and after that no callback
     * is invoked until new ones are registered.
     */
    private Set<IComponentLifeCycle> mComponentLifeCycleCallbacks = new HashSet<>();
    /**
     * Uid of the current session. loginEvent sets it, logOutEvent resets it to 0, and the io login
     * task compares against it before calling successLogin. getUid() returns it.
     */
    private long mUid;
    private static final int DEFAULT = Integer.MAX_VALUE;

    /**
     * Drops the cached avatar of a group whose icon changed, so the next avatar lookup for that
     * group does not return the old image. successLogin installs it on GroupFactory.
     */
    private GroupFactory.OnGroupIconChangeListener mOnGroupIconChangeListener = new GroupFactory.OnGroupIconChangeListener ( ) {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onGroupIconChanged ( String groupId ) {
            AvatarManger.instance.removeCache (EntityGroupType.GROUP, groupId );
        }
    };

    public IMComponent() {
        // The callback set comes from the metadata entry im_lifecycle_component, so extra
        // lifecycle listeners can be declared without code changes here.
        mComponentLifeCycleCallbacks = MetaDataUtils.initFromMetaData("im_lifecycle_component", IComponentLifeCycle.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        // Only the hook and the callbacks run at this stage. The real setup is left to afterInit
        // and afterInitByAsyn.
        Logger.d("IMCOMPONET", "onInit");
        if(testComponentInterface != null){
            testComponentInterface.start();
        }
        for(IComponentLifeCycle callback : mComponentLifeCycleCallbacks){
            callback.onInit(getContext());
        }
    }

    /**
     * Runs from afterInit inside a try, so a failure here is logged and host initialization goes
     * on. The file path is set before the org tree and group setup that follow it.
     */
    private void initComponent() {
        Logger.d("IMComponent", "Component onInit");
        //更新IM文件保存路径
        FilePathManager.setSDCardDir(IMComConfig.getImBaseFilePath());
        configOrgTree();
        configGroup();
        UserInfoConfig.initUserInfoConfig();

        setUserRemarkNameProxy();
    }

    private void setUserRemarkNameProxy() {
        // Gives the org tree adapter remark names from the friend cache. It returns null for any
        // id that has no cached Friend.
        OrgTreeAdapterManager.getInstances().getUcOrgAdapter().setUserRemarkNameProvider(new IOrgTreeAdapter.FriendNameProvider() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getFriendName(String id) {
                Friend friend = FriendCacheManager.getInstance().getFriend(id);
                return friend != null ? friend.getRemarkName() : null;
            }
        });
    }

    private void configGroup () {
        // Registers the group data provider with this component's context. It runs once per
        // afterInit, not per login.
        GroupManager.getInstance ().registerDataProvider (this.getContext ());
    }

    private void configOrgTree() {
        // Each method reads the static CompPage_OrgTree setting at the moment it is called, so
        // later config changes are seen without re-registering. Note that isVOrgOrgMergeShow is
        // backed by the whole-VOrg user search setting.
        OrgTreeAdapterManager.getInstances().getUcOrgAdapter().setOrgConfigProvider(new IOrgCfgProvider() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean isOrgCodeVisible() {
                return CompPage_OrgTree.isOrgCodeVisable();
            }

            @Override
            public boolean isRootUserVisible() {
                return CompPage_OrgTree.isOrgTreeRootUserVisible();
            }

            @Override
            public boolean isSupportVOrg() {
                return CompPage_OrgTree.isSupportVOrg();
            }

            @Override
            public boolean isOrgUserNameNeedRealName() {
                return CompPage_OrgTree.isOrgUserNameNeedRealName();
            }

            @Override
            public boolean isOrgUserCellClickSupportConfig() {
                return CompPage_OrgTree.isOrgUserCellClickSupportConfig();
            }


            @Override
            public boolean isSupportIncrement() {
                return CompPage_OrgTree.getOrgIncrementEnable();
            }

            @Override
            public boolean isVOrgOrgMergeShow() {
                return CompPage_OrgTree.isSearchUserFromWholeVOrg();
            }

            @Override
            public Map<String, String> getUserInfoConfigParam() {
                // A fresh default parameter map is built on each call, not cached.
                return CommonParams.createDefault().getParams();
            }
        });
    }

    /**
     * Static hook shared by every instance. When it is non-null, the lifecycle, page and event
     * entry points call the matching method on it. getPage calls it after the factory lookup, and
     * the others call it before their normal work.
     */
    public static ComponentHostCallback testComponentInterface;

    @Override
    public void afterInit() {
        Logger.d("imComponent", "afterInit begin");
        if(testComponentInterface != null){
            testComponentInterface.stop();
        }
        // Callbacks get afterInit before initComponent runs, so they cannot rely on the org tree
        // or group setup having been done.
        for(IComponentLifeCycle callback : mComponentLifeCycleCallbacks){
            callback.afterInit(getContext());
        }
        try {
            initComponent();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("imComponent", "afterInit error : " + e.toString());
        }
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();

        Context context = getContext();

        // The IM SDK is initialized first because later steps in this method use it, such as
        // addIMObserver, which registers the connection observer.
        _IMManager.instance.init(getContext());
        ImModuleInitializer.instance.init(getContext());
        QuitUserPermissionChecker.getInstance().setNotifyMessage(context.getString(R.string.im_chat_quit_user_donot_have_permission));
        NavRegistry.getInstance().reload();

        IMUIPluginManager.INSTANCE.init(getContext());

        IChatActivitySkinFunction chatActivitySkinFunction = PluginFunctions.getChatActivitySkinFunction();
        if (chatActivitySkinFunction != null){
            chatActivitySkinFunction.onAfterInit();
        }

        // Default receive events are registered before notifyIMInitFinish, so components that
        // react to the init-finished event can already call into receiveEvent.
        ReceiveEventFactory.getInstance().registerDefaultEvent(context, getId());

        notifyIMInitFinish(context);

        Remember.init(context, context.getPackageName());

        initEmotion();

        // The observer and the notifier start here for a user who may already be logged in.
        // logOutEvent and onDestroy remove and stop them, and loginEvent adds and starts them
        // again.
        _IMManager.instance.addIMObserver(mIIMObserver);

        MsgNotifier.INSTANCE.start(context);

        // Registers this instance under OFFLINE_INTERCEPTOR. The framework then calls intercept(),
        // which notifyOffline can enable when the user is forced offline in the foreground.
        AppDelegate.registerSendInterceptor(OFFLINE_INTERCEPTOR, this);

        EventAspect.init(context);

        // Wrapped in its own try, so a content service failure does not stop the rest of this
        // method.
        initContentService(context);

        CSDownloadLogger.INSTANCE.init(context);

        DownloadManager.INSTANCE.init(context, FileDownloadProcessor.class);

        fixShareJumpToLogin(context);

        ActivityStackManager.INSTANCE.init(context);

        WebViewManager.init(context);

        initFontPref();

        // Callbacks get afterInitByAsyn after the core IM services are up, but before share menu
        // and SD card setup.
        for(IComponentLifeCycle callback : mComponentLifeCycleCallbacks){
            callback.afterInitByAsyn(getContext());
        }

        ShareFileHelper.INSTANCE.init(getContext());

        // Adds the send-to-friend entry to the share menu. Choosing it raises the event name taken
        // from ReceiveEvent_ShareToFriend.
        ShareComponentUtil.registerShareMenu(context, MENU_ID_TO_FRIEND, R.string.im_chat_send_to_friend,
                R.drawable.general_bottompopup_icon_tofriends, new ReceiveEvent_ShareToFriend().getEventName(), false);

        initSdCardUtils(context);

        WifiDownloadHelper.INSTANCE.register(getContext());

        // Exposes friend info and block state to the framework's data center as key-value
        // providers.
        AppFactory.instance().getIApfData().getDataCenter().addKvDataProvider(new FriendInfoDataProvider());
        AppFactory.instance().getIApfData().getDataCenter().addKvDataProvider(new BlockStateDataProvider());
        //获取群信息API
        AppFactory.instance().getIApfJs().injectJsModule(new GetGroupInfoJsModule());
    }

    /**
     * The return values of both calls are discarded, and they are called only for what they do
     * inside SdCardUtils.
     */
    private void initSdCardUtils(Context context) {
        SdCardUtils.isSdCardExist();
        SdCardUtils.getSDCardCacheDir(context);
    }

    /**
     * A failure in initDentry is printed and logged as a warning and is not rethrown.
     */
    private void initContentService(Context context) {
        try {
            ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), context);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("imComponent", "afterInit ContentService init error : " + e.toString());
        }
    }

    /**
     * Gives FontPref the uid of a user who is already logged in at startup. With no current user
     * nothing is set. Any exception, for example from getUser(), is printed and ignored.
     */
    private void initFontPref() {
        try {
            CurrentUser user = UCManager.getInstance().getCurrentUser();
            if(user != null) {
                FontPref.setUserId(String.valueOf(user.getUser().getUid()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Logger.d("imComponent", "onDestroy");
        if(testComponentInterface != null){
            testComponentInterface.release();
        }
        ActivityStackManager.INSTANCE.closeAllActivitys();
        logoutIM();

        _IMManager.instance.removeIMObserver(mIIMObserver);

        MsgNotifier.INSTANCE.stop();

        for(IComponentLifeCycle callback : mComponentLifeCycleCallbacks){
            callback.onDestroy(getContext());
        }

        mComponentLifeCycleCallbacks.clear();

        ShareFileHelper.INSTANCE.release();
    }

    /**
     * Shared by onDestroy, logOutEvent and notifyOffline. All steps share one try, so if a step
     * throws, the steps after it are skipped and only a stack trace is printed. It resets
     * IMGlobalVariable's uid to 0 but leaves mUid as it is.
     */
    private void logoutIM() {
        try {
            _IMManager.instance.stopIM();

            MsgNotifier.INSTANCE.cancelNotification();

            ShortcutBadger.with(getContext()).remove();

            ImConfig.getInstance().clearInstance();
            ImDataSync.resetSync();
            TitleMenuRegistry.getInstance().clear();
            ContactCacheManagerProxy.getInstance().clear();
            BusinessNickNameCacheManager.getInstance().clear();

            IMGlobalVariable.setUid(0);

            GroupManager.getInstance().logout();
            GroupCacheManager.getInstance().clear();
            PspCacheManager.getInstance().clear();

            WifiDownloadHelper.INSTANCE.unregister();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginEvent(MapScriptable scriptable) {
        DynamicBottomMenuManager.INSTANCE.clearDynamicMenu();
        TitleMenuRegistry.getInstance().clear();
        Logger.d("imComponent", "loginEvent");
        mUid = getUid(scriptable);
        if(mUid > 0){
            Context context = getContext();
            _IMManager.instance.addIMObserver(mIIMObserver);
            MsgNotifier.INSTANCE.start(context);

            IMGlobalVariable.setUid(mUid);
            // The uid is copied into a final local so the anonymous task can use it and compare it
            // with mUid when it runs.
            final long uid = mUid;

            // successLogin runs on an io thread, off the caller's thread, which keeps data sync
            // and IM start from blocking the login event.
            Observable.create(new Observable.OnSubscribe<Void>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    // The io task uses the uid taken when it was scheduled, and skips successLogin
                    // if a logout has reset mUid before it runs.
                    if (mUid == uid) {
                        successLogin(uid);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<Void>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Failures of the io login task are only printed. Neither the caller nor the
                    // callbacks hear about them.
                    e.printStackTrace();
                }

                @Override
                public void onNext(Void aVoid) {

                }
            });
        }

        super.loginEvent(scriptable);

        for(IComponentLifeCycle callback : mComponentLifeCycleCallbacks){
            callback.loginEvent(getContext(), scriptable);
        }
    }

    @Override
    public void logOutEvent(MapScriptable scriptable) {
        // super is called before teardown, while the callbacks are told at the end of the try.
        super.logOutEvent(scriptable);

        Log.d("imComponent", "loginOutEvent");
        try {
            ActivityStackManager.INSTANCE.closeAllActivitys();
            logoutIM();

            _IMManager.instance.removeIMObserver(mIIMObserver);

            MsgNotifier.INSTANCE.stop();

            DownloadManager.INSTANCE.pauseAll(getContext());
            PrivilegeManager2.getInstance().release();

            DynamicBottomMenuManager.INSTANCE.clearDynamicMenu();

            FriendCacheManager.getInstance().clear();

            IChatActivitySkinFunction chatActivitySkinFunction = PluginFunctions.getChatActivitySkinFunction();
            if (chatActivitySkinFunction != null){
                chatActivitySkinFunction.onLogoutEvent();
            }

            // Org sync is stopped only when incremental org sync is enabled, which mirrors the
            // condition under which successLogin started it.
            if(CompPage_OrgTree.getOrgIncrementEnable()) {
                OrgTreeAdapterManager.getInstances().getUcOrgAdapter().stopSynOrg(getContext());
            }

            for(IComponentLifeCycle callback : mComponentLifeCycleCallbacks){
                callback.logOutEvent(getContext(), scriptable);
            }
            // mUid is reset only after teardown and the callbacks. An io login task that has not
            // run yet then sees a mismatch and skips successLogin.
            mUid = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if(testComponentInterface != null){
            testComponentInterface.openPage(context, pageUri);
        }
        if(pageUri != null){
            Logger.d("imComponent", "go page:" + pageUri.getPageName());
            CompPageFactory.getInstance().goPage(context, pageUri);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper page = null;
        // A null uri returns null straight away, without calling the factory or the hook.
        if (pageUri == null){
            return page;
        }
        Logger.d("imComponent", "get page:" + pageUri.getPageName());
        page = CompPageFactory.getInstance().getPage(context, pageUri);
        if(testComponentInterface != null){
            testComponentInterface.createPageWrapper(context, pageUri);
        }

        return page;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackLis) {
        if(testComponentInterface != null){
            testComponentInterface.openPageWithCallback(pageUri, callBackLis);
        }
        if(pageUri != null){
            Logger.d("imComponent", "goPageForResult:" + pageUri.getPageName());
            CompPageFactory.getInstance().goPageForResult(pageUri, callBackLis);
        }
    }

    @Override
    public MapScriptable receiveEvent(Context context, String eventName,
                                      MapScriptable scriptable) {       //添加到接口的事件消息
        if(testComponentInterface != null){
            testComponentInterface.dispatchEvent(context, eventName, scriptable);
        }
        for(IComponentLifeCycle callback : mComponentLifeCycleCallbacks){
            callback.receiveEvent(context, eventName, scriptable);
        }
        if (!TextUtils.isEmpty(eventName)) {
            Logger.d("imComponent", "receiveEvent:" + eventName);
            if (ReceiveEventFactory.getInstance().containsEvent(eventName)) {
                return ReceiveEventFactory.getInstance().onReceiveEvent(context,
                        eventName, scriptable);
            }
        }
        return super.receiveEvent(context, eventName, scriptable);
    }

    /**
     * Runs on the io thread started by loginEvent. Data sync starts before IM. Incremental org
     * sync starts only when it is enabled, and the skin plugin is told last.
     */
    private void successLogin(long uid) {
        FontPref.setUserId(String.valueOf(uid));
        ImDataSync.startDataSync(getContext(), uid);
        _IMManager.instance.startIM();
        GroupFactory.setmIconChangeListener ( mOnGroupIconChangeListener );
        // Reopens the pending share screen if a share was waiting for this login (see
        // handleLoginForShare).
        handleLoginForShare();
        //注册InCrement组织机构的消息接收器
        if (CompPage_OrgTree.getOrgIncrementEnable()) {
            OrgTreeAdapterManager.getInstances().getUcOrgAdapter().startSynOrg(getContext());
        }

        //更新AgentContact
        AgentUserManager.initAgentUser();
        checkChatActivitySkin();
    }
	
	/**
	 * The skin callback looks up the plugin again each time a skin loads, so it uses whatever
	 * plugin is current at that moment. onLoginEvent is called after the callback is added.
	 */
	private void checkChatActivitySkin(){
        IChatActivitySkinFunction chatActivitySkinFunction = PluginFunctions.getChatActivitySkinFunction();
        if (chatActivitySkinFunction != null){
            chatActivitySkinFunction.addCallback(new IChatActivitySkinFunction.IIMCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void loadSkin(String skinPath) {
                    IChatActivitySkinFunction chatActivitySkinPlugin = PluginFunctions.getChatActivitySkinFunction();
                    if (chatActivitySkinPlugin != null) {
                        chatActivitySkinPlugin.onLoadSkinSuccess(skinPath);
                    }
                }
            });
			chatActivitySkinFunction.onLoginEvent();
        }
    }

    /**
     * Reads the uid entry and parses its string form through StringUtils.getLong. For example,
     * {"uid": "12345"} gives 12345, while a null or empty scriptable, or a missing uid entry,
     * gives 0, and loginEvent then skips the IM start.
     */
    private long getUid(MapScriptable scriptable) {
        long uid = 0;
        if (scriptable != null && !scriptable.isEmpty()) {
            Object object = scriptable.get(KEY_UID);
            if (object != null) {
                uid = StringUtils.getLong(object.toString());
            }
        }
        return uid;
    }

    /**
     * Event names raised for other components. Receivers listen for these exact strings, so
     * renaming them breaks the link.
     */
    private static final String EVENT_CLICK_PORTRAIT = "im_click_portrait";
    private static final String EVENT_IM_CLICK_PLACEORDER = "im_click_placeOrder";           //商品、订单分享销售
    private static final String EVENT_IM_CLICK_SENDFLOWER = "im_click_sendflower";            //送花功能

    /**
     * Keys placed in event payloads. The public ones are shared with code outside this class.
     */
    public static final String KEY_UID = "uid";
    private static final String KEY_UNAME = "uname";
    private static final String KEY_TITLE = "title";

    public static final String KEY_NAME = "name";
    public static final String KEY_IS_QRCODE = "isQrcode";
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SYSTEM = "system";
    public static final String KEY_CUSTOM = "custom";

    /**
     * Id under which the send-to-friend share menu entry is registered in afterInitByAsyn.
     */
    private static final String MENU_ID_TO_FRIEND = "IM_CHAT_SHARE_TO_FRIEND";        //转发至聊天

    public static void notifyClickPortrait(Context context, String uid){
        // A null or empty uid sends nothing. Otherwise uid must be a decimal long: "1001" is sent
        // as 1001L, and a non-numeric string makes parseLong throw NumberFormatException.
        if(!TextUtils.isEmpty(uid)) {
            Logger.d("imComponent", "notifyClickPortrait:" + EVENT_CLICK_PORTRAIT);
            MapScriptable scriptable = new MapScriptable();
            scriptable.put(KEY_UID, Long.parseLong(uid));
            AppFactory.instance().triggerEvent(context, EVENT_CLICK_PORTRAIT, scriptable);
        }
    }

    public static void notifyPlaceErpOrder(Context context, String uid, String uname, String title) {
        // There is no empty check here, so uid must parse as a long. A null or empty uid throws
        // NumberFormatException before any event is raised.
        MapScriptable scriptable = new MapScriptable();
        scriptable.put(KEY_UID, Long.parseLong(uid));
        scriptable.put(KEY_UNAME, uname);
        scriptable.put(KEY_TITLE, title);
        AppFactory.instance().triggerEvent(context, EVENT_IM_CLICK_PLACEORDER, scriptable);
    }

    private static final String EVENT_TRIGGER_IDENTIFY_QRCODE = "qrcode_detect";
    private static final String EVENT_TRIGGER_DECODE_QRCODE = "qrcode_decode";
    private static final String KEY_IMAGE = "image";

    public static MapScriptable[] triggerQRCodeDetect(Context context, Bitmap bm) {
        // Raises the detect event synchronously and returns the array of responses from
        // triggerEventSync. It returns null without raising anything when the context or the
        // bitmap is null.
        MapScriptable[] extras = null;
        if (context != null && bm != null) {
            MapScriptable uiData = new MapScriptable();
            uiData.put(KEY_IMAGE, bm);
            extras = AppFactory.instance().triggerEventSync(context, EVENT_TRIGGER_IDENTIFY_QRCODE, uiData);
        }
        return extras;
    }

    public static void triggerDecodeQRCode(Context context, Bitmap bm) {
        // Asynchronous counterpart of triggerQRCodeDetect. It returns nothing and does nothing for
        // a null context or bitmap.
        if (context != null && bm != null) {
            MapScriptable uiData = new MapScriptable();
            uiData.put(KEY_IMAGE, bm);
            AppFactory.instance().triggerEvent(context, EVENT_TRIGGER_DECODE_QRCODE, uiData);
        }
    }

    /**
     * Name of the send interceptor registered in afterInitByAsyn and switched on by notifyOffline.
     */
    public static final String OFFLINE_INTERCEPTOR = "offline_interceptor";

    /**
     * Called when the IM observer reports a forced offline. IM is always logged out first. In the
     * background, the activities are simply closed. In the foreground, the interceptor is switched
     * on and the offline dialog is shown.
     */
    private void notifyOffline(Context context) {
        Logger.d("imComponent", "notifyOffline");
        if (context != null) {
            logoutIM();

            if (ActivityStackManager.INSTANCE.isAppSentToBackground()) {
                try {
                    ActivityStackManager.INSTANCE.closeAllActivitys();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppDelegate.registerSendInterceptorStatus(OFFLINE_INTERCEPTOR, true);
                showOfflineDialog(context);
            }
        }
    }

    private void initEmotion() {
        // Emotion data is loaded, and the emotion library's errors are sent to Logger.e with their
        // original tag.
        EmotionManager.getInstance().initData(getContext());
        EmotionErrorLogger.setErrorLogger(new EmotionErrorLogger.ErrorLogger() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void log(String tag, String msg) {
                Logger.e(tag, msg);
            }
        });
    }

    /**
     * Turns IM connection changes into framework events, and a forced offline into notifyOffline.
     * The message callbacks do nothing here.
     */
    private IIMObserver mIIMObserver = new IIMObserver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onIMConnectionStatusChanged(IMConnectionStatus imConnectionStatus) {
            // Status codes sent in the event: CONNECT gives 0, CONNECTING gives 1, DISCONNECT
            // gives 2. Any other status is only logged, and no event is raised.
            switch (imConnectionStatus) {
                case CONNECTING:
                    notifyImConnectState(getContext(), 1);
                    break;
                case CONNECT:
                    notifyImConnectState(getContext(), 0);
                    break;
                case DISCONNECT:
                    notifyImConnectState(getContext(), 2);
                    break;
                default:
                    Logger.d("onIMConnectionStatusChanged", "status " + imConnectionStatus.getValue());
                    break;
            }
        }

        @Override
        public void onMessageSend(ISDPMessage iSdpMessage) {
        }

        @Override
        public void onMessageReceived(ISDPMessage iSdpMessage) {
        }

        @Override
        public void onMessageRecalled(ISDPMessage iSdpMessage) {
        }

        @Override
        public void onMessageDeleted(ISDPMessage iSdpMessage, String s) {
        }

        @Override
        public void onForceOffLine() {
            notifyOffline(getContext());
        }
    };

    @Override
    public boolean intercept() {
        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                showOfflineDialog(getContext());
            }
        });
        return true;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may be an application context rather
     * than an Activity, and Android requires that flag to start an activity from a non-Activity
     * context.
     */
    private static void showOfflineDialog(Context context) {
        Intent intent = new Intent(context, ForceOfflineActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the flower event payload and maps the chat theme to a button style. Birthday also
     * sets isBirthday, Friend gets the friend style, and anything else gets the normal style. The
     * view is taken from the widget entry of the first response. It returns null when there is no
     * response, and any exception, including a failed cast to View, is logged and also yields
     * null.
     */
    public static View triggerEventGetFlowerCircleView(Context context, long uid, boolean showRecFlower, boolean showReqFlowerMsg, ChatTheme menuStyle) {
        Logger.d("imComponent", "triggerEventGetFlowerCircleView");
        MapScriptable uiData = new MapScriptable();
        uiData.put("uid", uid);
        uiData.put("showRecFlower", showRecFlower);
        uiData.put("showReqFlowerMsg", showReqFlowerMsg);
        if (menuStyle == ChatTheme.Birthday) {
            uiData.put("isBirthday", true);
            uiData.put("customerTheme", "flower_send_button_style_birth");
        } else if (menuStyle == ChatTheme.Friend) {
            uiData.put("customerTheme", "flower_send_button_style_friend");
        } else {
            uiData.put("customerTheme", "flower_send_button_style_normal");
        }

        View flowerCircleButton = null;
        MapScriptable[] extras;

        try {
            extras = AppFactory.instance().triggerEventSync(context, "f_get_flower_circle_view", uiData);
            if (extras != null && extras.length > 0) {
                flowerCircleButton = (View) extras[0].get("widget");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("triggerEventGetFlowerCircleView", "get flower circle view error: " + e.getMessage());
        }

        return flowerCircleButton;
    }

    /**
     * 字体设置，触发界面刷新
     */
    public static void onFontSizeChanged(Context context, int fontSize) {
        // A null context does nothing. Otherwise the event goes through the application context,
        // and then the main page is reopened with restart=true.
        if (context != null) {
            MapScriptable uiData = new MapScriptable();
            uiData.put("currentFontStyle", fontSize);
            AppFactory.instance().triggerEvent(context.getApplicationContext(), "fontSizeChanged", uiData);
            //启动main
            AppFactory.instance().goPage(context, "cmp://com.nd.smartcan.appfactory.demo.main_component/main?restart=true");
        }
    }

    /**
     * cid is sent under gid and src under session. The page is closed only when exactly one
     * handler responds and its result has close_cnffile. For example, two responses, no response,
     * or a response without the key all return false.
     */
    public static boolean onShareFileSelected(Context context, String localPath, String name, String md5,
                                          String dentryId, String conversationId, String cid, String src, long size) {
        boolean closeCurrentPage = false;

        MapScriptable data = new MapScriptable();
        data.put("path", localPath);
        data.put("md5", md5);
        data.put("dentryId", dentryId);
        data.put("name", name);
        data.put("conversationId", conversationId);
        data.put("gid", cid);
        data.put("session", src);
        data.put("size", size);

        MapScriptable[] results = AppFactory.instance().triggerEventSync(context, "syncMessageSelectFile", data);

        if (results != null && results.length == 1) {
            MapScriptable result = results[0];
            if (result.containsKey("close_cnffile")) {
                closeCurrentPage = (boolean) result.get("close_cnffile");
            }
        }

        return closeCurrentPage;
    }

    public static void onChatFileSelected(Context context, String name, long size, String dentryId, String md5) {
        // Fire-and-forget event for a chosen chat file. No result is read back.
        MapScriptable data = new MapScriptable();
        data.put("md5", md5);
        data.put("dentryId", dentryId);
        data.put("name", name);
        data.put("size", size);

        AppFactory.instance().triggerEvent(context, "selectChatFile", data);
    }

    public static void onFileUploadSuccess(Context context, String dentryId, String name, String md5) {
        // Tells listeners that an upload finished, identified by dentryId, name and md5.
        MapScriptable data = new MapScriptable();
        data.put("dentryId", dentryId);
        data.put("name", name);
        data.put("md5", md5);

        AppFactory.instance().triggerEvent(context, "uploadFileSuccess", data);
    }

    public static void onCnfFileDeleteSuccess(Context context, String dentryId, String name) {
        // Tells listeners that a file was deleted, identified by dentryId and name.
        MapScriptable data = new MapScriptable();
        data.put("dentryId", dentryId);
        data.put("name", name);

        AppFactory.instance().triggerEvent(context, "deleteCnfFileSuccess", data);
    }

    /**
     * Both save methods raise this event. They differ only in the payload shape.
     */
    private static final String EVENT_COLLECTION_SAVE_EVENT = "collection_save_event";

    /**
     * 保存回调
     */
    public static void saveMessageToCollection(Context context, MapScriptable message) {
        // The caller's MapScriptable is passed on as the payload, with nothing added.
        AppFactory.instance().triggerEvent(context, EVENT_COLLECTION_SAVE_EVENT, message);
    }

    /**
     * 保存回调
     */
    public static void saveMessageToCollection2(Context context, JSONObject message) {
        // The JSONObject is wrapped under the message key, so receivers must read it from there
        // and not from the top level.
        MapScriptable data = new MapScriptable();
        data.put("message", message);
        AppFactory.instance().triggerEvent(context, EVENT_COLLECTION_SAVE_EVENT, data);
    }

    /**
     * When the login activity stops with no current user, meaning login was abandoned,
     * waitingForLogin is cleared so a later login does not reopen the share screen. The check
     * compares the activity's local class name as a string and runs only if the application
     * context is an Application.
     */
    private void fixShareJumpToLogin(Context context) {
        if (context.getApplicationContext() instanceof Application)
        {
            Application app = (Application)context.getApplicationContext();
            app.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter()
            {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onActivityStopped ( Activity activity )
                {
                    super.onActivityStopped ( activity );
                    if ( activity.getLocalClassName().equals("com.nd.sdp.uc.ui.activity.UcLoginActivity")
                            && UCManager.getInstance().getCurrentUser()==null)
                    {
                        ShareInSelectContactActivity.waitingForLogin = false;
                    }
                }
            });
        }
    }

    /**
     * Called from successLogin on the io thread. The share screen is started through the UI
     * handler, and nothing happens when the handler is null or no share is waiting.
     */
    private void handleLoginForShare ()
    {
        if ( ShareInSelectContactActivity.waitingForLogin )
        {
            Handler handler = AppFactory.instance().getUiHandler();
            if ( handler != null )
            {
                handler.post ( new Runnable () {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        ShareInSelectContactActivity.start( getContext() );

                    }
                });
            }
        }
    }

    public static void notifyIMInitFinish(Context context) {
        // The init-finished event carries no payload, so it passes null as the data.
        AppFactory.instance().triggerEvent(context, "im_event_init_finish", null);
    }

    public static void notifyUidInConversation(Context context, String conversationId, String uid, boolean bUidInConversation){
        // Reports whether uid is a member of the conversation. uid stays a string here, unlike in
        // notifyClickPortrait.
        MapScriptable data = new MapScriptable();
        data.put("conversationId", conversationId);
        data.put("uid", uid);
        data.put("check", bUidInConversation);
        AppFactory.instance().triggerEvent(context, "im_event_check_conversation_member_result", data);
    }

    public static void notifyImConnectState(Context context, int statusCode) {
        // statusCode uses the codes set in mIIMObserver: 0 connected, 1 connecting, 2
        // disconnected.
        MapScriptable data = new MapScriptable();
        data.put("status", statusCode);
        AppFactory.instance().triggerEvent(context, "im_event_query_connect_status_result", data);
    }

    public static void notifyFriendOpResult(Context context, int opType, int opResult, String strUid) {
        // opType and opResult are passed through as given. This method gives them no meaning.
        MapScriptable data = new MapScriptable();
        data.put("operate", opType);
        data.put("result", opResult);
        data.put("uid", strUid);
        AppFactory.instance().triggerEvent(context, "im_event_operate_friend_request_result", data);
    }
    public void registerComponentLifeCycle(IComponentLifeCycle componentLifeCycle){
        // Adding a callback that is already present changes nothing under Set rules. A callback
        // added here also receives every later lifecycle and receiveEvent call.
        mComponentLifeCycleCallbacks.add(componentLifeCycle);
    }

    public void unregisterComponentLifeCycle(IComponentLifeCycle componentLifeCycle){
        // Removing a callback that is not present leaves the set unchanged.
        mComponentLifeCycleCallbacks.remove(componentLifeCycle);
    }

    public long getUid() {
        // Returns 0 before the first login and after logOutEvent finishes.
        return mUid;
    }
}
