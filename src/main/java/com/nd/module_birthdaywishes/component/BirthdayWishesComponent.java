/*
 * Plugs the birthday-wishes feature into the AppFactory component framework: it reads component
 * config at startup, maps page names to activities, and answers framework events by method name.
 * afterInit stores config flags in UserCache2 and BirthdayWishesRbac and registers event-to-method
 * bindings; receiveEvent later dispatches on those method names, and some cases fire result events
 * back through AppFactory. Login starts a background preload that fills UserCache2 from the local
 * database, tracked in mCompositeSubscription so the next login or onDestroy can cancel it; the
 * logout paths clear that cache or close tracked activities. Static helpers let other classes fire
 * click events, query flower status synchronously, and post text, audio or video messages to the
 * IM component as JSON.
 */
package com.nd.module_birthdaywishes.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.social.audiorecorder.bean.AudioInfo;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.cache.UserCache2;
import com.nd.module_birthdaywishes.db.operators.PreloadInfoOperator;
import com.nd.module_birthdaywishes.model.BirthdayWishesBless;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessInfo;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.rbac.BirthdayWishesRbac;
import com.nd.module_birthdaywishes.sdk.api.BirthdayWishesApi;
import com.nd.module_birthdaywishes.sdk.api.BlessService;
import com.nd.module_birthdaywishes.sdk.payment.PaymentHelper;
import com.nd.module_birthdaywishes.sdk.provider.ChatInputMenuProvider;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.sdk.util.FileUtil2;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.module_birthdaywishes.sdk.util.RedEnvelopeHelper;
import com.nd.module_birthdaywishes.sdk.util.avatar.SurpriseImageLoader;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesBlessListActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesEffectBlessActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesPlaySurpriseActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesRedenvelopeActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesRemindActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesSurpriseActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesSurprisesMainActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesUsersActivityV2;
import com.nd.module_birthdaywishes.view.activity.debug.BaseBirthdayWishesDebugActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import utils.StackManager;

