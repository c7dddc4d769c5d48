/*
 * Wires the backpack feature into the app factory. onInit sets up the emotion, skin and lifecycle
 * helpers. afterInitByAsyn registers two app events and the shared image loader, and afterInit
 * points the SDK at the configured server URL. goPage, getPage, getFragment and goPageForResult
 * turn page names into activities, a fragment, a gift-bag opener or a clipboard copy. Three pages
 * pass through RbacAspect: each private method packs itself, the context, the URI and a join point
 * into a closure, and the closure's run calls the matching static Body method. Logout, language
 * change and destroy clear the cached gift item types, and login may clear them too.
 */
package com.nd.android.backpacksystem.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.ComponentPropertyHelper;
import com.nd.android.backpacksystem.helper.OpenGiftBagTask;
import com.nd.android.backpacksystem.helper.SdCardUtils;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentService;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.res.manager.CommonActivityLifeCycleMananger;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.cq.commonres.org.OrgHelper;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheckAsyn;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CommonSdCardUtils;
import utils.StackManager;

/**
 * 微社区背包模块组装
 */
public class BackpackComponent extends ComponentBase {

    public final static String SDK_VERSION = "v0.3";

    /**
     * receiveEvent(SmcContext, ...) dispatches on the event name only when the method name equals
     * this value; any other method name goes to the base class.
     */
    private final static String LAZY_HANDLE_METHOD_NAME = "backPackHandler";
    /**
     * Not registered in this class, yet receiveEvent relays it to EventBus as
     * event_bp_gift_pack_opened.
     */
    private final static String EVENT_BACKPACK_REFRESH = "event_backpack_my_itemlist_refresh";
    
    private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
    private static final String EVENT_APP_LANGUAGE_CHANGED = "event_app_language_changed";
    
    // @Page Name @{
    /**
     * 赠送礼物页
     */
    public static final String PAGE_PRESENT_GIFT = "myPack";
    /**
     * 背包主页
     */
    public static final String PAGE_BACKPACK_MAIN = "backpackMain";

    /**
     * 点击使用礼包
     */
    public static final String PAGE_OPEN_GIFT_BAG = "openGiftBag";

    /**
     * 复制礼券码
     */
    public static final String PAGE_COPY_GIFT_VOUCHER = "copyGiftCouponCode";
    // @} Page Name

   
    
    private static final String SERVER_URL_KEY = "backpack_url";

    public BackpackComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /* (non-Javadoc)
     * @see com.nd.smartcan.appfactory.component.ComponentBase#onInit()
     */
    @Override
    public void onInit() {
        // Initialises the helpers with this component's context and id; the cast holds because an
        // Android app context is the app's Application.
        Logger.d("backpack", "backpageComponent onInit");
        EmotionManager.getInstance().initData(getContext());
        ComponentPropertyHelper.init(getId());
        CommonSkinUtils.init(getContext());
        CommonActivityLifeCycleMananger.INSTANCE.init((Application) getContext().getApplicationContext());
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
      // Registers both events under this component's id, so they come back through receiveEvent.
      registerEvent(EVENT_GET_CACHE_INFO);
      registerEvent(EVENT_APP_LANGUAGE_CHANGED);

        // 初始化图片加载工具类
        if (!ImageLoader.getInstance().isInited()) {
            // The shared ImageLoader singleton is configured only if nothing has set it up yet.
            // The memory cache is capped at 4 * 1024 * 1024 = 4194304 bytes, threads run at
            // NORM_PRIORITY - 2 = 3, and tasks run newest first (LIFO).
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    getContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();
            ImageLoader.getInstance().init(config);
        }
    }
    
    private void registerEvent(String event) {
        AppFactory.instance().getIApfEvent()
                .registerEvent(getContext(),
                        event,
                        getId(),
                        event, true);
    }

    /* (non-Javadoc)
     * @see com.nd.smartcan.appfactory.component.ComponentBase#afterInit()
     */
    @Override
    public void afterInit() {
        super.afterInit();
        // 设置网络环境
        BackpackSdkConfig.setEnvironment(getServerUrl(SERVER_URL_KEY));
        ContentService.instance.initDentry(AppFactory.instance().getUiHandler(),
                AppFactory.instance().getApplicationContext());
    }

