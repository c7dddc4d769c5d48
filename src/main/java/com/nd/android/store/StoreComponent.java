/*
 * Reads this component's configuration into public static flags and URLs, wires the store,
 * after-sale, logistics, interaction and backpack SDKs to the configured service hosts, maps named
 * pages to store activities, and reacts to bus events. onInit fills the static fields; afterInit
 * copies the title and category settings into componentDataMap and installs the URL providers;
 * afterInitByAsyn sets up the shared image loader, registers the event handlers and starts
 * PayWaitOverTimeManager. receiveEvent then answers cache-info queries, refreshes wallet data on a
 * language change, and forwards payment results for this component's own payments onto the
 * EventBus.
 */
package com.nd.android.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.aftersalesdk.AfterSaleConfigManager;
import com.nd.android.aftersalesdk.IAfterSaleConfig;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.pagesdk.PageManager;
import com.nd.android.store.paylog.PayManager;
import com.nd.android.store.businiss.PayWaitOverTimeManager;
import com.nd.android.store.businiss.WalletConfigManager;
import com.nd.android.store.view.activity.FoShiGoodsDetailActivity;
import com.nd.android.store.view.activity.FoShiGoodsListActivity;
import com.nd.android.store.view.activity.FoShiOrderListActivity;
import com.nd.android.store.view.activity.NewStoreGoodsDetailActivity;
import com.nd.android.store.view.activity.NewStoreGoodsListActivity;
import com.nd.android.store.view.activity.OrderListActivity;
import com.nd.android.storesdk.ConfigManager;
import com.nd.android.storesdk.ILogisticsConfig;
import com.nd.android.storesdk.IStoreConfig;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ListenerUtils.SocialLoginListenerUtils;
import utils.StackManager;

public class StoreComponent extends ComponentBase {
    public static final String TAG = StoreComponent.class.getName();
    private static final String FOSHI_GOODS_LIST_PAGE = "buddhaGoodsList";
    private static final String FOSHI_GOODS_DETAIL_PAGE = "buddhaGoodsDetail";
    private static final String FOSHI_MY_ORDER_PAGE = "buddhaOrder";
    private static final String GOODS_LIST = "goodsList";
    private static final String GOODS_DETAIL_PAGE = "goodsDetail";
    private static final String ORDER_LIST = "myOrder";
    public static final String STORE_SEARCH_ID = "social_shop";
    public static final String STORE_COMPONENT_ID = "com.nd.social.socialshop";
    private static final String METHOD_PAY_RESULT = "handlePayResult";
    private static final String EVENT_PAY_RESULT = "payment_event_pay_result";

    public static final String STORE_TITLE_NAME = "title";
    public static final String SHOW_DETIAL_CATEGORY = "showDetailedCategory";
    private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
    private static final String EVENT_APP_LANGUAGE_CHANGED = "event_app_language_changed";
    private static final String METHOD_GET_CACHE_INFO = "method_get_cache_info";
    private static final String METHOD_APP_LANGUAGE_CHANGED = "method_app_language_changed";


    private final static String STORE_URL = "socialshop_host_url";

    private static final String AFTER_SALE_URL = "after_sale_host_url";

    private static final String INTERACTION_URL = "cmtIrt_host_url";

    private static final String BACKPACK_URL = "backpack_url";

    private static final String ME_URL = "me_host_url";//个人中心 host url


    /**
     * Filled in afterInit with the title and the detailed-category setting, each only when its
     * configured value is non-empty, so a missing key means the setting was not configured.
     */
    private static final HashMap<String, String> componentDataMap = new HashMap<>();

    /**
     * These start with fixed defaults and are overwritten in onInit; until then they read as
     * false, "" or, for SHOW_PAY_WAY_ALI, true.
     */
    public static boolean USE_GOLD = false;
    public static boolean USE_TOKENMONEY = false;
    public static boolean USE_BALANCEVIEW = false;

    /**
     * 是否显示支付宝支付方式
     */
    public static boolean SHOW_PAY_WAY_ALI = true;
    public static boolean SHOW_PAY_WAY_FZF = false;

    public static boolean isEnableCart = false;
    public static boolean ENABLE_AFTERSALE = false;

    public static String URL_BECOME_VIP = "";
    public static String URL_ON_CLICK_AVATOR = "";
    public static String LOGISTICS_WEBURL = "";