public class BirthdayWishesComponent extends ComponentBase {
    /**
     * Public identifier for this component; the code here uses getId() rather than this constant
     * when it reads its own config or checks a payment source.
     */
    public static final String COMPONENT_ID = "com.nd.social.birthdaywishes";
    /**
     * Event raised by the payment side; registerComponentEvents binds it to
     * MEDTHODNAME_ON_PAYMENT_RESULT whether or not lazy init is on.
     */
    public static final String PAYMENT_EVENT_PAY_RESULT = "payment_event_pay_result";
    /**
     * EVENT_* strings are framework event names; each registered one is paired in
     * registerComponentEvents with a MEDTHODNAME_* string, and it is that method name, not the
     * event name, that arrives in receiveEvent's switch.
     */
    private static final String EVENT_REFRESH_FLOWER_RECEIVE_COUNT = "f_refresh_flower_receive_count";
    private static final String EVENT_VIP_GUIDE = "birthdaywishes_vip_guide";
    private static final String EVENT_VIP_GUIDE_RESULT = "birthdaywishes_vip_guide_result";
    /** 祝福按钮点击事件 */
    private static final String EVENT_START_BLESS = "birthdaywishes_start_bless";
    /** 祝福结果事件 */
    private static final String EVENT_START_BLESS_RESULT = "birthdaywishes_start_bless_result";
    /** 鲜花提示事件 */
    private static final String EVENT_SURPRISE_REMIND = "com.nd.social.birthdaywishes_surpriseremind";
    private static final String EVENT_QUERY_BLESSCOUNT = "birthdaywishes_query_blesscount";
    private static final String WALLET_COMPONENT_ID = "com.nd.sdp.component.wallet";
    private static final String BIRTHDAY_PROPERTY_WALLET_EMONEY_NAME = "wallet_emoney_name";
    /**
     * Method names that receiveEvent handles by opening a page directly; registerComponentEvents
     * does not bind them to any event.
     */
    private static final String HANDLE_BIRTHDAYWISHES_USERS = "gotoBirthdayWishesUsersPage";
    private static final String HANDLE_BIRTHDAYWISHES_BLESS_LIST = "gotoBirthdayWishesBlessListPage";
    private static final String MEDTHODNAME_ON_PAYMENT_RESULT = "onPaymentResult";
    /**
     * Same text as EVENT_REFRESH_FLOWER_RECEIVE_COUNT, so for this binding the event name and the
     * method name coincide.
     */
    private static final String MEDTHODNAME_REFRESH_FLOWER_RECEIVE_COUNT = "f_refresh_flower_receive_count";
    // methodname
    private static final String MEDTHODNAME_VIP_GUIDE = "methodname_vip_guide";
    private static final String MEDTHODNAME_START_BLESS = "methodname_start_bless";
    private static final String MEDTHODNAME_SURPRISE_REMIND = "methodname_surpriseremind";
    /**
     * Same text as the public method queryBlessCount, which reads the birthdayUserId key from its
     * argument.
     */
    private static final String MEDTHODNAME_QUERY_BLESSCOUNT = "queryBlessCount";
    // component property
    private static final String PROPERTY_WEBP_ENABLE = "webp_enable";
    /**
     * Config keys read in afterInit with getPropertyBool; the webp, RBAC and red-package keys each
     * default to false when the key is absent.
     */
    private static final String PROPERTY_RBAC_SUPPORT_ENABLE = "rbac_support_enable";
    // 是否可以发红包
    private static final String PROPERTY_REDPACKAGE_SEND_ENABLE = "redpackage_send_enable";
    /** 祝福用户列表 */
    private static final String PAGE_BIRTHDAYWISHES_USERS = "birthdaywishes_users";
    private static final String PAGE_BIRTHDAYWISHES_BLESS_LIST = "birthdaywishes_bless_list";
    private static final String PAGE_BIRTHDAYWISHES_BLESS_MIME = "birthdaywishes_bless_mine";
    /** 祝福中 */
    private static final String PAGE_BIRTHDAYWISHES_MAKE_SURPRISE = "birthdaywishes_make_bless";
    private static final String PAGE_BIRTHDAYWISHES_RECEIVED_BLESS = "birthdaywishes_received_bless";
    /** 祝福特效 */
    private static final String PAGE_BIRTHDAYWISHES_EFFECT_BLESS = "birthdaywishes_effect_bless";
    /**
     * Page name that getPage maps to BaseBirthdayWishesDebugActivity.
     */
    private static final String PAGE_BIRTHDAYWISHES_DEBUG = "birthdaywishes_debug";
    /**
     * Outgoing events fired by the static notify* helpers; this class only fires them and
     * registers no handler for them.
     */
    private static final String EVENT_CLICK_GET_AWARD = "birthdaywishes_click_get_award";
    private static final String EVENT_CLICK_PORTRAIT = "birthdaywishes_click_portrait";
    private static final String EVENT_CLICK_SENDFLOWER = "birthdaywishes_click_sendflower";
    private static final String TAG = "BirthdayWishesComponent";
    /**
     * Holds the preload subscription started on login; it is null until the first loginInEvent and
     * again after unsubscribeSubscriptions, so every use goes through that method's null check.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Boolean.FALSE unboxes to false, so the println never runs; the block only keeps a compiled
     * reference to the Hack class. The same block recurs in the anonymous classes below.
     */
    public BirthdayWishesComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Runs after the component is created: stores the environment in UserCache2, copies three
     * config flags, initializes the image loader and registers events, then logs the elapsed
     * milliseconds as end time minus begin. When the config manager or bean is missing, the three
     * setters are not called and their holders keep whatever values they already had.
     */
    @Override
    public void afterInit() {
        long begin = System.currentTimeMillis();
        Log.i("CompLoad", "生日祝福 组件 afterInit :: START-->" + begin);
        Context context = getContext();
        String componentId = getId();
        ProtocolConstant.ENV_TYPE envType = getEnvironment();
        UserCache2.getInstance().setEnv(envType);
        // The manager and the bean may each be null; both are checked before use.
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        IConfigBean configBean = null;
        if (configManager != null) {
            configBean = configManager.getComponentConfigBean(componentId);
            if (configBean != null) {
                // 初始化webp动画是否打开
                UserCache2.setLoaded(configBean.getPropertyBool(PROPERTY_WEBP_ENABLE, false));
                // 初始化RBAC是否支持
                BirthdayWishesRbac.setEnabled(configBean.getPropertyBool(PROPERTY_RBAC_SUPPORT_ENABLE, false));

                UserCache2.setSynced(configBean.getPropertyBool(PROPERTY_REDPACKAGE_SEND_ENABLE, false));
            }
        }
        // Image loader init and event registration run whether or not any config was found.
        SurpriseImageLoader.init(context);
        registerComponentEvents(context, componentId);
        long cost = System.currentTimeMillis() - begin;
        Log.i("CompLoad", "生日祝福 组件 afterInit :: END :: 耗时-->" + cost);
    }

