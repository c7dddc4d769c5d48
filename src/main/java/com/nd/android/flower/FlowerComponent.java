/*
 * Acts as the flower-gifting component that the app framework calls into: it reads its
 * configuration at startup, opens flower pages by page name, and answers cross-component events.
 * onInit fills static settings from the component's config bean, and the static getters expose
 * them to the rest of the app. afterInit then sets the backpack server address, subscribes seven
 * events to the lazy handler name that receiveEvent dispatches on, and registers a data provider
 * that hands the IM agent an entry for one-key flower rebate. loginEvent caches the VIP level
 * provider that doFlowerRebate later reads; logout clears counts and closes screens. Most event
 * handlers return null and report results later through events, broadcasts or callbacks.
 */
package com.nd.android.flower;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.backpacksystem.sdk.helper.SendFlowerDbHelper;
import com.nd.android.flower.activity.FlowerRebateActivity;
import com.nd.android.flower.activity.FlowerTaskActivity;
import com.nd.android.flower.activity.FlowerThankDataActivity;
import com.nd.android.flower.activity.SendFlowerManagerActivity;
import com.nd.android.flower.sendutil.FlowerSendNavigator;
import com.nd.android.flower.sendutil.RewardDialogManager;
import com.nd.android.flower.sendutil.SendResultHandler;
import com.nd.android.flower.sendutil.NetworkUtils2;
import com.nd.android.flower.sendutil.ToastUtils2;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.service.FlowerSendReporter;
import com.nd.android.flower.widget.FlowerCircleWidget;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentService;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.aspect.annotation.RbacCheckAsyn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.StackManager;

/**
 * Pages are chosen by PageUri page name; any name not matched in goPage is ignored, and getPage
 * only builds wrappers for the home, rebate and task pages.
 */
public class FlowerComponent extends ComponentBase {

    private static final String SEND_FLOWER_TASK_PAGE = "sendFlowerTask";
    private static final String THANK_FLOWER_PAGE = "thank";
    private static final String FLOWER_REBATE_PAGE = "flowerRebate";
    private static final String FLOWER_SEND_RETURN = "quickSendFlower";

    private static final String SERVER_URL_KEY = "backpack_url";
    private static final String FLOWER_AGENT_KEY = "send_flower_im_agent"; //im智能体uri

    private static final String FLOWER_LEVEL_DETAIL = "cmp://com.nd.pbl.pblcomponent/sendflowercenter"; //默认更新详情页面

    /**
     * Quick-select amounts from config, keyed by the digit-only amount string with the flower
     * image resource as value; the LinkedHashMap keeps config order for whoever iterates it.
     */
    private static Map<String, String> sFlowerTypeRes = new LinkedHashMap<>();
    /**
     * Stays null until onInit runs with a non-null config bean; it then falls back to
     * FLOWER_LEVEL_DETAIL when the property is absent.
     */
    private static String sUpdateDetailPage; //更新详情页面
    /**
     * Defaults to true when the config bean lacks "showOrg", but keeps the Java default false if
     * onInit never sees a bean.
     */
    private static boolean sShowTaskDepartment;

    private static final String TAG = "FlowerComponent";
    private static final String FLOWER_HOME_PAGE = "flowerManager";
    private static final String SEND_FLOWER_PAGE = "sendFlower";

    //vip等级顶层依赖的模块
    private static final String VIP_COMPONENT_ID = "com.nd.pbl.vip-component";
    private static final String VIP_PROVIDER = VIP_COMPONENT_ID + ":vip-provider";
    private static final String VIP_SYNC_PROVIDER = VIP_COMPONENT_ID + ":vip-sync-provider";
    /**
     * Fetched on each login; until the first login it is null, so doFlowerRebate treats the user's
     * VIP level as 0.
     */
    private IKvDataProvider mVipIKvDataProvider; // 顶层模块vip等级数据缓存

    private static final String FLOWER_LAZY_HANDLE_NAME = "flowerHandler";
    private static final String FLOWER_RECEIVE_AMOUNT_EVENT = "f_get_flower_receive_amout";
    private static final String FLOWER_CIRCLE_VIEW_EVENT = "f_get_flower_circle_view";
    private static final String REFRESH_FLOWER_RECEIVE_AMOUNT_EVENT = "f_refresh_flower_receive_count";
    private static final String SEND_FLOWER_STATUS_EVENT = "f_get_send_flower_status";
    private static final String ON_CLICK_AVATAR = "sendFlower_onClickAvatar";

    private static final String SEND_FLOWER_TASK_COMPLETE_EVENT = "com.nd.social.flower_event_sendflower_task_complete";
    private static final String REBATE_SEND_FLOWER_STATUS_EVENT = "com.nd.social.pack.send_flower";