    private static String mFoShiWebShareUrl = "";
    public static boolean sIsShowDetailShareButton = false;
    public static String mStoreWebShareUrl = "";

    public StoreComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the share URL read in onInit, or "" before onInit has run or when the property is
     * absent.
     */
    public static String getFoShiWebShareUrl() {
        return mFoShiWebShareUrl;
    }

    public static boolean isShowDetailShareButton() {
        return sIsShowDetailShareButton;
    }

    public static String getStoreWebShareUrl() {
        return mStoreWebShareUrl;
    }

    @Override
    public void onInit() {
        // The defaults here differ from the field initialisers: with no "useGold" or
        // "useTokenmoney" property these become true, while before onInit they are false.
        USE_GOLD = getComponentConfigBean().getPropertyBool("useGold", true);
        USE_TOKENMONEY = getComponentConfigBean().getPropertyBool("useTokenmoney", true);
        URL_BECOME_VIP = getComponentConfigBean().getProperty("becomeVipUrl", "");
        SHOW_PAY_WAY_ALI = getComponentConfigBean().getPropertyBool("showPayWayAli", true);
        SHOW_PAY_WAY_FZF = getComponentConfigBean().getPropertyBool("showPayWayFzf", false);
        URL_ON_CLICK_AVATOR = getComponentConfigBean().getProperty("onClickAvatar", "");
        ENABLE_AFTERSALE = getComponentConfigBean().getPropertyBool("enableAftersale", false);

        USE_BALANCEVIEW = getComponentConfigBean().getPropertyBool("isShowBalanceView", false);
        mFoShiWebShareUrl = getComponentConfigBean().getProperty("buddhaWebShareUrl", "");
        LOGISTICS_WEBURL = getComponentConfigBean().getProperty("logisticsUrl", "");
        sIsShowDetailShareButton = getComponentConfigBean().getPropertyBool("isShowDetailShareButton", false);
        mStoreWebShareUrl = getComponentConfigBean().getProperty("shopShareWebUrl", "");
        isEnableCart = getComponentConfigBean().getPropertyBool("enableCart", false);
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        // The application context is passed because the image loader is a process-wide singleton
        // and must not be built from a short-lived context.
        initImageLoader(getContext().getApplicationContext());

        //注册获取缓存事件
        AppFactory.instance().registerEvent(getContext(), EVENT_GET_CACHE_INFO,
                getId(), METHOD_GET_CACHE_INFO, true);

        AppFactory.instance().registerEvent(getContext(), EVENT_APP_LANGUAGE_CHANGED,
                getId(), METHOD_APP_LANGUAGE_CHANGED, true);
        //注册支付状态获取事件
        AppFactory.instance().registerEvent(getContext(), EVENT_PAY_RESULT, STORE_COMPONENT_ID,
                METHOD_PAY_RESULT, false);
        //开启超时查询管理者
        PayWaitOverTimeManager.instance().init();
    }