    /**
     * Maps four page names, compared ignoring case, to activity class names; any other name or a
     * null pageUri yields null, which goPage takes as the cue to try its parameterized pages. For
     * example "BIRTHDAYWISHES_USERS" matches PAGE_BIRTHDAYWISHES_USERS and returns a wrapper for
     * BirthdayWishesUsersActivityV2.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper page = null;
        if (pageUri != null) {
            String pageName = pageUri.getPageName();
            Log.w(TAG, "getPage:" + pageName);
            if (PAGE_BIRTHDAYWISHES_USERS.equalsIgnoreCase(pageName)) {
                page = new PageWrapper(BirthdayWishesUsersActivityV2.class.getName());
            } else if (PAGE_BIRTHDAYWISHES_BLESS_LIST.equalsIgnoreCase(pageName)) {
                page = new PageWrapper(BirthdayWishesBlessListActivity.class.getName());
            } else if (PAGE_BIRTHDAYWISHES_BLESS_MIME.equalsIgnoreCase(pageName)) {
                page = new PageWrapper(BirthdayWishesSurprisesMainActivity.class.getName());
            } else if (PAGE_BIRTHDAYWISHES_DEBUG.equalsIgnoreCase(pageName)) {
                page = new PageWrapper(BaseBirthdayWishesDebugActivity.class.getName());
            }
        }
        return page;
    }

    /**
     * Registers ChatInputMenuProvider as a key-value data provider with the AppFactory data center
     * during init.
     */
    @Override
    public void onInit() {
        // 添加DC事件
        AppFactory.instance().getDataCenter().addKvDataProvider(new ChatInputMenuProvider());
    }

    /**
     * Starts an activity for the requested page. Simple pages come from getPage and launch through
     * an explicit intent; the make-bless, received-bless and effect-bless pages are handled here
     * because they need values from the URI parameters. A name matching none of these does
     * nothing.
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (pageUri == null || context == null) {
            return;
        }
        String pageName = pageUri.getPageName();
        Log.w(TAG, "goPage: " + pageName);

        PageWrapper page = getPage(context, pageUri);
        if (page != null) {
            Intent intent = new Intent();
            // The intent carries no extras, so pages from getPage always open without parameters.
            intent.setClassName(context, page.getClassName());
            context.startActivity(intent);
        } else if (PAGE_BIRTHDAYWISHES_MAKE_SURPRISE.equalsIgnoreCase(pageName)) {
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                String userId = null;
                if (params.containsKey("birthday_user_id")) {
                    userId = params.get("birthday_user_id");
                }
                if (!TextUtils.isEmpty(userId)) {
                    // A missing, unparsable or non-positive year falls back to the current
                    // calendar year: year "abc" throws NumberFormatException and becomes 0, year
                    // "-1" parses to -1; both fail year > 0 and the current year is passed
                    // instead.
                    int year = 0;
                    if (params.containsKey("year")) {
                        try {
                            year = Integer.parseInt(params.get("year"));
                        } catch (NumberFormatException e) {
                            Log.w(TAG, "goPage parseInt:", e);
                            year = 0;
                        }
                    }
                    // The birthday parameter is passed on as the bless message and stays null when
                    // absent.
                    String blessMsg = null;
                    if (params.containsKey("birthday")) {
                        blessMsg = params.get("birthday");
                    }
                    BirthdayWishesSurpriseActivity.start(context, userId, year > 0 ? year : Calendar.getInstance().get
                            (Calendar.YEAR), blessMsg);
                }
            }
        } else if (PAGE_BIRTHDAYWISHES_RECEIVED_BLESS.equalsIgnoreCase(pageName)) {
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                // The type parameter must resolve through getTypeByString; when it is absent or
                // resolves to null nothing is launched. User id and year stay null when their keys
                // are absent.
                BirthdayWishesSurpriseType surpriseType = null;
                Object obj = params.get("type");
                if (obj != null) {
                    surpriseType = BirthdayWishesSurpriseType.getTypeByString(String.valueOf(obj));
                }
                if (surpriseType != null) {
                    String userId = null;
                    obj = params.get("birthday_user_id");
                    if (obj != null) {
                        userId = String.valueOf(obj);
                    }

                    String year = null;
                    obj = params.get("year");
                    if (obj != null) {
                        year = String.valueOf(obj);
                    }

                    // BONUS goes to the red envelope screen with only the year; every other type
                    // plays the surprise with type, year and user id.
                    if (BirthdayWishesSurpriseType.BONUS.equals(surpriseType)) {
                        BirthdayWishesRedenvelopeActivity.start(context, year);
                    } else {
                        BirthdayWishesPlaySurpriseActivity.start(context,
                                surpriseType, year, userId);
                    }
                }
            }
        } else if (PAGE_BIRTHDAYWISHES_EFFECT_BLESS.equalsIgnoreCase(pageName)) {
            // peerUid is optional; without it launch receives a null user id.
            String userId = null;
            if (pageUri.getParam().containsKey("peerUid")) {
                userId = String.valueOf(pageUri.getParam().get("peerUid"));
            }
            BirthdayWishesEffectBlessActivity.launch(context, userId);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {

    }

    /**
     * On login, takes the electronic money name from the wallet component's config and stores it
     * in RedEnvelopeHelper.coinName; an absent bean or an empty value leaves the previous coin
     * name in place.
     */
    @Override
    public void loginEvent(MapScriptable pMap) {
        super.loginEvent(pMap);
        IConfigBean configBean = AppFactory.instance().getConfigManager()
                .getComponentConfigBean(WALLET_COMPONENT_ID);
        if (configBean != null) {
            String eMoneyName = configBean.getProperty(BIRTHDAY_PROPERTY_WALLET_EMONEY_NAME, null);
            if (!TextUtils.isEmpty(eMoneyName)) {
                RedEnvelopeHelper.coinName = eMoneyName;
            }
        }
    }

