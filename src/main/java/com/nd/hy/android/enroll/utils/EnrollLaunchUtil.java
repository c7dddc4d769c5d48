/*
 * Starts the enrollment component and routes the host platform's events and page requests into it.
 * onInit reads the API, gateway and voucher H5 hosts from configuration, falls back to built-in
 * hosts for the first two, and builds the data component from them; afterInit then registers eight
 * platform events. receiveEvent maps each of those events either to placing an enroll-button
 * fragment in a host activity or to posting an EnrollTargetDate on the internal EventBus. goPage
 * and getPage turn a PageUri into an activity launch or a PageWrapper, and the startEnroll helpers
 * build the intents. Two static flags make onInit and afterInit do their work at most once while
 * the flags stay set.
 */
package com.nd.hy.android.enroll.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.enroll.EnrollRequestInterceptor;
import com.nd.hy.android.enroll.activity.CaptureActivity;
import com.nd.hy.android.enroll.activity.EnrollActivity;
import com.nd.hy.android.enroll.activity.EnrollTestActivity;
import com.nd.hy.android.enroll.activity.EnrollVoucherRouteActivity;
import com.nd.hy.android.enroll.activity.EnrollmentsActivity;
import com.nd.hy.android.enroll.activity.EnrollmentsVoucherActivity;
import com.nd.hy.android.enroll.client.EnrollPlatform;
import com.nd.hy.android.enroll.depend.DaggerEnrollDataComponent;
import com.nd.hy.android.enroll.depend.EnrollDataManagerComponent;
import com.nd.hy.android.enroll.depend.EnrollDataModule;
import com.nd.hy.android.enroll.fragment.EnrollSimpleBtnFragment;
import com.nd.hy.android.enroll.fragment.EnrollWholeBtnFragment;
import com.nd.hy.android.enroll.model.EnrollTargetDate;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.android.uc.client.UcUrlConnectionClient;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class EnrollLaunchUtil {

    private static final String TAG = "EnrollLaunchUtil";

    /**
     * Keys read from the MapScriptable payload of the button and refresh events. Each value must
     * be present with the expected type, because the handlers cast and unbox it directly.
     */
    public static final String KEY_ELENROLL_IS_ENROLL_SUCCESS = "KEY_ELENROLL_IS_ENROLL_SUCCESS";
    public static final String KEY_ELENROLL_ENROLL_FAIL_MESSAGE = "KEY_ELENROLL_ENROLL_FAIL_MESSAGE";
    public static final String KEY_ELENROLL_UNIT_ID = "KEY_ELENROLL_UNIT_ID";
    /**
     * An int that is copied into the button fragments and into EnrollTargetDate, so that later
     * refresh events can be matched to the view that requested them.
     */
    public static final String KEY_ELENROLL_TARGET_HASHCODE = "KEY_ELENROLL_TARGET_HASHCODE";
    /** 调整至逻辑所在的fragment 或activity**/
    public static final String KEY_ELENROLL_CONTAINER = "KEY_ELENROLL_CONTAINER";
    /**
     * The int id of the view inside the container activity; the button fragment replaces whatever
     * currently occupies it.
     */
    public static final String KEY_ELENROLL_CONTAINER_ID = "KEY_ELENROLL_CONTAINER_ID";
    /** 刷新 **/
    public static final String ELENROLL_ENROLL_REFRESH = "ELENROLL_ENROLL_REFRESH";
    /** 刷新 **/
    public static final String ELENROLL_STATE_CHANGE = "ELENROLL_STATE_CHANGE";
    /** 0正式课程、1线下课程 **/
    public static final int TYPE_ENROLL = 0;
    /**
     * Read from the optional "type" payload key or URI parameter. When that key or parameter is
     * missing or unparsable, the code uses TYPE_ENROLL.
     */
    public static final int TYPE_APPOINTMENT = 1;
    // ***********************************报名按钮事件*******************************//
    /** 显示报名按钮(整块) **/
    public static final String ELENROLL_ADD_ENROLL_WHOLE = "ELENROLL_ADD_ENROLL_WHOLE";
    /** 报名按钮(只有按钮) **/
    public static final String ELENROLL_ADD_ENROLL_SIMPLE = "ELENROLL_ADD_ENROLL_SIMPLE";
    /** 报名页面 **/
    public static final String PAGE_NAME_ENROLL = "enroll";
    /**
     * Opens the same EnrollActivity as PAGE_NAME_ENROLL, but with is_just_show set to true.
     */
    public static final String PAGE_NAME_ENROLL_INFO = "enrollinfo";
    // **********************************购买/报名事件******************************//
    /** 支付流程结束 **/
    public static final String PAYCT_ENENT_PAY_RESULT = "payct_event_pay_result";
    public static final String ELENROLL_REQUESTING = "ELENROLL_REQUESTING";
    /** 请求sku成功 **/
    public static final String EL_EVENT_REQUEST_SKU_SUCCESS = "EL_EVENT_REQUEST_SKU_SUCCESS";
    /** 请求sku失败 **/
    public static final String EL_EVENT_REQUEST_SKU_FAILED = "EL_EVENT_REQUEST_SKU_FAILED";
    /** 检查报名状态 **/
    public static final String EL_PAY_EVENT_CHECK_ENROLL_STATUS = "EL_PAY_EVENT_CHECK_ENROLL_STATUS";
    /**
     * Payment events carry their unit id and hash code under these keys rather than under the
     * KEY_ELENROLL_* keys. Their type is always forced to TYPE_ENROLL.
     */
    public static final String EL_PAY_SKU_UNIT_ID = "EL_PAY_SKU_UNIT_ID";
    public static final String EL_PAY_KEY_TARGET_HASHCODE = "EL_PAY_KEY_TARGET_HASHCODE";
    // 报名前调用
    public static final String ELENROLL_BEFORE_PAY_ENROLL_STATUS = "ELENROLL_BEFORE_PAY_ENROLL_STATUS";
    // ***********************************用于发射器*******************************
    public static final String EVENT_NAME_REFRESH_TARGET_VIEW = "EVENT_NAME_REFRESH_TARGET_VIEW";
    /**
     * Names of internal EventBus events. Unlike the constants registered with AppFactory, these
     * are only posted from within this class.
     */
    public static final String EVENT_NAME_PAY_REQUEST_SUCCESS = "EVENT_NAME_PAY_REQUEST_SUCCESS";
    public static final String EVENT_NAME_PAY_REQUEST_FAIL = "EVENT_NAME_PAY_REQUEST_FAIL";
    public static final String EVENT_NAME_CHECK_ENROLL_STATUS = "EVENT_NAME_CHECK_ENROLL_STATUS";
    public static final String EVENT_NAME_REFRESH_VIEW = "EVENT_NAME_REFRESH_VIEW";

    /**
     * Served only through getPage, as a PageWrapper; goPage does not recognise this name and
     * returns false for it.
     */
    public static final String PAGE_NAME_TEST = "enrolltest";
    /** 电子凭证 **/
    public static final String PAGE_NAME_VOUCHER = "voucher";
    /** 课程凭证输入信息 **/
    public static final String PAGE_NAME_VOUCHER_USER_INFO = "voucherUserInfo";
    /** 扫描 **/
    public static final String PAGE_NAME_SCANNING = "scanning";
    // ************************platform************************************//
    public static final String VALUE_ENROLL_COMPONENT_ID = "com.nd.sdp.component.elearn-enroll";
    /** 来源的componentid **/
    public static final String KEY_SOURCE_COMPONENT_ID = "source_component_id";
    /** 本地的默认路径 **/
    private static final String DEFAULT_API_HOST = "http://enroll-api.example";
    /**
     * Used by onInit only when the configured gateway host is reported empty; DEFAULT_API_HOST
     * plays the same role for the API host.
     */
    private static final String DEFAULT_GATEWAY_HOST = "http://enroll-gateway.example";
    /** 本组件名 **/
    public static final String KEY_E_ENROLL_CHANNEL_NAME = "eenroll";
    /** 路由的key值 **/
    public static final String KEY_E_ENROLL_BASE_API = "api";
    public static final String KEY_E_ENROLL_BASE_GATEWAY = "gateway";
    /**
     * Looked up under the KEY_E_ENROLL_CHANNEL_NAME channel in the same way as the api and gateway
     * keys.
     */
    public static final String KEY_E_ENROLL_VOUCHER_H5 = "voucher_h5_host";
    /**
     * Mutable static state, overwritten on the first successful onInit. Unlike the two hosts, it
     * has no default, so it holds whatever the configuration lookup returns.
     */
    public static String sVoucherH5Url = "";
    /**
     * Set only at the end of onInit's body. If any step before that throws, the flag stays false
     * and the next onInit call repeats the whole setup.
     */
    @Restore
    private static boolean isOninit = false;
    /**
     * Guards afterInit, so registerEvent runs once through that path. Calling registerEvent
     * directly bypasses this guard.
     */
    @Restore
    private static boolean isAfterInit = false;

    public EnrollLaunchUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Synchronized on the class together with afterInit, so concurrent callers cannot both pass
     * the isOninit check. The data component is built before ElearningConfigs.init runs.
     */
    public static synchronized void onInit(Context context, ComponentBase componentBase, boolean isFromeChannel) {
        if (!isOninit) {
            String componentId = componentBase.getId();
            String apiHost = EleConfigPropertyUtils.getServerHost(componentId, KEY_E_ENROLL_CHANNEL_NAME, KEY_E_ENROLL_BASE_API);
            String gatewayHost = EleConfigPropertyUtils.getServerHost(componentId, KEY_E_ENROLL_CHANNEL_NAME, KEY_E_ENROLL_BASE_GATEWAY);
            sVoucherH5Url = EleConfigPropertyUtils.getServerHost(componentId, KEY_E_ENROLL_CHANNEL_NAME, KEY_E_ENROLL_VOUCHER_H5);
            // A configured value that EnrollStringUtil.isEmpty reports as empty is replaced by the
            // built-in host, so the data module always receives some host string.
            if (EnrollStringUtil.isEmpty(apiHost)) {
                apiHost = DEFAULT_API_HOST;
            }
            if (EnrollStringUtil.isEmpty(gatewayHost)) {
                gatewayHost = DEFAULT_GATEWAY_HOST;
            }
            initEnvironment(context, apiHost, gatewayHost);
            ElearningConfigs.init(componentBase);
            // In multi-project mode getSyncAppKey is called only for its effect; its return value
            // is discarded.
            if (EleConfigPropertyUtils.getInstatce().IsMutilProjectMode()) { // 多项目模式
                ElearningConfigs.getSyncAppKey();
            }
            isOninit = true;
        }

    }

    private static void initEnvironment(Context context, final String apiHost, final String gatewayHost) {

        // The anonymous platform captures the two final host strings and returns them unchanged on
        // every call. Changing hosts therefore requires building a new data component.
        EnrollPlatform enrollPlatform = new EnrollPlatform() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getAPiUrl() {
                return apiHost;
            }

            @Override
            public String getGatewayUrl() {
                return gatewayHost;
            }
        };

        // Builds the Dagger component from a module that holds the context, the platform, a UC
        // HTTP client and the request interceptor, then installs it in the shared
        // EnrollDataManagerComponent.Instance.
        EnrollDataManagerComponent.Instance.init(DaggerEnrollDataComponent.builder()
                .enrollDataModule(new EnrollDataModule(context, enrollPlatform, new UcUrlConnectionClient(), new EnrollRequestInterceptor())).build());
    }

    public static synchronized void afterInit(Context context, ComponentBase componentBase) {

        if (!isAfterInit) {
            // Each of the eight events is registered with its own constant in both name positions.
            // receiveEvent has a case for every one of them.
            registerEvent(componentBase);
            isAfterInit = true;
        }
    }

    /**
     * 注册事件
     * 
     * @param componentBase
     */
    public static void registerEvent(ComponentBase componentBase) {
        // Uses the component's own context and id for every registration, not a context supplied
        // by the caller.
        Context context = componentBase.getContext();
        String componentId = componentBase.getId();
        AppFactory.instance().registerEvent(context, ELENROLL_ADD_ENROLL_WHOLE, componentId, ELENROLL_ADD_ENROLL_WHOLE, true);
        AppFactory.instance().registerEvent(context, ELENROLL_ADD_ENROLL_SIMPLE, componentId, ELENROLL_ADD_ENROLL_SIMPLE, true);
        AppFactory.instance().registerEvent(context, ELENROLL_ENROLL_REFRESH, componentId, ELENROLL_ENROLL_REFRESH, true);
        AppFactory.instance().registerEvent(context, PAYCT_ENENT_PAY_RESULT, componentId, PAYCT_ENENT_PAY_RESULT, true);
        AppFactory.instance().registerEvent(context, ELENROLL_STATE_CHANGE, componentId, ELENROLL_STATE_CHANGE, true);
        AppFactory.instance().registerEvent(context, EL_EVENT_REQUEST_SKU_SUCCESS, componentId, EL_EVENT_REQUEST_SKU_SUCCESS, true);
        AppFactory.instance().registerEvent(context, EL_EVENT_REQUEST_SKU_FAILED, componentId, EL_EVENT_REQUEST_SKU_FAILED, true);
        AppFactory.instance().registerEvent(context, EL_PAY_EVENT_CHECK_ENROLL_STATUS, componentId, EL_PAY_EVENT_CHECK_ENROLL_STATUS, true);
    }

    /**
     * 处理事件
     * 
     * @param context
     * @param eventName
     * @param mapScriptable
     */
    public static void receiveEvent(Context context, String eventName, MapScriptable mapScriptable) {
        // eventName must be non-null, because a switch on a null String throws
        // NullPointerException. Names that are not registered fall to default and are ignored.
        switch (eventName) {
        case ELENROLL_ADD_ENROLL_WHOLE:
            receiveAddWole(mapScriptable);
            break;
        case ELENROLL_ADD_ENROLL_SIMPLE:
            receiveAddSimple(mapScriptable);
            break;
        case ELENROLL_ENROLL_REFRESH:
            receiveRefresh(mapScriptable);
            break;
        case PAYCT_ENENT_PAY_RESULT:
            receivePayResult(context, mapScriptable);
            break;
        case ELENROLL_STATE_CHANGE:
            // The only case that posts a plain, non-sticky event, and it carries no payload.
            EventBus.postEvent(EVENT_NAME_REFRESH_VIEW);
            break;
        case EL_EVENT_REQUEST_SKU_SUCCESS:
            receivePayRequestSuccess(mapScriptable);
            break;
        case EL_EVENT_REQUEST_SKU_FAILED:
            receivePayRequestFail(mapScriptable);
            break;
        case EL_PAY_EVENT_CHECK_ENROLL_STATUS:
            receiveCheckEnrollStatus(context, mapScriptable);
            break;
        default:
            break;
        }

    }

    private static void receiveAddWole(MapScriptable mapScriptable) {
        // Every value is read and cast before the activity null check. A missing unit id, hash
        // code or container id therefore fails through the cast or unboxing even when no activity
        // was passed.
        String unitId = (String) mapScriptable.get(KEY_ELENROLL_UNIT_ID);
        int targetHashCode = (int) mapScriptable.get(KEY_ELENROLL_TARGET_HASHCODE);
        FragmentActivity activity = (FragmentActivity) mapScriptable.get(KEY_ELENROLL_CONTAINER);
        int containerId = (int) mapScriptable.get(KEY_ELENROLL_CONTAINER_ID);
        int type = TYPE_ENROLL;
        if (mapScriptable.containsKey("type")) {
            type = (int) mapScriptable.get("type");
        }

        if (activity != null) {
            EnrollWholeBtnFragment enrollWholeBtnFragment = new EnrollWholeBtnFragment();
            enrollWholeBtnFragment.setUnitId(unitId);
            enrollWholeBtnFragment.setTargetHashCode(targetHashCode);
            enrollWholeBtnFragment.setType(type);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes any fragment already in the container, so repeated events swap the
            // button instead of stacking copies. commit() requires that the activity has not yet
            // saved its instance state.
            fragmentTransaction.replace(containerId, enrollWholeBtnFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Mirrors receiveAddWole but places the button-only fragment. The payload keys and the type
     * default are the same.
     */
    private static void receiveAddSimple(MapScriptable mapScriptable) {
        String unitId = (String) mapScriptable.get(KEY_ELENROLL_UNIT_ID);
        int targetHashCode = (int) mapScriptable.get(KEY_ELENROLL_TARGET_HASHCODE);
        FragmentActivity activity = (FragmentActivity) mapScriptable.get(KEY_ELENROLL_CONTAINER);
        int containerId = (int) mapScriptable.get(KEY_ELENROLL_CONTAINER_ID);
        int type = TYPE_ENROLL;
        if (mapScriptable.containsKey("type")) {
            type = (int) mapScriptable.get("type");
        }
        // With a null container activity the event is silently dropped.
        if (activity != null) {
            EnrollSimpleBtnFragment simpleBtnFragment = new EnrollSimpleBtnFragment();
            simpleBtnFragment.setUnitId(unitId);
            simpleBtnFragment.setTargetHashCode(targetHashCode);
            simpleBtnFragment.setType(type);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerId, simpleBtnFragment);
            fragmentTransaction.commit();
        }
    }

    private static void receiveRefresh(MapScriptable mapScriptable) {
        String unitId = (String) mapScriptable.get(KEY_ELENROLL_UNIT_ID);
        int targetHashCode = (int) mapScriptable.get(KEY_ELENROLL_TARGET_HASHCODE);
        int type = TYPE_ENROLL;
        if (mapScriptable.containsKey("type")) {
            type = (int) mapScriptable.get("type");
        }
        EnrollTargetDate enrollTargetDate = new EnrollTargetDate(unitId, targetHashCode, type);
        // Posted as a sticky event carrying unit id, hash code and type, for example ("u1", 42,
        // TYPE_APPOINTMENT) when the payload sets type to 1.
        EventBus.postEventSticky(EVENT_NAME_REFRESH_TARGET_VIEW, enrollTargetDate);
    }

    private static void receivePayResult(Context context, MapScriptable mapScriptable) {
        // The containsKey check comes first, so an absent key short-circuits before the cast. Only
        // pay results whose source id equals VALUE_ENROLL_COMPONENT_ID trigger the enroll state
        // change; all others are ignored.
        if (mapScriptable.containsKey(KEY_SOURCE_COMPONENT_ID) && ((String) mapScriptable.get(KEY_SOURCE_COMPONENT_ID)).equals(VALUE_ENROLL_COMPONENT_ID)) {
            TriggerEventUtil.triggerEnrollStateChange(context);
        }
    }

    private static void receivePayRequestSuccess(MapScriptable mapScriptable) {
        // Reads the EL_PAY_* keys, and a missing hash code throws on unboxing. The same applies to
        // receivePayRequestFail and receiveCheckEnrollStatus, which differ only in the event name
        // they post.
        String unitId = (String) mapScriptable.get(EL_PAY_SKU_UNIT_ID);
        int targetHashCode = (int) mapScriptable.get(EL_PAY_KEY_TARGET_HASHCODE);
        EnrollTargetDate enrollTargetDate = new EnrollTargetDate(unitId, targetHashCode, TYPE_ENROLL);
        EventBus.postEventSticky(EVENT_NAME_PAY_REQUEST_SUCCESS, enrollTargetDate);
    }

    private static void receivePayRequestFail(MapScriptable mapScriptable) {
        String unitId = (String) mapScriptable.get(EL_PAY_SKU_UNIT_ID);
        int targetHashCode = (int) mapScriptable.get(EL_PAY_KEY_TARGET_HASHCODE);
        EnrollTargetDate enrollTargetDate = new EnrollTargetDate(unitId, targetHashCode, TYPE_ENROLL);
        EventBus.postEventSticky(EVENT_NAME_PAY_REQUEST_FAIL, enrollTargetDate);
    }

    private static void receiveCheckEnrollStatus(Context context, MapScriptable mapScriptable) {
        String unitId = (String) mapScriptable.get(EL_PAY_SKU_UNIT_ID);
        int targetHashCode = (int) mapScriptable.get(EL_PAY_KEY_TARGET_HASHCODE);
        EnrollTargetDate enrollTargetDate = new EnrollTargetDate(unitId, targetHashCode, TYPE_ENROLL);
        EventBus.postEventSticky(EVENT_NAME_CHECK_ENROLL_STATUS, enrollTargetDate);
    }

    /**
     * open page
     * 
     * @param context
     * @param pageUri
     */
    public static boolean goPage(Context context, PageUri pageUri) {
        // pageName is dereferenced with equals, so it must be non-null. The boolean result tells
        // the caller whether this component handled the page; false means nothing was launched.
        String pageName = pageUri.getPageName();
        boolean isOk = true;
        if (pageName.equals(PAGE_NAME_ENROLL)) {
            goEnrollPage(context, pageUri);
        } else if (pageName.equals(PAGE_NAME_ENROLL_INFO)) {
            goEnrollPage(context, pageUri, true);
        } else if (pageName.equals(PAGE_NAME_VOUCHER_USER_INFO)) {
            goVoucherUserInfo(context, pageUri);
        } else if (pageName.equals(PAGE_NAME_VOUCHER)) {
            goVoucher(context, pageUri);
        } else if (pageName.equals(PAGE_NAME_SCANNING)) {
            goScanning(context, pageUri);
        } else {
            isOk = false;
        }
        return isOk;
    }

    private static void goScanning(Context context, PageUri pageUri) {
        // The unit id is passed on without validation, so a missing parameter reaches
        // CaptureActivity as whatever getParamHaveURLDecoder returns.
        String unitId = pageUri.getParamHaveURLDecoder("unit_id");
        CaptureActivity.launch(context, unitId);
    }

    private static void goVoucher(Context context, PageUri pageUri) {
        String unitId = pageUri.getParamHaveURLDecoder("unit_id");
        long userId;
        try {
            // A user_id such as "abc" makes Long.valueOf throw NumberFormatException. The error is
            // logged and no activity is started.
            userId = Long.valueOf(pageUri.getParamHaveURLDecoder("user_id"));
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
            return;
        }

        EnrollVoucherRouteActivity.launch(context, unitId, userId);
    }

    private static void goVoucherUserInfo(Context context, PageUri pageUri) {
        String unitId = pageUri.getParamHaveURLDecoder("unit_id");
        long userId;
        try {
            // Same parsing rule as goVoucher: an unparsable user_id logs the error and leaves the
            // voucher info page unopened.
            userId = Long.valueOf(pageUri.getParamHaveURLDecoder("user_id"));
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
            return;
        }

        EnrollmentsVoucherActivity.launch(context, unitId, userId);
    }

    public static PageWrapper getPage(Context context, PageUri pageUri, ComponentBase componentBase) {

        String pageName = pageUri.getPageName();
        PageWrapper pageWrapper = null;
        if (pageName.equals(PAGE_NAME_TEST)) {
            // Returns a wrapper naming EnrollTestActivity with an empty Intent. Every other page
            // name yields null.
            pageWrapper = new PageWrapper(EnrollTestActivity.class.getName(), pageUri);
            pageWrapper.setIntent(new Intent());
        }
        return pageWrapper;
    }

    public static void destroy() {

    }

    /**
     * get RxPageDelegate for activity
     * 
     * @param componentHost Activity
     * @param callback
     * @return
     */
    public static RxPageDelegate getLazyActivityDelegate(Object componentHost, ICallback<Bundle> callback) {
        // 生成代理
        return new LazyActivityPageDelegate(componentHost, callback, KEY_E_ENROLL_CHANNEL_NAME);
    }

    /**
     * get RxPageDelegate for fragment
     * 
     * @param componentHost Fragment
     * @param callback
     * @return
     */
    public static RxPageDelegate getLazyFragmentPageDelegate(Object componentHost, ICallback<Bundle> callback) {
        // 生成代理
        return new LazyFragmentPageDelegate(componentHost, callback, KEY_E_ENROLL_CHANNEL_NAME);
    }

    private static void goEnrollPage(Context context, PageUri pageUri) {
        // Plain enroll pages open fully interactive, with isJustShow set to false.
        goEnrollPage(context, pageUri, false);
    }

    /**
     * 页面跳转
     * 
     * @param context
     * @param pageUri
     * @param isJustShow
     */
    private static void goEnrollPage(Context context, PageUri pageUri, boolean isJustShow) {

        String unitId = pageUri.getParamHaveURLDecoder("unit_id");
        int type = TYPE_ENROLL;
        try {
            // Any failure while parsing, for example a missing parameter or "x", is swallowed and
            // leaves type at TYPE_ENROLL. A value of "1" yields TYPE_APPOINTMENT.
            type = Integer.valueOf(pageUri.getParamHaveURLDecoder("type"));
        } catch (Exception e) {

        }
        // Not wrapped in a try: a failure in startActivity propagates to goPage's caller.
        startEnrollActivity(context, unitId, isJustShow, type);
    }

    public static void startEnrollActivity(Context context, String unitId, boolean isJustShow) {
        // Defaults the course type to TYPE_ENROLL for callers that do not pass one.
        startEnrollActivity(context, unitId, isJustShow, TYPE_ENROLL);
    }

    public static void startEnrollActivity(Context context, String unitId, boolean isJustShow, int type) {
        Intent intent = new Intent(context, EnrollActivity.class);
        // No FLAG_ACTIVITY_NEW_TASK is added, so on Android the context should be an Activity;
        // otherwise startActivity throws.
        context.startActivity(getEnrollIntent(intent, unitId, isJustShow, type));
    }

    public static void startEnrollmentActivity(Context context, String unitId) {
        Intent intent = new Intent(context, EnrollmentsActivity.class);
        context.startActivity(getEnrollmentIntent(intent, unitId));
    }

    private static Intent getEnrollIntent(Intent intent, String unitId, boolean isJustShow, int type) {
        Bundle bundle = new Bundle();
        // Uses the same unit_id and type key names as the incoming page URI parameters, and adds
        // is_just_show.
        bundle.putString("unit_id", unitId);
        bundle.putBoolean("is_just_show", isJustShow);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        return intent;
    }

    private static Intent getEnrollmentIntent(Intent intent, String unitId) {
        Bundle bundle = new Bundle();
        // Carries only the unit id; the enrollments activity receives no type or is_just_show
        // extras.
        bundle.putString("unit_id", unitId);
        intent.putExtras(bundle);
        return intent;
    }
}