    @Override
    public void afterInit() {
        super.afterInit();
        SocialLoginListenerUtils.getInstance();
        if (!TextUtils.isEmpty(getComponentConfigBean().getProperty(SHOW_DETIAL_CATEGORY, ""))) {
            componentDataMap.put(SHOW_DETIAL_CATEGORY, getComponentConfigBean().getProperty(SHOW_DETIAL_CATEGORY, ""));
        }
        if (!TextUtils.isEmpty(getComponentConfigBean().getProperty(STORE_TITLE_NAME, ""))) {
            componentDataMap.put(STORE_TITLE_NAME, getComponentConfigBean().getProperty(STORE_TITLE_NAME, ""));
        }
        //设置pageManager的个人中心url
        PageManager.getInstance().iniConfig(getContext(), getServerUrl(ME_URL));
        //设置售后地址
        AfterSaleConfigManager.INSTANCE.setConfig(new IAfterSaleConfig() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // Each provider calls getServerUrl on every request, so the host is looked up from the
            // current configuration each time rather than fixed when afterInit runs.
            @Override
            public String getUrl() {
                return getServerUrl(AFTER_SALE_URL);
            }
        });
        //设置商城地址
        ConfigManager.INSTANCE.setStoreConfig(new IStoreConfig() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getStoreUrl() {
                return getServerUrl(STORE_URL);
            }
        });
        //设置物流地址
        ConfigManager.INSTANCE.setLogisticsConfig(new ILogisticsConfig() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLogisticsUrl() {
                // This key is written as a literal rather than a named constant like the other
                // host keys.
                return getServerUrl("logistics_url");
            }
        });
        //设置点评互动参数
        CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(new ICmtIrtConfigInterface() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public long getCurrentUid() {
                // Falls back to 0 when the current user cannot be resolved, so callers get 0
                // instead of an exception while no account is available.
                long uid = 0;
                try {
                    uid = UserAdapterHelper.getCurrentUserUid();
                } catch (Exception e) {
                    //获取不到当前账户信息时返回0
                }
                return uid;
            }

            @Override
            public String getCmtIrtUrl() {
                return getServerUrl(INTERACTION_URL);
            }
        });

        // Unlike the providers above, the backpack host is read once here and may be null if
        // "backpack_url" is not configured.
        BackpackSdkConfig.setEnvironment(getServerUrl(BACKPACK_URL));
    }

    private void initImageLoader(Context context) {
        // The singleton is initialised only once; if it was already initialised elsewhere, that
        // configuration stays and the settings below are ignored.
        if (!ImageLoader.getInstance().isInited()) {
            // Decode threads run at priority NORM_PRIORITY - 2 = 3, the memory cache holds up to 4
            // * 1024 * 1024 = 4194304 bytes with least-recently-used eviction, disk files are
            // named by MD5 hash, and LIFO order loads the newest requests first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    private String getServerUrl(String inKey) {
        String route = null;
        if (!TextUtils.isEmpty(inKey)) {
            IConfigManager componentConfig = AppFactory.instance().getConfigManager();
            if (componentConfig != null) {
                //获取当前组件的配置文件
                IConfigBean componentConfigBean = componentConfig.getServiceBean(getId());
                if (componentConfigBean != null) {
                    route = componentConfigBean.getProperty(inKey, null);
                    if (!TextUtils.isEmpty(route) && !route.endsWith("/")) {
                        route = route + "/";
                    }
                }
            }
        }
        return route;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Dispatches on the page name; a name matching none of the six pages opens nothing.
        if (GOODS_DETAIL_PAGE.equals(pageUri.getPageName())) {
            Intent intent = new Intent(context, NewStoreGoodsDetailActivity.class);
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                // The "goodsId" parameter becomes the commodity id extra; with no parameters the
                // extra is not set at all, and with parameters but no "goodsId" it is set to null.
                intent.putExtra("KEY_COMMODITY_ID", params.get("goodsId"));
            }
            // Pages opened through goPage are marked as non-root with the string "false", while
            // getPage marks the pages it returns as "true".
            intent.putExtra("TAG_IS_ACTIVITY_ROOT_LEVER", String.valueOf(false));
            context.startActivity(intent);
        } else if (GOODS_LIST.equals(pageUri.getPageName())) {
            Intent intent = new Intent(context, NewStoreGoodsListActivity.class);
            intent.putExtra("TAG_IS_ACTIVITY_ROOT_LEVER", String.valueOf(false));
            context.startActivity(intent);
        } else if (ORDER_LIST.equals(pageUri.getPageName())) {
            OrderListActivity.start(context);
        } else if (FOSHI_GOODS_DETAIL_PAGE.equals(pageUri.getPageName())) {
            Map<String, String> params = pageUri.getParam();
            String foShiGoodsId = "";

            // Defaults to "" when there are no parameters or no "goodsId" key, so the detail
            // activity always receives a non-null id.
            if (null != params && params.containsKey("goodsId")) {
                foShiGoodsId = params.get("goodsId");
            }

            // This branch starts the activity from the component's own context rather than the
            // context passed to goPage.
            FoShiGoodsDetailActivity.start(getContext(), foShiGoodsId);
        } else if (FOSHI_GOODS_LIST_PAGE.equals(pageUri.getPageName())) {
            Intent intent = new Intent(context, FoShiGoodsListActivity.class);
            intent.putExtra("TAG_IS_ACTIVITY_ROOT_LEVER", String.valueOf(false));
            context.startActivity(intent);
        } else if (FOSHI_MY_ORDER_PAGE.equals(pageUri.getPageName())) {
            Intent intent = new Intent(context, FoShiOrderListActivity.class);
            context.startActivity(intent);
        }
    }


    @Override
    public void goPageForResult(PageUri uri, ICallBackListener listener) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only the two goods-list pages can be returned as embeddable pages; every other name
        // gives null.
        PageWrapper pw = null;
        if (GOODS_LIST.equals(pageUri.getPageName())) {
            pw = new PageWrapper(NewStoreGoodsListActivity.class.getName());
        } else if (FOSHI_GOODS_LIST_PAGE.equals(pageUri.getPageName())) {
            pw = new PageWrapper(FoShiGoodsListActivity.class.getName());
        }

        if (null != pw) {
            pw.setParam("TAG_IS_ACTIVITY_ROOT_LEVER", String.valueOf(true));
        }

        return pw;
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String action, MapScriptable paramsMap) {
        // Answers with a "cache_info" entry holding a one-element array: an object with "type" 2
        // and "paths" listing the store's own cache directory.
        if (METHOD_GET_CACHE_INFO.equals(action)) {
            MapScriptable<String, Object> cacheInfoMap = new MapScriptable<>();
            String cacheDir = StorageUtils.getIndividualCacheDirectory(getContext(), "store").getAbsolutePath();
            try {
                JSONArray array = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("type", 2);
                JSONArray array1 = new JSONArray();
                array1.put(cacheDir);
                obj.put("paths", array1);
                array.put(obj);
                cacheInfoMap.put("cache_info", array);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cacheInfoMap;
        } else if (METHOD_PAY_RESULT.equals(action)) {
            // A missing source id fails the equality check below, so such payment events are
            // ignored.
            String componentId = (String) paramsMap.get("source_component_id");
            //只处理本组件发起的支付
            if (!getId().equals(componentId)) {
                return null;
            }
            //判断状态码
            String status = (String) paramsMap.get("code");
            // Any code outside the five recognised ones, including a missing code, is re-raised as
            // an unknown-result event with the same parameters instead of being consumed here.
            if (!shouldHandleCode(status)) {
                //支付结果，组件自身不消费，发送其他COntext的支付事件
                AppFactory.instance().triggerEvent(getContext(), "payment_event_pay_result_unknown", paramsMap);
                return null;
            }
            Logger.i(PayManager.TAG, "\u63a5\u6536\u5230\u652f\u4ed8\u7ed3\u679c\u4e8b\u4ef6;\u6e90\u7ec4\u4ef6id\u4e3a:" + paramsMap.get("source_component_id"));
            // Delivers the result to store code subscribed under this key; the branch then falls
            // through and returns null like the others.
            EventBus.postEvent("social_shop_eventbus_key_payresult", paramsMap);
        } else if (METHOD_APP_LANGUAGE_CHANGED.equals(action)) {
            Logger.i(TAG, "\u63a5\u6536\u5230\u8bed\u8a00\u66f4\u6539\u4e8b\u4ef6");
            // A language change triggers a fresh fetch of the wallet configuration.
            WalletConfigManager.getInstance().fetchData();
        }
        return null;
    }


    /**
     * <ul>
     * 支付相关状态处理
     * <li>PAYMENT/PAY_SUCCESS</li>
     * <li>PAYMENT/PAY_FAIL</li>
     * <li>PAYMENT/PAY_CANCEL</li>
     * <li>PAYMENT/PAY_WAITING</li>
     * <li>PAYMENT/PAY_NOT_SUPPORT</li>
     * </ul>
     */
    private boolean shouldHandleCode(String status) {
        // Matching is exact and case-sensitive; a null status matches none of the five codes and
        // returns false.
        return "PAYMENT/PAY_SUCCESS".equals(status) ||
                "PAYMENT/PAY_FAIL".equals(status) ||
                "PAYMENT/PAY_CANCEL".equals(status) ||
                "PAYMENT/PAY_WAITING".equals(status) ||
                "PAYMENT/PAY_NOT_SUPPORT".equals(status);

    }

    @Override
    public void loginInEvent(MapScriptable param) {
        super.loginInEvent(param);
        // Notifies store login listeners under the key "store_login_logout_broadcast" after the
        // base handling.
        SocialLoginListenerUtils.getInstance().notifyLoginSuccess("store_login_logout_broadcast");
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        // The logout broadcast goes out before the store activities are closed, and a failure
        // while closing them is only logged, so logout handling does not throw from here.
        AppFactory.instance().getApplicationContext().sendBroadcast(new Intent("com.nd.android.store.LOGOUT"));
        try {
            StackManager.closeActivities();
        } catch (Exception e) {
            Logger.e(StoreComponent.class, e.getMessage());
        }
    }
}