    /**
     * Closes the activities tracked by StackManager before handing the event to the base class.
     */
    @Override
    public void logOutEvent(MapScriptable pMap) {
        StackManager.closeActivities();
        super.logOutEvent(pMap);
    }

    /**
     * Releases any earlier preload subscription and tracks a fresh one under a new
     * CompositeSubscription, so at most one preload is held at a time. RBAC config is reloaded
     * only when RBAC was enabled in afterInit and the login map carries a uid key.
     */
    @Override
    public void loginInEvent(MapScriptable pMap) {
        super.loginInEvent(pMap);
        Log.i(TAG, "生日祝福 loginInEvent");
        unsubscribeSubscriptions();
        mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(preloadBirthdayWishesUsers(getContext()));
        // 获取RBAC配置，更新本地缓存
        if (BirthdayWishesRbac.isEnabled() && pMap != null && pMap.containsKey("uid")) {
            BirthdayWishesRbac.loadRbacConfig();
        }
    }

    /**
     * Empties UserCache2, dropping the users the login preload stored there.
     */
    @Override
    public void loginOutEvent(MapScriptable pMap) {
        super.loginOutEvent(pMap);
        UserCache2.getInstance().clear();
    }

    /**
     * Tears down in order: cancel the preload, clear the cache it fills, then close tracked
     * activities.
     */
    @Override
    public void onDestroy() {
        unsubscribeSubscriptions();
        UserCache2.getInstance().clear();
        StackManager.closeActivities();
    }

    /**
     * Dispatches on the method name bound in registerComponentEvents or sent directly; nothing is
     * handled when the method is empty or context is null. The users-page case returns null at
     * once, while every other case, handled or not, falls through to the base class result. The
     * payment case takes no action here.
     */
    @Override
    protected MapScriptable receiveEvent(Context context, String method, MapScriptable arg) {
        if (!TextUtils.isEmpty(method) && context != null) {
            Log.w(TAG, "receiveEvent:" + method);
            switch (method) {
                case HANDLE_BIRTHDAYWISHES_USERS:
                    goBirthdayWishesUsersActivity(context);
                    return null;
                case HANDLE_BIRTHDAYWISHES_BLESS_LIST:
                    goBirthdayWishesBlessListActivity(context);
                    break;
                case MEDTHODNAME_ON_PAYMENT_RESULT:// 充值回调事件
                    break;
                // Sends a local broadcast under an action named after BirthdayWishesUserItem;
                // LocalBroadcastManager delivers it only within this process. uid becomes an empty
                // string when the event carries none.
                case MEDTHODNAME_REFRESH_FLOWER_RECEIVE_COUNT:
                    String uid = null;
                    if (arg.containsKey("uid")) {
                        uid = String.valueOf(arg.get("uid"));
                    } else {
                        uid = "";
                    }
                    // 通知刷新
                    Intent intent = new Intent("com.nd.module_birthdaywishes.view.widget" + "" + "" +
                            ".BirthdayWishesUserItem");
                    intent.putExtra("uid", uid);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    break;
                // content is a JSON string holding user_count, birthday and sender_uri. A missing
                // key throws JSONException and leaves later fields unset: if user_count parses but
                // birthday is absent, birthdayStr stays null and no reminder is shown.
                case MEDTHODNAME_SURPRISE_REMIND:
                    String content = null;
                    int userCount = 0;
                    String birthdayStr = null;
                    String uri = null;
                    if (arg.containsKey("content")) {
                        content = (String) arg.get("content");
                        if (!TextUtils.isEmpty(content)) {
                            try {
                                JSONObject msgObj = new JSONObject(content);
                                userCount = msgObj.getInt("user_count");
                                birthdayStr = msgObj.getString("birthday");
                                uri = msgObj.getString("sender_uri");
                            } catch (JSONException e) {
                                Log.e(TAG, "receiveEvent: ", e);
                            }
                        }

                    }
                    // The reminder needs all three values, with a user count above zero.
                    if (!TextUtils.isEmpty(birthdayStr) && userCount > 0 && !TextUtils.isEmpty(uri)) {
                        // 客户端时间和服务器时间是否是当天的生日;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date birthDate = sdf.parse(birthdayStr);
                            Calendar calendar = Calendar.getInstance();
                            // Today's date is rebuilt as a string and parsed with the same
                            // pattern, so both Dates sit at midnight in the default zone and
                            // compare by calendar day. Month and day are not zero-padded, e.g.
                            // month 3 becomes "3", which MM still parses. The year is part of the
                            // comparison, so a birthday string carrying any other year never
                            // matches.
                            Date clientDate = sdf.parse(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar
                                    .MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                            // clientDate 早于、等于、晚于 birthDate ，分别返回负整数、零、正整数。
                            int result = clientDate.compareTo(birthDate);
                            if (result == 0) {// 当天生日
                                BirthdayWishesRemindActivity.start(context, userCount, uri);
                            }
                        } catch (ParseException e) {
                            Log.e(TAG, "receiveEvent: ", e);
                        }

                    }
                    break;
                case MEDTHODNAME_VIP_GUIDE:
                    needShowVipGuide(context);
                    break;
                // A missing birthdayUserId key sends an empty id to startBless.
                case MEDTHODNAME_START_BLESS: {
                    String birthdayUserId = "";
                    if (arg.containsKey("birthdayUserId")) {
                        birthdayUserId = String.valueOf(arg.get("birthdayUserId"));
                    }
                    startBless(birthdayUserId);
                }
                break;
            }
        }
        return super.receiveEvent(context, method, arg);
    }