    /**
     * Reads key from this component's service config bean and strips one trailing slash. For
     * example, "host/api/" becomes "host/api", while "host/api//" becomes "host/api/". Returns
     * null at the first missing piece.
     */
    private String getServerUrl(String key) {
        String serverUrl = null;
        if (!TextUtils.isEmpty(key)) {
            IConfigManager cm = AppFactory.instance().getConfigManager();
            if (cm != null) {
                IConfigBean myConfig = cm.getServiceBean(getId());
                if (myConfig != null) {
                    serverUrl = myConfig.getProperty(key, null);
                    if (!TextUtils.isEmpty(serverUrl)) {
                        if (serverUrl.endsWith("/")) {
                            serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                        }
                    }
                }
            }

        }
        return serverUrl;
    }

    /* (non-Javadoc)
     * @see com.nd.smartcan.appfactory.component.ComponentBase#onDestroy()
     */
    @Override
    public void onDestroy() {
        Logger.d("@@", "@@ ...BackpackComponent.onDestroy()");
        Logger.d("backpack", "backpageComponent onDestroy");
        Utils.clearGiftItemTypeCache(getContext());
    }

    /* (non-Javadoc)
     * @see com.nd.smartcan.appfactory.component.ComponentBase#goPage(android.content.Context, com.nd.smartcan.appfactory.vm.PageUri)
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {

        // Unknown page names do nothing. The backpack main page opens directly, while the other
        // three go through the RBAC-routed private methods.
        if (PAGE_PRESENT_GIFT.equals(pageUri.getPageName())) {
            myPack(context, pageUri);
        } else if (PAGE_BACKPACK_MAIN.equals(pageUri.getPageName())) {
            Intent intent = new Intent(context, BackpackActivity.class);
            context.startActivity(intent);
        } else if (PAGE_OPEN_GIFT_BAG.equals(pageUri.getPageName())) {
            openGiftBag(context, pageUri);
        } else if (PAGE_COPY_GIFT_VOUCHER.equals(pageUri.getPageName())) {
            copyGiftCouponCode(context, pageUri);
        }

    }
    
    @Override
    protected MapScriptable receiveEvent(SmcContext smcContext, String methodName,
                                         MapScriptable mapScriptable) {
        MapScriptable result = null;
        // Cache-info and language events are forwarded to the Context overload below. The refresh
        // event becomes an EventBus post and returns null, and so does any other event name
        // arriving under this method.
        if (LAZY_HANDLE_METHOD_NAME.equals(methodName)) {
            // String.valueOf turns a null event name into "null", so the switch never dereferences
            // null and falls to default.
            String eventName = String.valueOf(smcContext.getEventName());
            switch (eventName) {
                case EVENT_GET_CACHE_INFO:
                case EVENT_APP_LANGUAGE_CHANGED:
                    result = receiveEvent(smcContext.getContext(), eventName,
                            mapScriptable);
                    break;
                case EVENT_BACKPACK_REFRESH:
                    EventBus.getDefault().post("event_bp_gift_pack_opened");
                    break;
                default:
                    break;
            }
        } else {
            result = super.receiveEvent(smcContext, methodName, mapScriptable);
        }
        return result;
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName,
                                         final MapScriptable scriptable) {
        MapScriptable result;
        // Builds cache_info as a JSON array of three objects, each holding a type number and its
        // paths. Type 4 gets the SD card cache folder, type 2 the "chat" individual cache
        // directory, and type 3 both the internal and SD card common cache dirs.
        if (EVENT_GET_CACHE_INFO.equals(eventName)) {
            result = new MapScriptable<>();
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject json;

                // imageCache
                json = new JSONObject();
                json.put("type", 4);
                JSONArray jsonArrayImageCache = new JSONArray();
                jsonArrayImageCache
                        .put(SdCardUtils.getCacheFolder(context).getAbsolutePath());
                json.put("paths", jsonArrayImageCache);
                jsonArray.put(json);

                // cdsCache
                json = new JSONObject();
                json.put("type", 2);
                JSONArray jsonArrayCdsCache = new JSONArray();
                jsonArrayCdsCache.put(StorageUtils.getIndividualCacheDirectory(context, "chat")
                        .getAbsolutePath());
                json.put("paths", jsonArrayCdsCache);
                jsonArray.put(json);

                // internalCdsCache
                json = new JSONObject();
                json.put("type", 3);
                JSONArray jsonArrayInternalCdsCache = new JSONArray();
                jsonArrayInternalCdsCache.put(CommonSdCardUtils.getInternalStoreCacheDir(context));
                jsonArrayInternalCdsCache.put(CommonSdCardUtils.getSDCardCacheDir(context));
                json.put("paths", jsonArrayInternalCdsCache);
                jsonArray.put(json);

                result.put("cache_info", jsonArray);
            } catch (JSONException e) {
                // On a JSON error the map is still returned, just without cache_info.
                e.printStackTrace();
            }
        } else if (EVENT_APP_LANGUAGE_CHANGED.equals(eventName)) {
            // 清除礼品分类缓存
            Utils.clearGiftItemTypeCache(context);
            // After clearing the cache the language event returns null.
            result = null;
        }else {
            // Any other event name falls through to the base class handler.
            result = super.receiveEvent(context, eventName, scriptable);
        }
        return result;
    }

    // Join points of the RBAC-checked page methods
    private static void initJoinPoints() {
    	// Builds the static join point descriptors for the three RBAC-checked methods: name,
    	// declaring class, parameter types and names, and void return, each as a method-execution
    	// join point.
    	Factory factory = new Factory("BackpackComponent.java", BackpackComponent.class);
    	myPackJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "myPack", "com.nd.android.backpacksystem.activity.BackpackComponent", "android.content.Context:com.nd.smartcan.appfactory.vm.PageUri", "context:pageUri", "", "void"), 258);
		openGiftBagJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "openGiftBag", "com.nd.android.backpacksystem.activity.BackpackComponent", "android.content.Context:com.nd.smartcan.appfactory.vm.PageUri", "context:pageUri", "", "void"), 280);
		copyGiftCouponCodeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "copyGiftCouponCode", "com.nd.android.backpacksystem.activity.BackpackComponent", "android.content.Context:com.nd.smartcan.appfactory.vm.PageUri", "context:pageUri", "", "void"), 286);
    }

    static {
        // Runs at class load, so the three static parts exist before any instance can call
        // Factory.makeJP with them.
        initJoinPoints();
    }

    // @Page: myPack @{
    // The body runs only after the asynchronous RBAC check of the aspect
    @RbacCheckAsyn(code = "com.nd.social.backpack.send_item", componentId = "com.nd.social.backpack")
    private void myPack(final Context context,final PageUri pageUri) {
        try {
            // The state array order is fixed because MyPackClosure reads it back by index: 0
            // component, 1 context, 2 pageUri, 3 join point.
            JoinPoint joinPoint = Factory.makeJP(myPackJoinPoint, this, this, context, pageUri);
            RbacAspect aspect = RbacAspect.aspectOf();
            Object[] state = {this, context, pageUri, joinPoint};
            aspect.checkRbacAsyn(new MyPackClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, propagates unchanged through rethrow.
            throw rethrow(throwable);
        }
    }
    /**
     * Assigned once by initJoinPoints in the static block.
     */
    private static JoinPoint.StaticPart myPackJoinPoint;
    /**
     * Opens MybagActivity in present mode for a numeric uid and returns silently when params are
     * missing or uid is blank or non-numeric. For example, uid "1001" becomes the long 1001, with
     * 0 as the parse fallback. extend is URL-decoded, and showSuccessTip is passed as its raw
     * string.
     */
    static final void myPackBody(final BackpackComponent component,final Context context,final PageUri pageUri, JoinPoint thisJoinPoint) {
        if (pageUri.getParam() == null){
            return;
        }

        final String uid = pageUri.getParam().get("uid");
        if(uid == null|| "".equals(uid.trim())||!CommUtil.isNumeric(uid)){
            return;
        }
        final Intent intent = new Intent(context, MybagActivity.class);
        intent.putExtra("isPresentMode", true);
        intent.putExtra("uid", StringUtils.parseStringToLong(uid, 0));
        intent.putExtra("extend",
                Uri.decode(pageUri.getParam().get("extend")));
        intent.putExtra("showSuccessTip",
                pageUri.getParam().get("showSuccessTip"));
        context.startActivity(intent);
    }
    // @} Page: myPack
    