    private static final String IM_ON_AGENT_MESSAGES_CLEAR_EVENT = "im_on_agent_messages_clear";  // im清空消息，清空个人返还未发送完的数据
    //个人主页朋友圈参数
    private static final String WEIBO_HOME_UID_PARA = "uid";
    private static final String IM_AGENT_URI_KEY = "agentUri";
    /**
     * Filled in onInit from the service config; getString and cleanRebateFlower act only when this
     * is non-empty and equals their key, so an empty or null value turns both off.
     */
    private String mImAgent = "";

    //@formatter:off
    @Override
    public void afterInitByAsyn() {
        // The image loader and the content service are set up after asynchronous init, using the
        // framework's UI handler and the application context rather than an activity.
        super.afterInitByAsyn();
        //加载头像相关
        ImageLoaderHelper.initImageLoader(getContext());
        ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), SdkManager.sharedManager().getApp()
                .getApplicationContext());
    }

    /**
     * Rebuilds the quick-select map from the "quickSelectFlowerCount" group. For example, an item
     * with count "99" and flowerImage "rose" adds "99" to "rose", while a count of "9a" or an
     * empty image is skipped. A repeated count replaces the earlier image but keeps the first
     * position in the map. The map is only cleared when the bean exists, so with no bean the
     * earlier entries remain.
     */
    @Override
    public void onInit() {
        IConfigBean bean = getComponentConfigBean();
        String groupName = "quickSelectFlowerCount";
        String typeKey = "flowerImage";
        String countKey = "count";
        if (bean != null) {
            sFlowerTypeRes.clear();
            int count = bean.getGroupItemCount(groupName);
            for(int i = 0; i < count; i++) {
                String res = bean.getProperty(groupName, i, typeKey);
                String amount = bean.getProperty(groupName, i, countKey);
                if (!TextUtils.isEmpty(res)
                        && !TextUtils.isEmpty(amount)
                        && TextUtils.isDigitsOnly(amount)) {
                    sFlowerTypeRes.put(amount, res);
                }
            }

            // Read inside the bean check, so both settings stay unchanged when there is no config
            // bean.
            sShowTaskDepartment = bean.getPropertyBool("showOrg", true);
            sUpdateDetailPage = bean.getProperty("sendflowercenter", FLOWER_LEVEL_DETAIL);
        }

        //获取im固定的智能体uri
        mImAgent = getImAgent(FLOWER_AGENT_KEY);
    }
    //@formatter:on

    @Override
    protected MapScriptable receiveEvent(SmcContext smcContext, String functionName, MapScriptable param) {
        // Answers only calls made under the "flowerHandler" function name, then picks the handler
        // by the framework event name. Any other function or event name gives a null result, as do
        // the handlers that report asynchronously.
        MapScriptable result = null;
        if (!TextUtils.isEmpty(functionName) && FLOWER_LAZY_HANDLE_NAME.equals(functionName)) {
            String eventName = smcContext.getEventName();
            if (FLOWER_RECEIVE_AMOUNT_EVENT.equals(eventName)) {
                result = getFlowerReceiveAmout(smcContext.getContext(), param);
            } else if (FLOWER_CIRCLE_VIEW_EVENT.equals(eventName)) {
                result = getFlowerCircleView(smcContext.getContext(), param);
            } else if (REFRESH_FLOWER_RECEIVE_AMOUNT_EVENT.equals(eventName)) {
                result = refreshFlowerReceiveCount(smcContext.getContext(), param);
            } else if (SEND_FLOWER_STATUS_EVENT.equals(eventName)) {
                result = getSendFlowerStatus(smcContext.getContext(), param);
            } else if (SEND_FLOWER_TASK_COMPLETE_EVENT.equals(eventName)) {
                result = showCompleteHint(smcContext.getContext(), param);
            } else if (REBATE_SEND_FLOWER_STATUS_EVENT.equals(eventName)) {
                //个人送花返还更新本地数据
                result = getRebateFlower(param);
            } else if (IM_ON_AGENT_MESSAGES_CLEAR_EVENT.equals(eventName)) {
                //im清空消息，清空个人返还未发送完的数据
                result = cleanRebateFlower(param);
            }
        }
        return result;
    }

    /**
     * The order matters: the backpack environment is set before events are subscribed, so a
     * handler that reaches the backpack SDK already has a server address.
     */
    @Override
    public void afterInit() {
        super.afterInit();

        setBackpackEnvironment();
        // receiveEvent answers its events only under the lazy handler's name; nothing else registers them
        for (String event : new String[]{FLOWER_RECEIVE_AMOUNT_EVENT, FLOWER_CIRCLE_VIEW_EVENT, REFRESH_FLOWER_RECEIVE_AMOUNT_EVENT,
                SEND_FLOWER_STATUS_EVENT, SEND_FLOWER_TASK_COMPLETE_EVENT, REBATE_SEND_FLOWER_STATUS_EVENT, IM_ON_AGENT_MESSAGES_CLEAR_EVENT}) {
            AppFactory.instance().registerEvent(getContext(), event, getId(), FLOWER_LAZY_HANDLE_NAME, true);
        }
        // Registered here and removed in onDestroy; only its onStopped step does any work.
        AppFactory.instance().registerLifeCycleObserver(mActivityLifeCycle, false);

        //注册一键送花入口的数据提供者
        AppFactory.instance().getDataCenter().addKvDataProvider(new KvDataProviderBase() {

            // The provider answers only queries for the IM agent-chat function, under its own
            // name, so the IM side can list a one-key flower entry.
            @Override
            public List<String> getProviderFilter() {
                List<String> filters = new ArrayList<>();
                filters.add("com.nd.social.im.GetAgentChatFunction");
                return filters;
            }

            @Override
            public String getProviderName() {
                return "com.nd.social.im.GetAgentChatFunction.OneKeyFlower";
            }

            //@formatter:off
            public void upDate(String arg0, String arg1) {

            }

            public void upDate(Map<String, String> arg0) {

            }

            public Float getFloat(String arg0) throws NumberFormatException {
                return null;
            }

            // Reads mImAgent at call time, so it uses whatever onInit stored. The answer is a JSON
            // object with this component id, an icon name, the rebate page URL and a localized
            // title. Every other key, and every numeric getter, returns null.
            public String getString(String key) {
                if (!TextUtils.isEmpty(mImAgent) && mImAgent.equals(key)) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("cmpId", getId());
                        obj.put("icon", "flower_rebate_top_icon_selector");
                        obj.put("url", "cmp://com.nd.social.flower/flowerRebate");
                        obj.put("title", getContext().getString(R.string.flower_rebate_flower));
                    } catch (JSONException e) {
                        Logger.e(FlowerComponent.class, e.getMessage());
                    }
                    return obj.toString();
                }
                return null;
            }

            public Integer getInt(String arg0) throws NumberFormatException {
                return null;
            }

            public Long getLong(String arg0) throws NumberFormatException {
                return null;
            }
            //@formatter:on
        });
    }


    /**
     * Returns the live static map, not a copy, so callers see the changes each onInit makes.
     */
    public static Map<String, String> getFlowerSendTypes() {
        return sFlowerTypeRes;
    }

    public static String getUpdateDetaiPage() {
        return sUpdateDetailPage;
    }

    public static boolean showTaskDepartment() {
        return sShowTaskDepartment;
    }



    // 设置背包模块的环境信息
    private void setBackpackEnvironment() {

        // The backpack SDK takes its server address from the "backpack_url" service property; when
        // no config manager or bean is present it gets an empty string instead.
        BackpackSdkConfig.setEnvironment(getServerUrl(SERVER_URL_KEY));
    }

    /**
     * Closes any reward dialog tied to an activity as that activity stops, so a dialog never
     * outlives its screen; the other lifecycle steps do nothing.
     */
    private final IActivityLifeCycle mActivityLifeCycle = new IActivityLifeCycle() {

        @Override
        public void onStopped(Context context) {
            //关闭送花弹框
            RewardDialogManager.getInstance().dismissForContext(context);
        }

        @Override
        public void onStarted(Context context) {

        }

        @Override
        public void onResumed(Context context) {

        }

        @Override
        public void onPaused(Context context) {

        }

        @Override
        public void onDestroyed(Context context) {

        }

        @Override
        public void onCreated(Context context) {
        }

        @Override
        public String getName() {

            return FlowerComponent.class.getName();
        }

    };

    @Override
    public void onDestroy() {

        // Removes the same observer instance added in afterInit, then closes the shared
        // send-flower database helper.
        AppFactory.instance().unRegisterLifeCycleObserver(mActivityLifeCycle);

        SendFlowerDbHelper.getInstance().close();
    }

    /**
     * Routes a page name to a screen. The rebate, thank and quick-send pages go through
     * RBAC-annotated helpers, the send page through FlowerSendNavigator, and the home and task
     * pages start activities directly. An unknown name builds an intent but starts nothing.
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        Intent intent = new Intent();

        if (FLOWER_HOME_PAGE.equals(pageUri.getPageName())) {

            intent.setClass(context, SendFlowerManagerActivity.class);
            context.startActivity(intent);

        } else if (FLOWER_REBATE_PAGE.equals(pageUri.getPageName())) {
            doFlowerRebate(intent, context, pageUri);

        } else if (SEND_FLOWER_PAGE.equals(pageUri.getPageName())) {
            doSendFlower(intent, context, pageUri);

        } else if (SEND_FLOWER_TASK_PAGE.equals(pageUri.getPageName())) {

            intent.setClass(context, FlowerTaskActivity.class);
            // The task-page numbers are parsed one at a time inside a single try. With itemtype
            // "2" and itemcount "x", item_type 2 is put, itemcount throws and is logged, and the
            // activity still opens without item_count.
            Map<String, String> param = pageUri.getParam();
            if (param != null) {
                String itemType = param.get("itemtype");
                String itemCount = param.get("itemcount");

                try {
                    if (!TextUtils.isEmpty(itemType)) {
                        intent.putExtra("item_type", Integer.valueOf(itemType));
                    }

                    if (!TextUtils.isEmpty(itemCount)) {
                        intent.putExtra("item_count", Integer.valueOf(itemCount));
                    }
                } catch (NumberFormatException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }

            context.startActivity(intent);

        } else if (THANK_FLOWER_PAGE.equals(pageUri.getPageName())) {
            doThank(intent, context, pageUri);

        } else if (FLOWER_SEND_RETURN.equals(pageUri.getPageName())) {
            doQuickSendFlower(intent, context, pageUri);
        }
    }

    /**
     * The intent and context passed in are not used; the navigator builds its own intent from the
     * page URI.
     */
    private void doSendFlower(Intent intent, Context context, PageUri pageUri) {
        FlowerSendNavigator.startFlowerSend(context, FlowerSendNavigator.buildIntent(context, pageUri));
    }

    /**
     * Decides whether the user may open one-key rebate. Without the VIP component installed the
     * page opens at once. Otherwise the required level comes from "vipLevelRebateFlower", and a
     * missing value (-1) stops with a log entry. For example, with a required level of 3, a cached
     * level of 3 opens the page, while a level of 2 moves on to the network check and the
     * asynchronous check.
     */
    @RbacCheckAsyn(code = "com.nd.social.flower.onekey_send_flower", componentId = "com.nd.social.backpack")
    private void doFlowerRebate(Intent intent, Context context, PageUri pageUri) {

        if (AppFactory.instance().getComponent(VIP_COMPONENT_ID) == null) { //没有顶层模块
            intent.setClass(context, FlowerRebateActivity.class);
            context.startActivity(intent);
            return;
        }

        IConfigBean bean = getComponentConfigBean();
        int levelForSendFlower = bean == null ? -1 : bean.getPropertyInt("vipLevelRebateFlower", -1);
        if (-1 == levelForSendFlower) {
            Logger.e(TAG, "可使用一键送花功能vip等级没有配置");
            return;
        }
        // Starts at 0 so that a missing VIP provider never passes a positive level requirement;
        // the provider may still hand back null, which the next check covers.
        Integer userLevel = 0;
        if (mVipIKvDataProvider != null) {
            userLevel = mVipIKvDataProvider.getInt(String.valueOf(GlobalSetting.getCurrentUserUid()));
            Logger.i(TAG, "从PBL缓存获取的userVipLevel:" + userLevel);
        }

        if (userLevel != null && userLevel >= levelForSendFlower) {
            intent.setClass(context, FlowerRebateActivity.class);
            context.startActivity(intent);
            return;
        }

        // Shows a network error toast and goes no further when offline, since the remaining check
        // needs a request.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            ToastUtils2.showToastById(getContext(), R.string.flower_network_error);
            return;
        }

        // FlowerComponentClosure3 is built with the required level, intent and context and runs on
        // an io thread; FlowerComponentClosure2 receives its output on the main thread with the
        // context and level.
        Observable.create(new FlowerComponentClosure3(this, levelForSendFlower, intent, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowerComponentClosure2(this, context, levelForSendFlower));
    }

    /**
     * Passes uid as a long and itemType as an int to the thank screen; values that fail to parse
     * become 0 through the helpers. The title always comes from the "custoMsgTitle" component
     * property, whether or not params exist.
     */
    @RbacCheckAsyn(code = "com.nd.social.flower.thank", componentId = "com.nd.social.backpack")
    private void doThank(Intent intent, Context context, PageUri pageUri) {
        intent.setClass(context, FlowerThankDataActivity.class);

        Map<String, String> param = pageUri.getParam();
        if (param != null) {
            String uidStr = param.get(WEIBO_HOME_UID_PARA);
            String itemType = param.get("itemtype");

            if (!TextUtils.isEmpty(uidStr)) {
                intent.putExtra("uid", parseLong(uidStr));
            }

            if (!TextUtils.isEmpty(itemType)) {
                intent.putExtra("itemType", parseInt(itemType));
            }
        }

        intent.putExtra("title", getProperty("custoMsgTitle"));
        context.startActivity(intent);
    }

    /**
     * Fires a direct send with no screen in between. The reward dialog's activity is set before
     * the uid check, so it changes even when the call stops for a missing uid. Without itemtype
     * the type is 0 and without flowercount the amount is 1, while a non-numeric value becomes 0
     * through parseInt. With no params at all nothing happens.
     */
    @RbacCheckAsyn(code = "com.nd.social.flower.quick_send_flower", componentId = "com.nd.social.backpack")
    private void doQuickSendFlower(Intent intent, Context context, PageUri pageUri) {
        Map<String, String> param = pageUri.getParam();
        if (param != null) {
            RewardDialogManager.getInstance().setActivity(StyleUtils.contextThemeWrapperToActivity(context));
            String suid = param.get("uid");
            if (TextUtils.isEmpty(suid)) {
                Logger.i(TAG, "uid is empty");
                return;
            }

            int itemType = 0;
            String stype = param.get("itemtype");
            if (!TextUtils.isEmpty(stype)) {
                itemType = parseInt(stype);
            }
            long uid = parseLong(suid);
            int amount = 1;
            String samount = param.get("flowercount");
            if (!TextUtils.isEmpty(samount)) {
                amount = parseInt(samount);
            }
            getFlowerReturnSend(context, itemType, uid, amount);
        }
    }

    /**
     * Unlike goPage, the task-page numbers are kept here as raw strings in the wrapper, with no
     * parsing, so the receiving activity must convert them.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;
        if (FLOWER_HOME_PAGE.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(SendFlowerManagerActivity.class.getName());
        } else if (FLOWER_REBATE_PAGE.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(FlowerRebateActivity.class.getName(),pageUri);
        } else if (SEND_FLOWER_TASK_PAGE.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(FlowerTaskActivity.class.getName());

            Map<String, String> param = pageUri.getParam();
            if (param != null) {
                String itemType = param.get("itemtype");
                String itemCount = param.get("itemcount");

                if (!TextUtils.isEmpty(itemType)) {
                    pageWrapper.setParam("item_type", itemType);
                }
                if (!TextUtils.isEmpty(itemCount)) {
                    pageWrapper.setParam("item_count", itemCount);
                }
            }
        }
        return pageWrapper;
    }

    // 调用该接口，可应用其它模块的接口进行 startActivityForResult
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

        // Only the send page supports a result; the navigator starts it from the listener's
        // activity with the listener's request code, and every other page name is ignored.
        if (SEND_FLOWER_PAGE.equals(pageUri.getPageName())) {
            if (null != iCallBackListener) {
                FlowerSendNavigator.startFlowerSendForResult(iCallBackListener.getActivityContext(), pageUri,
                        iCallBackListener.getRequestCode());
            } else {
                Logger.d(TAG, "pagename is " + SEND_FLOWER_PAGE + ", iCallBackListener is null");
            }

        }
    }

    /*************************************** 登录/登出回调事件 ***************************************/
    @Override
    public void loginEvent(MapScriptable param) {
        // Config is refreshed only if FlowerService judges it stale; the VIP provider is looked up
        // again on each login so that doFlowerRebate reads the current user's cache.
        super.loginEvent(param);
        FlowerService.refreshConfigIfStale(getContext());
        this.mVipIKvDataProvider = AppFactory.instance().getDataCenter().getKvProvider(VIP_PROVIDER);

    }

    /**
     * Clears per-user state so the next user starts fresh: the remaining-flower count goes to 0,
     * tracked activities close, the send reporter stops and config counts reset.
     */
    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        //剩余花数清零
        GlobalSetting.flowerLeft = 0;
        //关闭所有界面
        StackManager.closeActivities();
        FlowerSendReporter.getInstance().stop();
        FlowerService.resetConfigCounts(getContext());
    }

    /**************************************** Lazy loading ***************************************/

    // 获取收到的花数，并通过事件返回
    public MapScriptable getFlowerReceiveAmout(Context context, MapScriptable param) {
        // The count is delivered only by the event named FLOWER_RECEIVE_AMOUNT_EVENT plus
        // "_return", carrying "amount"; the method itself always returns null. A missing or
        // non-numeric uid throws inside the try and is logged, so no event is fired; a missing
        // itemtype means type 0.
        try {
            Object ouid = param.get("uid");
            long uid = Long.valueOf(String.valueOf(ouid));
            Object oItemType = param.get("itemtype");
            int itemType = 0;
            if (null != oItemType) {
                itemType = Integer.valueOf(String.valueOf(oItemType));
            }
            FlowerService.queryFlowerAmount(context, itemType, uid, new FlowerService.FlowerCountCallback() {

                @Override
                public void onResult(int totalAmount, DaoException e) {
                    // On a query error no amount is reported, as with a bad uid.
                    if (e != null) {
                        Logger.e(TAG, e.getMessage());
                        return;
                    }
                    MapScriptable fanhuan = new MapScriptable();
                    fanhuan.put("amount", totalAmount);
                    AppFactory.instance().triggerEvent(getContext(), FLOWER_RECEIVE_AMOUNT_EVENT + "_return", fanhuan);
                }
            });

        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    // 一键送花
    public MapScriptable getFlowerReturnSend(Context context, int itemType, long uid, final int amount) {
        // Every outcome, including the DaoException, goes to a new SendResultHandler along with
        // the requested amount and uid; exceptions thrown while starting the send are only logged.
        final SendResultHandler manager = new SendResultHandler(context);
        try {
            final long finalUid = uid;
            FlowerService.sendFlower2(context, itemType, uid, amount, new FlowerService.SendFlowerCallback() {

                @Override
                public void onSendResult(FlowerService.SendFlowerResult s, DaoException e) {
                    manager.handleSendResult(s, amount, e, finalUid, true);
                }
            });

        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Lets another component open the user's home page by sending the avatar-click event with the
     * uid under "uid"; failures are only logged.
     */
    public static void goAvatarPage(Context ctx, long uid) {
        try {
            MapScriptable params = new MapScriptable();
            params.put(WEIBO_HOME_UID_PARA, uid);
            AppFactory.instance().triggerEvent(ctx, ON_CLICK_AVATAR, params);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    // 送花界面
    public MapScriptable goSendFlower(Context context, MapScriptable param) {
        // This method has no catch, so a missing or non-numeric uid or count throws to the caller.
        // An absent nickname means an empty string, and an absent count or type means 0.
        Intent it = new Intent();
        long uid = Long.valueOf(String.valueOf(param.get("uid")));
        String nickName = "";
        if (param.containsKey("nickname")) {
            nickName = (String) param.get("nickname");
        }

        int flowerCount = 0;
        if (param.containsKey("flowercount")) {
            flowerCount = Integer.valueOf(String.valueOf(param.get("flowercount")));
        }

        int itemType = 0;
        if (param.containsKey("itemtype")) {
            itemType = Integer.valueOf(String.valueOf(param.get("itemtype")));
        }

        it.putExtra("flower_uid", uid);
        it.putExtra("flower_nick_name", nickName);
        it.putExtra("flower_count", flowerCount);
        it.putExtra("item_type", itemType);

        FlowerSendNavigator.startFlowerSend(context, it);
        return null;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added because the context here may not be an activity, and Android
     * requires that flag when starting an activity from such a context.
     */
    public MapScriptable goSendFlowerTask(Context context, MapScriptable param) {
        Intent it = new Intent(context, FlowerTaskActivity.class);
        if (param != null) {
            Object oItemType = param.get("itemtype");
            Object oItemCount = param.get("itemcount");

            try {
                if (null != oItemType) {
                    it.putExtra("item_type", Integer.valueOf(String.valueOf(oItemType)));
                }

                if (null != oItemCount) {
                    it.putExtra("item_count", Integer.valueOf(String.valueOf(oItemCount)));
                }

            } catch (NumberFormatException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        return null;
    }

    // 增加花数
    public MapScriptable addFlower(Context context, MapScriptable param) {
        // Changes the stored count only when it is already positive; for example, with 5 left and
        // flowercount "3" the count becomes 8, while with 0 left the request is dropped.
        Logger.d(TAG, "增加鲜花");
        if (FlowerService.getFlowerLeft(context) > 0) {
            Object o = param.get("flowercount");
            if (null != o) {
                try {
                    FlowerService.setFlowerLeft(context,
                            FlowerService.getFlowerLeft(context) + Integer.valueOf(String.valueOf(o)));

                } catch (NumberFormatException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        }
        return null;
    }

    // 减少花数
    public MapScriptable reduceFlower(Context context, MapScriptable param) {
        // Uses the same positivity gate as addFlower; with 5 left and flowercount "2" the stored
        // count becomes 3.
        Logger.d(TAG, "减少鲜花");
        if (FlowerService.getFlowerLeft(context) > 0) {
            Object o = param.get("flowercount");
            if (null != o) {
                try {
                    FlowerService.setFlowerLeft(context,
                            FlowerService.getFlowerLeft(context) - Integer.valueOf(String.valueOf(o)));
                } catch (NumberFormatException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        }
        return null;
    }

    // 打开背包模块界面
    public MapScriptable goFlowerManager(Context context, MapScriptable param) {
        // Starts the manager activity with a plain intent; any exception from startActivity is
        // logged and swallowed.
        try {
            Intent it = new Intent();
            it.setClass(context, SendFlowerManagerActivity.class);
            context.startActivity(it);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    // 调修饰圈的view
    public MapScriptable getFlowerCircleView(Context context, MapScriptable param) {
        // Always returns a map, but it holds "widget" only when the uid parses and the widget
        // initializes. For example, showRecFlower "false" hides the number, and any value other
        // than a case-insensitive "true" also counts as false. The received-flower message and the
        // birthday flag default to false.
        MapScriptable out = new MapScriptable();
        try {
            FlowerCircleWidget fcv = new FlowerCircleWidget(context);
            Object vuid = param.get("uid");
            boolean showNum = true;
            long uid = Long.valueOf(String.valueOf(vuid));

            boolean reqFlowerMsg = false;
            boolean isBirthDay = false;
            Object vshowRecFlower = param.get("showRecFlower");
            if (vshowRecFlower != null) {
                showNum = Boolean.parseBoolean(vshowRecFlower.toString());
            }
            Object vshowRecFlowerMsg = param.get("showReqFlowerMsg");
            if (vshowRecFlowerMsg != null) {
                reqFlowerMsg = Boolean.parseBoolean(vshowRecFlowerMsg.toString());
            }

            Object vIsBirthDay = param.get("isBirthday");
            if (vIsBirthDay != null) {
                isBirthDay = Boolean.parseBoolean(vIsBirthDay.toString());
            }

            String customerTheme = "";
            if (param.containsKey("customerTheme")) {
                Object vtheme = param.get("customerTheme");
                if (vtheme != null) {
                    customerTheme = vtheme.toString();
                }
            }
            fcv.initData(uid, showNum, reqFlowerMsg, isBirthDay, customerTheme);
            out.put("widget", fcv);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return out;
    }

    // 收到花后刷新数量
    public MapScriptable refreshFlowerReceiveCount(Context context, MapScriptable param) {
        // A widget passed in is refreshed directly. Without one, a RefreshCountAction broadcast
        // carries the uid and an optional count so that live widgets can update. A bad uid is
        // logged and nothing is sent.
        MapScriptable out = null;
        try {
            Logger.d(TAG, "收到鲜花");
            if (null != param) {
                Object vwidget = param.get("widget");
                if (null != vwidget && vwidget instanceof FlowerCircleWidget) {
                    ((FlowerCircleWidget) vwidget).refreshView();
                } else {
                    Intent it = new Intent("com.nd.android.flower.widget.RefreshCountAction");
                    it.putExtra("uid", Long.valueOf(String.valueOf(param.get("uid"))));
                    Object ocount = param.get("flowercount");
                    if (null != ocount) {
                        it.putExtra("flowercount", Integer.valueOf(String.valueOf(ocount)));
                    }
                    context.sendBroadcast(it);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return out;
    }

    // 获取送花面板的状态
    public MapScriptable getSendFlowerStatus(Context context, MapScriptable param) {
        // When the uid is missing or does not parse, the map comes back without a "status" key
        // rather than with a false value.
        MapScriptable out = new MapScriptable();
        try {
            out.put("status", FlowerService.isSent(Long.parseLong(String.valueOf(param.get("uid")))));
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return out;
    }

    // 完成任务弹出 头顶悬浮框
    public MapScriptable showCompleteHint(Context context, MapScriptable param) {
        // A dialog appears only if the header JSON names "android" as Support-Platform (in any
        // case) and content is present. The text falls back from level_text to text. Missing level
        // fields come from optString as "", which parseInt turns into 0 with a log entry.
        String platformStr = "";
        boolean canHandle = false;
        if (param != null) {
            try {
                Object oheader = param.get("header");
                if (oheader != null) {
                    JSONObject headerObj = new JSONObject((String) oheader);
                    platformStr = headerObj.optString("Support-Platform");
                }

                if (!TextUtils.isEmpty(platformStr) && platformStr.equalsIgnoreCase("android")) {
                    canHandle = true;
                }

                Object objResult = param.get("content");
                if (objResult != null && canHandle) {
                    JSONObject obj = new JSONObject((String) objResult);

                    String cmpurl = obj.optString("cmp_url");
                    String title = obj.optString("title");
                    String content = obj.optString("level_text");
                    if (TextUtils.isEmpty(content)) {
                        content = obj.optString("text");
                    }
                    String levelup = obj.optString("level_up");
                    String curLevel = obj.optString("current_level");
                    String lastLevel = obj.optString("last_level");

                    int ilevelUp = this.parseInt(levelup);
                    int ilastLevel = this.parseInt(lastLevel);
                    int icurLevel = this.parseInt(curLevel);

                    RewardDialogManager.getInstance().showRewardDialog(title, content, cmpurl, ilevelUp, icurLevel,
                            ilastLevel);
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }

        }

        return null;
    }

    /**
     * 送花返还更新本地数据库数据
     */
    public MapScriptable getRebateFlower(MapScriptable param) {
        // Each item in the content's "items" array becomes a SendFlowerData, with 0 or "" for
        // missing fields. Content with no "items" array throws a JSONException that is logged, and
        // nothing is updated.
        Object oResult;
        try {
            oResult = param.get("content");
            if (oResult != null) {
                List<SendFlowerData> sendFlowerDataList = new ArrayList<>();
                JSONObject obj = new JSONObject(oResult.toString());
                JSONArray jsonArray = obj.getJSONArray("items");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SendFlowerData sendFlowerData = new SendFlowerData();
                    sendFlowerData.setFromUid(jsonObject.optString("fuid"));
                    sendFlowerData.setToUid(jsonObject.optString("tuid"));
                    sendFlowerData.setMount(jsonObject.optInt("amount"));
                    sendFlowerData.setStatus(jsonObject.optInt("status"));
                    sendFlowerData.setFailed(jsonObject.optInt("failed"));
                    sendFlowerData.setLastTime(jsonObject.optLong("lasttime"));
                    sendFlowerData.setRebateTotalAmount(jsonObject.optInt("rebate_total_amount"));
                    sendFlowerDataList.add(sendFlowerData);
                }
                // On success the local count drops by the amount actually sent, for example 10
                // left minus successSendFlowerAmount 3 gives 7; errors are ignored.
                FlowerService.updateLocalRebateData(sendFlowerDataList, new FlowerService.SendStatCallback() {
                    @Override
                    public void onSuccess(Map<String, Integer> pMap) {
                        //更新本地存储的送花总数
                        FlowerService.setFlowerLeft(getContext(),
                                FlowerService.getFlowerLeft(getContext()) - pMap.get("successSendFlowerAmount"));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        } catch (JSONException pE) {
            Logger.e(TAG, "getRebateFlower: " + pE.getMessage());
        }
        return null;
    }

    /**
     * im清空智能体消息时，清空未成功发送的花的数据
     */
    public MapScriptable cleanRebateFlower(MapScriptable param) {
        // Acts only when the cleared agent's URI is this component's configured agent, so clearing
        // other agents' chats leaves the rebate data alone.
        if (!param.containsKey(IM_AGENT_URI_KEY)
                || TextUtils.isEmpty(mImAgent)
                || !mImAgent.equals(param.get(IM_AGENT_URI_KEY))) {
            return null;
        }

        // The local records are deleted only after the server-side clear succeeds; if the server
        // call fails, the local data stays as it is.
        FlowerService.cleanGiveBackList2(getContext(), 0, new FlowerService.TextCallback() {
            @Override
            public void onSuccess(String pResult) {
                FlowerService.deleteLocalFlowerData(new FlowerService.ActionCallback() {
                    @Override
                    public void onSuccess(Object pObject) {
                        Logger.e(TAG, "删除本地数据成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "删除本地数据失败:" + e.getMessage());
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "删除送花数据失败: " + e.getMessage());
            }
        });
        return null;
    }

    /**
     * Turns any parse failure, null included, into 0 with a log entry, so callers cannot tell a
     * bad value from a real 0.
     */
    private long parseLong(String str) {
        long res = 0;
        try {
            res = Long.parseLong(str);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return res;
    }

    /**
     * Same rule as parseLong: for example "", "abc" or null all give 0.
     */
    private int parseInt(String str) {
        int res = 0;
        try {
            res = Integer.parseInt(str);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return res;
    }


    /**
     * An empty key or a missing config manager or bean gives "", while a missing property is read
     * with null as its fallback.
     */
    private String getServerUrl(String pKey) {
        String url = "";
        if (TextUtils.isEmpty(pKey)) {
            return url;
        }

        IConfigManager iConfigManager = AppFactory.instance().getConfigManager();
        if (iConfigManager != null) {
            IConfigBean iConfigBean = iConfigManager.getServiceBean(getId());
            if (iConfigBean != null) {
                url = iConfigBean.getProperty(pKey, null);
                return url;
            }
        }
        return url;
    }

    /**
     * Follows the same lookup as getServerUrl against the service bean, used for the IM agent URI
     * key.
     */
    private String getImAgent(String pAgentKey) {
        String url = "";
        if (TextUtils.isEmpty(pAgentKey)) {
            return url;
        }

        IConfigManager iConfigManager = AppFactory.instance().getConfigManager();
        if (iConfigManager != null) {
            IConfigBean iConfigBean = iConfigManager.getServiceBean(getId());
            if (iConfigBean != null) {
                url = iConfigBean.getProperty(pAgentKey, null);
                return url;
            }
        }
        return url;
    }


    // The around-bodies of the RBAC-checked pages, which their closures run
    static void doFlowerRebate_aroundBody0(FlowerComponent component, Intent intent, Context context, PageUri pageUri,
                                           JoinPoint joinPoint) {
        // Forwards directly to the instance method and ignores the join point.
        component.doFlowerRebate(intent, context, pageUri);
    }

    /**
     * Forwards directly to doThank with the same arguments.
     */
    static void doThank_aroundBody2(FlowerComponent component, Intent intent, Context context, PageUri pageUri,
                                    JoinPoint joinPoint) {
        component.doThank(intent, context, pageUri);
    }

    /**
     * Forwards directly to doQuickSendFlower with the same arguments.
     */
    static void doQuickSendFlower_aroundBody4(FlowerComponent component, Intent intent, Context context, PageUri pageUri,
                                              JoinPoint joinPoint) {
        component.doQuickSendFlower(intent, context, pageUri);
    }
}