    /**
     * Instance overload used by receiveEvent; the static overload below passes a restid on to
     * launch instead.
     */
    private void goBirthdayWishesBlessListActivity(Context context) {
        BirthdayWishesBlessListActivity.launch(context);
    }

    public static void goBirthdayWishesBlessListActivity(Context context, int restid) {
        BirthdayWishesBlessListActivity.launch(context, restid);
    }

    /**
     * 进入“祝福用户列表”界面
     */
    private void goBirthdayWishesUsersActivity(Context context) {
        // Opens the users list with an explicit intent, the same activity getPage returns for
        // PAGE_BIRTHDAYWISHES_USERS.
        Intent intent = new Intent(context, BirthdayWishesUsersActivityV2.class);
        context.startActivity(intent);
    }

    /**
     * Fires the get-award click event with an empty argument map.
     */
    public static void notifyClickGetAward(Context context) {
        Log.w(TAG, "notifyClickGetAward:" + EVENT_CLICK_GET_AWARD);
        MapScriptable arg = new MapScriptable();
        AppFactory.instance().triggerEvent(context, EVENT_CLICK_GET_AWARD, arg);
    }

    /**
     * uid must be a decimal long string: Long.parseLong throws NumberFormatException for null or
     * text such as "abc", and then no event is fired. The uid is sent as a Long, not a String.
     */
    public static void notifyClickPortrait(Context context, String uid) {
        Log.w(TAG, "notifyClickPortrait:" + EVENT_CLICK_PORTRAIT);
        MapScriptable arg = new MapScriptable();
        arg.put("uid", Long.parseLong(uid));
        AppFactory.instance().triggerEvent(context, EVENT_CLICK_PORTRAIT, arg);
    }

    /**
     * Sends uid as a Long plus nickname and flower count; as in notifyClickPortrait, a non-numeric
     * uid throws before the event is fired.
     */
    public static void notifyClickSendFlower(Context context, String uid,
                                             String nickname, int flowerCount) {
        Log.w(TAG, "notifyClickPortrait:" + EVENT_CLICK_SENDFLOWER);
        MapScriptable arg = new MapScriptable();
        arg.put("uid", Long.parseLong(uid));
        arg.put("nickname", nickname);
        arg.put("flowercount", flowerCount);
        AppFactory.instance().triggerEvent(context, EVENT_CLICK_SENDFLOWER, arg);
    }


    /**
     * 查询送花状态
     */
    public static boolean notifyGetSendFlowerStatus(Context context, String senderUid) {
        // Asks another component synchronously and reads the answer from the first returned map's
        // status key. Returns false without asking when context is null or senderUid is empty, and
        // false with an error log when the reply has no status.
        boolean sendFlowerStatus = false;
        if (context != null && !TextUtils.isEmpty(senderUid)) {
            MapScriptable mapScriptable = new MapScriptable();
            mapScriptable.put("uid", senderUid);

            String eventName = "f_get_send_flower_status";
            MapScriptable[] results = AppFactory.instance().triggerEventSync(context, eventName, mapScriptable);
            boolean isHasStatus = results[0].containsKey("status");
            if (isHasStatus) {
                sendFlowerStatus = (boolean) results[0].get("status");
            } else {
                Log.e(TAG, "get send flower status error: ");
            }
        }
        return sendFlowerStatus;
    }