    // @Page：openGiftBag @{
    @RbacCheckAsyn(code = "com.nd.social.backpack.open_gift_bag", componentId = "com.nd.social.backpack")
    private void openGiftBag(Context context, PageUri pageUri) {
        try {
            JoinPoint joinPoint = Factory.makeJP(openGiftBagJoinPoint, this, this, context, pageUri);
            RbacAspect aspect = RbacAspect.aspectOf();
            // Same index order as in myPack, matched by OpenGiftBagClosure.
            Object[] state = {this, context, pageUri, joinPoint};
            aspect.checkRbacAsyn(new OpenGiftBagClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    private static JoinPoint.StaticPart openGiftBagJoinPoint;
    /**
     * Delegates to openGiftBagStatic, which is public and can also be called without the RBAC
     * path.
     */
    static final void openGiftBagBody(BackpackComponent component, Context context, PageUri pageUri, JoinPoint thisJoinPoint) {
        openGiftBagStatic(context, pageUri);
    }
    // @}
    
    // @Page：copyGiftCouponCode @{
    @RbacCheckAsyn(code = "com.nd.social.backpack.copy_gift_coupon", componentId = "com.nd.social.backpack")
    private void copyGiftCouponCode(Context context, PageUri pageUri) {
        try {
            JoinPoint joinPoint = Factory.makeJP(copyGiftCouponCodeJoinPoint, this, this, context, pageUri);
            RbacAspect aspect = RbacAspect.aspectOf();
            Object[] state = {this, context, pageUri, joinPoint};
            // Same index order as in myPack, matched by CopyGiftCouponCodeClosure.
            aspect.checkRbacAsyn(new CopyGiftCouponCodeClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    private static JoinPoint.StaticPart copyGiftCouponCodeJoinPoint;
    /**
     * Copies itemcode to the clipboard as plain text, using the code as both label and text. It
     * then shows a long toast and sends the custom event with the code. Missing params or a blank
     * code only log a warning.
     */
    static final void copyGiftCouponCodeBody(BackpackComponent component, Context context, PageUri pageUri, JoinPoint thisJoinPoint) {
        if (pageUri.getParam() == null) {
            Logger.w("BackpackComponent", "error! cmp url params can not be null!");
            return;
        }

        final String itemCode = pageUri.getParam().get("itemcode");
        if (itemCode == null|| "".equals(itemCode.trim())) {
            Logger.w("BackpackComponent", "error! cmp url param ITEM_CODE can not be null!");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(itemCode, itemCode));
        ToastUtils.displayTimeLong(context, context.getString(R.string.bp_copy_gift_voucher_succ));
        Map<String, String> map = new HashMap<>();
        map.put("itemcode", itemCode);
        // The event is sent with the component's own context, not the caller's.
        CommUtil.sendCustomEvent(component.getContext(), "social_backpack_item_list_copy_gift_coupon", map);
    }
    // @}

    public static void openGiftBagStatic(final Context context, PageUri pageUri) {
        // Rejects missing params and blank or non-numeric itemid, then sends the open event. If
        // context resolves to an activity it runs OpenGiftBagTask; otherwise it starts
        // OpenGiftbagActivity with the id.
        if (pageUri.getParam() == null) {
            Logger.w("BackpackComponent", "error! cmp url params can not be null!");
            return;
        }

        final String itemId = pageUri.getParam().get("itemid");
        if (itemId == null || ("".equals(itemId.trim()))|| !CommUtil.isNumeric(itemId)) {
            return;
        }
        Activity activity;
        activity = StyleUtils.contextWrapperToActivity(context);
        // -1 is the fallback if parsing fails; for example "42" gives 42.
        int packItemId = StringUtils.parseStringToInt(itemId, -1);

        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("itemId", packItemId);
        CommUtil.sendCustomEvent(context, "social_backpack_item_list_open_gift_bag", map);

        if (activity != null) {
            // The task gets the backpack component's context, looked up by component id, because
            // this static method has no instance of its own.
            final ComponentBase bpbase = AppFactory.instance().getComponent(
                    "com.nd.social.backpack");
            OpenGiftBagTask openGiftTask = new OpenGiftBagTask(activity, bpbase.getContext(),
                    packItemId, null);
            openGiftTask.execute();
        } else {
            Intent intent = new Intent(context, OpenGiftbagActivity.class);
            intent.putExtra("itemid", StringUtils.parseStringToInt(itemId, -1));
            context.startActivity(intent);
        }
    }

    /* (non-Javadoc)
     * @see com.nd.smartcan.appfactory.component.ComponentBase#getPage(android.content.Context, com.nd.smartcan.appfactory.vm.PageUri)
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Returns a PageWrapper that names the activity class with string params, or null for
        // other page names or a missing uid. Unlike myPackBody, uid here is not checked for digits
        // and stays a string, as does isPresentMode "true".
        PageWrapper result = null;
        if (PAGE_PRESENT_GIFT.equals(pageUri.getPageName())) {
            if (pageUri.getParam() == null) {
                return result;
            }

            final String uid = pageUri.getParam().get("uid");
            if (uid == null|| "".equals(uid.trim())) {
               return result;
            }

            result = new PageWrapper(MybagActivity.class.getName());
            result.setParam("isPresentMode", "true");
            result.setParam("uid", uid);
            result.setParam("extend",
                    Uri.decode(pageUri.getParam().get("extend")));
            result.setParam("showSuccessTip",
                    pageUri.getParam().get("showSuccessTip"));
        } else if (PAGE_BACKPACK_MAIN.equals(pageUri.getPageName())){
            result = new PageWrapper(BackpackActivity.class.getName());
            result.setParam("key_need_back_button", "noneed");
        }
        return result;
    }

    // 获取fragment by uri
    @Override
    public Fragment getFragment(Context context, PageUri pageUri) {
        Fragment fragment = null;
        // Only the backpack main page yields a fragment, whose argument asks for no back button;
        // every other page name gives null.
        if (PAGE_BACKPACK_MAIN.equals(pageUri.getPageName())) {
            fragment = new BackpackFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_need_back_button", "noneed");
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
        // startActivityForResult needs the listener's activity, so without one nothing happens.
        if (iCallBackListener == null || iCallBackListener.getActivityContext() == null) {
            return;
        }

        // Only the present-gift page is handled. Its result returns to the listener's activity
        // under the listener's request code, and other page names are ignored.
        if (PAGE_PRESENT_GIFT.equals(pageUri.getPageName())) {
            Map<String, String> params = pageUri.getParam();
            if (params == null) {
                return;
            }

            final String uid = params.get("uid");
            if (TextUtils.isEmpty(uid) || !CommUtil.isNumeric(uid)) {
                return;
            }

            final Intent intent = new Intent(iCallBackListener.getActivityContext(), MybagActivity.class);
            intent.putExtra("isPresentMode", true);
            intent.putExtra("uid", StringUtils.toLong(uid));
            intent.putExtra("extend",
                    Uri.decode(pageUri.getParam().get("extend")));
            intent.putExtra("showSuccessTip",
                    pageUri.getParam().get("showSuccessTip"));
            iCallBackListener.getActivityContext()
                    .startActivityForResult(intent, iCallBackListener.getRequestCode());
            return;
        }
    }

    @Override
    public void logOutEvent(MapScriptable args) {
        super.logOutEvent(args);
        // Closes the activities held by StackManager before dropping the cache, so no screen keeps
        // showing the old user's data.
        StackManager.closeActivities();
        Utils.clearGiftItemTypeCache(getContext());
    }

    @Override
    public void loginInEvent(MapScriptable scriptable) {
        super.loginInEvent(scriptable);
        // Runs on a new thread so the preference read and org lookup stay off the caller's thread.
        runCheckingDataExpireTask(getContext());
    }

    /**
     * Compares the current user's org id with the one stored in im_backpack_system_sp; -792544L is
     * the default read back when nothing is stored. With no stored value, the current id is saved.
     * If the ids differ, for example stored 7 and current 9, the gift type cache is cleared, every
     * key in that preference file is wiped, and 9 is stored. commit is synchronous, which is
     * acceptable on this worker thread.
     */
    private void runCheckingDataExpireTask(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences sp = context.getSharedPreferences(
                            "im_backpack_system_sp", Context.MODE_PRIVATE);

                    long curUid = UserAdapterHelper.getCurrentUserUid();
                    long curOrgId = OrgHelper.getOrgId(curUid);
                    long lastOrgId = sp.getLong(
                            "key_org_id",
                            -792544L);
                    Logger.d("BackpackComponent", "@@ curr orgId: " + curOrgId + ", lastOrgId: " + lastOrgId);

                    if (lastOrgId == -792544L) {
                        sp.edit().putLong(
                                "key_org_id",
                                curOrgId).commit();
                    } else if (lastOrgId != curOrgId) {
                        Logger.d("BackpackComponent", "@@ clear data cache.");
                        Utils.clearGiftItemTypeCache(context);
                        // reset org id shared preference value.
                        sp.edit().clear().putLong(
                                "key_org_id",
                                curOrgId).commit();
                    }
                } catch (Exception e) {
                    // Failures are printed and swallowed, leaving the stored org id as it was.
                    e.printStackTrace();
                }

            }
        }).start();
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as itself.
        // The RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

}