    /**
     * 预加载生日祝福用户接口
     *
     * @param context 上下文环境
     */
    private Subscription preloadBirthdayWishesUsers(final Context context) {
        // Runs the database work on a new thread: calls cleanOldBirthdayWishesUsers and then
        // queryBirthdayWishesUsers with the same date, uid and environment, and puts a non-null
        // result in UserCache2 keyed by the date string. The OnSubscribe never calls the
        // subscriber, so the main-thread callbacks receive nothing; the cache write is the only
        // result. An exception thrown in call, such as from Long.parseLong, reaches the empty
        // onError.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<BirthdayWishesUsers>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(final Subscriber<? super BirthdayWishesUsers> subscriber) {
                // The same date string is parsed to a long for the database calls and kept as a
                // string for the cache key.
                String localNowTimeStamp = BirthdayWishesUtils.getTodayDate();
                long nowTimeStamp = Long.parseLong(localNowTimeStamp);
                String uid = ImUtil2.getCurrentUidString();
                // Passing the environment name to both calls keeps the clean and the query on the
                // same environment.
                String currentEnvType = getEnvironment().name();//获取当前使用环境
                PreloadInfoOperator.cleanOldBirthdayWishesUsers(context, nowTimeStamp, uid, currentEnvType);
                BirthdayWishesUsers other = PreloadInfoOperator.queryBirthdayWishesUsers(context, nowTimeStamp, uid, currentEnvType);
                if (other != null) {
                    UserCache2.getInstance().putUser(localNowTimeStamp, other);
                    Log.i("Sam", "preloadBirthdayWishesUsers :: localNowTimeStamp-->" + localNowTimeStamp);
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BirthdayWishesUsers>() {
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
            }

            @Override
            public void onNext(BirthdayWishesUsers birthdayWishesUsers) {

            }
        });
        return subscription;
    }

    /**
     * 查询用户的所有祝福次数
     *
     * @param birthdayUserId 用户ID
     * @return MapScriptable 脚本对象
     */
    private MapScriptable queryUserReceivedBlessCount(String birthdayUserId) {
        // Calls the network API synchronously and, whenever it returns, returns a map with all
        // five keys filled in the finally block. success is true only when getBlessInfo returned
        // without ResourceException, so a null blessInfo gives success true with count 0, empty
        // bless_day and is_blessed 0; on ResourceException success stays false with the same zero
        // defaults.
        MapScriptable user = new MapScriptable();
        boolean success = false;
        int blessCount = 0;
        String blessDay = "";
        int isBlessed = 0;
        try {
            BirthdayWishesBlessInfo blessInfo = BirthdayWishesApi.getBlessInfo(String.valueOf(birthdayUserId));
            success = true;
            if (blessInfo != null) {
                blessCount = (int) blessInfo.getBless_count();
                blessDay = blessInfo.getBless_day();
                isBlessed = blessInfo.getIs_blessed();
            }
        } catch (ResourceException e) {
            Log.e(TAG, "getBirthdayWishesBlessLogs: ", e);
        } finally {
            user.put("success", success);
            user.put("bless_count", blessCount);
            user.put("birthdayUserId", birthdayUserId);
            user.put("bless_day", blessDay);
            user.put("is_blessed", isBlessed);
        }
        return user;
    }

    /**
     * 注册Component事件
     *
     * @param context     上下文环境
     * @param componentId 组件ID
     */
    private void registerComponentEvents(Context context, String componentId) {
        // Lazy init is on when either lazy_init or lazy_init_android is true; then the five
        // feature events are left unregistered and only the payment result binding is made.
        // Without config, lazy init is off and all six bindings are registered.
        boolean isLazyInit = false;
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean configBean = configManager.getComponentConfigBean(componentId);
            if (configBean != null) {
                isLazyInit = configBean.getPropertyBool("lazy_init", false) ||
                        configBean.getPropertyBool("lazy_init_android", false);
            }
        }
        Log.i("CompLoad", "生日祝福 组件 :: 是否开启延迟加载-->" + isLazyInit);
        if (!isLazyInit) {
            // 送花函数刷新事件处理
            AppFactory.instance().registerEvent(context,
                    EVENT_REFRESH_FLOWER_RECEIVE_COUNT,
                    componentId,
                    MEDTHODNAME_REFRESH_FLOWER_RECEIVE_COUNT,
                    true);
            // 小花提醒
            AppFactory.instance().registerEvent(context,
                    EVENT_SURPRISE_REMIND,
                    componentId,
                    MEDTHODNAME_SURPRISE_REMIND,
                    true);
            // VIP引导
            AppFactory.instance().registerEvent(context,
                    EVENT_VIP_GUIDE,
                    componentId,
                    MEDTHODNAME_VIP_GUIDE,
                    false);
            // 祝福
            AppFactory.instance().registerEvent(context,
                    EVENT_START_BLESS,
                    componentId,
                    MEDTHODNAME_START_BLESS,
                    true);

            // 查询用户祝福数
            AppFactory.instance().registerEvent(context,
                    EVENT_QUERY_BLESSCOUNT,
                    componentId,
                    MEDTHODNAME_QUERY_BLESSCOUNT,
                    true);
        }
        // 支付平台发出的支付事件回调消息
        AppFactory.instance().registerEvent(context,
                PAYMENT_EVENT_PAY_RESULT,
                componentId,
                MEDTHODNAME_ON_PAYMENT_RESULT,
                false);
    }


    /**
     * Always replies on the VIP guide result event with result 0.
     */
    private void needShowVipGuide(final Context context) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("result", 0);
        AppFactory.instance().triggerEvent(context, EVENT_VIP_GUIDE_RESULT, mapScriptable);
    }

    /**
     * Forwards a payment result to PaymentHelper only when source_component_id equals this
     * component's id; results without that key or for other components are ignored.
     */
    public void onPaymentResult(Context context, MapScriptable arg) {
        // 支付结果返回
        if (arg.containsKey("source_component_id")) {
            String sourceComponentId = String.valueOf(arg.get("source_component_id"));
            if (getId().equals(sourceComponentId)) {
                PaymentHelper.postPaymentResult(arg);
            }
        }
    }

    /**
     * 查询用户祝福数，由 queryBlessCount 事件按方法名调用
     */
    public MapScriptable queryBlessCount(MapScriptable arg) {
        // A null or empty argument returns an empty map without calling the API, so the caller
        // sees no success key; otherwise a missing birthdayUserId queries with an empty id.
        if (arg == null || arg.isEmpty()) {
            return new MapScriptable();
        }
        String birthdayUserId = "";
        if (arg.containsKey("birthdayUserId")) {
            birthdayUserId = String.valueOf(arg.get("birthdayUserId"));
        }
        return queryUserReceivedBlessCount(birthdayUserId);
    }

    /**
     * 用户祝福
     *
     * @param birthdayUserId 被祝福人的uid
     */
    private void startBless(String birthdayUserId) {
        // Reports the outcome of doBless on the start-bless result event: 0 for a non-null bless,
        // -1 for a null one or any error, and -2 when the error message equals the IMB_HAS_BLESSED
        // string resource. Any thread switching comes from the Observable that BlessService
        // returns, since none is set here.
        BlessService.doBless(getContext(), birthdayUserId).subscribe(new Subscriber<BirthdayWishesBless>() {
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
                int result = -1;
                String message = e.getMessage();
                if (!TextUtils.isEmpty(message) && message.equals(getContext().getString(R.string.IMB_HAS_BLESSED))) {
                    result = -2;
                }
                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("result", result);
                AppFactory.instance().triggerEvent(getContext(), EVENT_START_BLESS_RESULT, mapScriptable);
            }

            @Override
            public void onNext(BirthdayWishesBless bless) {
                MapScriptable mapScriptable = new MapScriptable();
                if (bless != null) {
                    mapScriptable.put("result", 0);
                } else {
                    mapScriptable.put("result", -1);
                }
                AppFactory.instance().triggerEvent(getContext(), EVENT_START_BLESS_RESULT, mapScriptable);
            }
        });
    }

    /**
     * 组件上抛语音消息
     *
     * @param context        上下文
     * @param conversationId 会话ID
     * @param audioInfo      语音信息
     * @return 是否能上抛
     */
    public static boolean triggerEventAudioImMessagePost(Context context, String conversationId, @NonNull AudioInfo
            audioInfo) {
        // Returns false without posting when the IM component is not loaded or the audio has no
        // uri. The message is a one-element JSON array serialized into the message key, with the
        // file name taken from the last path segment of the uri and mime always amr. A
        // JSONException also returns false, so true means the event was fired.
        if (AppFactory.instance().getComponent("com.nd.social.im") == null || audioInfo == null ||
                TextUtils.isEmpty(audioInfo.getUri())) {
            return false;
        }

        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("URI", conversationId);
        mapScriptable.put("type", 1);

        JSONObject messageJsonObject = new JSONObject();
        try {
            messageJsonObject.put("content_type", "AUDIO");

            JSONObject contentJsonObject = new JSONObject();
            // 文件名
            contentJsonObject.put("name", new File(audioInfo.getUri()).getName());
            // 文件后缀名
            contentJsonObject.put("mime", "amr");
            // 播放时长
            contentJsonObject.put("dura", audioInfo.getDuration());
            // 文件大小
            contentJsonObject.put("size", audioInfo.getSize());

            JSONObject filePathJson = new JSONObject();
            // 文件路径
            filePathJson.put("local_path", audioInfo.getUri());
            contentJsonObject.put("audio", filePathJson);
            messageJsonObject.put("content", contentJsonObject);
        } catch (JSONException e) {
            Log.e(TAG, "triggerEventAudioImMessagePost: ", e);
            return false;
        }

        JSONArray messageJsonArray = new JSONArray();
        messageJsonArray.put(messageJsonObject);
        mapScriptable.put("message", messageJsonArray.toString());
        AppFactory.instance().triggerEvent(context, "event_ims_message_post", mapScriptable);
        return true;
    }

    /**
     * 组件上抛文本消息
     *
     * @param context        上下文
     * @param conversationId 会话ID
     * @param message        文本消息内容
     * @return 是否能上抛
     */
    public static boolean triggerEventTextImMessagePost(Context context, String conversationId, String message) {
        // Needs only the IM component; the text itself is not checked, and a JSONException is only
        // logged while the event is still fired and true returned.
        if (AppFactory.instance().getComponent("com.nd.social.im") == null) {
            return false;
        } else {
            // URI carries the conversation id and type is 1 in all three post helpers.
            MapScriptable mapScriptable = new MapScriptable();
            mapScriptable.put("URI", conversationId);
            mapScriptable.put("type", 1);

            JSONObject messageJsonObject = new JSONObject();
            try {
                messageJsonObject.put("content_type", "TEXT");

                JSONObject contentJsonObject = new JSONObject();
                contentJsonObject.put("text", message);
                messageJsonObject.put("content", contentJsonObject);
            } catch (JSONException e) {
                Log.e(TAG, "triggerEventTextImMessagePost: ", e);
            }

            JSONArray messageJsonArray = new JSONArray();
            messageJsonArray.put(messageJsonObject);
            mapScriptable.put("message", messageJsonArray.toString());
            AppFactory.instance().triggerEvent(context, "event_ims_message_post", mapScriptable);
            return true;
        }
    }

    /**
     * 组件上抛视频信息
     *
     * @param context        上下文
     * @param conversationId 会话ID
     * @param info           视频信息
     * @return 是否能上抛
     */
    public static boolean triggerEventVideoImMessagePost(Context context, String conversationId, @NonNull VideoInfo
            info) {
        // Requires the IM component plus non-empty video and thumbnail paths. Each mime comes from
        // the file extension, falling back to mp4 for the video and jpg for the thumbnail when
        // FileUtil2 returns an empty one. A JSONException is logged and the event is still fired
        // with the fields set so far.
        if (AppFactory.instance().getComponent("com.nd.social.im") == null || info == null ||
                TextUtils.isEmpty(info.getVideoFilePath()) || TextUtils.isEmpty(info.getVideoThumbImgPath())) {
            return false;
        }

        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("URI", conversationId);
        mapScriptable.put("type", 1);

        JSONObject messageJsonObject = new JSONObject();
        try {
            messageJsonObject.put("content_type", "VIDEO");

            JSONObject contentJsonObject = new JSONObject();
            //视频对象
            JSONObject videoObject = new JSONObject();
            videoObject.put("local_path", info.getVideoFilePath());
            if (!TextUtils.isEmpty(FileUtil2.getFileExtension(info.getVideoFilePath()))) {
                videoObject.put("mime", FileUtil2.getFileExtension(info.getVideoFilePath()));
            } else {
                videoObject.put("mime", "mp4");
            }
            videoObject.put("width", info.getWidth());
            videoObject.put("height", info.getHeight());
            videoObject.put("size", info.getVideoSize());
            videoObject.put("dura", info.getVideoDuration());
            contentJsonObject.put("video", videoObject);
            //视频缩略图
            JSONObject imgObject = new JSONObject();
            imgObject.put("local_path", info.getVideoThumbImgPath());
            if (!TextUtils.isEmpty(FileUtil2.getFileExtension(info.getVideoThumbImgPath()))) {
                imgObject.put("mime", FileUtil2.getFileExtension(info.getVideoThumbImgPath()));
            } else {
                imgObject.put("mime", "jpg");
            }

            // 获取缩略图宽高
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // 只解码边界以获取图片的宽和高
            bitmapOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth
            // and outHeight, so the thumbnail size is read without decoding its pixels.
            BitmapFactory.decodeFile(info.getVideoThumbImgPath(), bitmapOptions);
            imgObject.put("width", bitmapOptions.outWidth);
            imgObject.put("height", bitmapOptions.outHeight);
            // File.length() gives 0 when the thumbnail file does not exist, and that 0 is sent as
            // the size.
            File thumbImgFile = new File(info.getVideoThumbImgPath());
            imgObject.put("size", thumbImgFile.length());
            contentJsonObject.put("img", imgObject);
            messageJsonObject.put("content", contentJsonObject);
        } catch (JSONException e) {
            Log.e(TAG, "triggerEventVideoImMessagePost: ", e);
        }

        JSONArray messageJsonArray = new JSONArray();
        messageJsonArray.put(messageJsonObject);
        mapScriptable.put("message", messageJsonArray.toString());
        AppFactory.instance().triggerEvent(context, "event_ims_message_post", mapScriptable);
        return true;
    }

    /**
     * 反订阅已订阅事件
     */
    private void unsubscribeSubscriptions() {
        // The null check covers calls before the first login; resetting the field to null makes a
        // repeated call do nothing until loginInEvent creates a new CompositeSubscription.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        mCompositeSubscription = null;
    }
}
