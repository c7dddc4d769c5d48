/*
 * Acts as the app-factory component that ties a set of event receivers together with page routing,
 * badge queries and login state. The constructor builds the fixed receivers into receiverList,
 * onInit may add one more and starts badge handling, and afterInit registers every receiver's
 * events plus this class's own five event names, so the list must be complete before afterInit
 * runs. Incoming events go to the receivers first, in list order, and reach this class's switch
 * only when none of them answers. Login and logout refresh a static header cache read from shared
 * preferences, and badge calls are forwarded to badgeComponent.
 */
package com.nd.pbl.pblcomponent.base;

import android.content.Context;

import com.nd.android.commons.bus.EventBus;
import com.nd.pbl.pblcomponent.alert.AlertSettingActivity;
import com.nd.pbl.pblcomponent.alert.DailyComponent;
import com.nd.pbl.pblcomponent.base.badge.TabBudgeController;
import com.nd.pbl.pblcomponent.base.component.BadgeComponent;
import com.nd.pbl.pblcomponent.base.component.DuplicateRewardComponent;
import com.nd.pbl.pblcomponent.base.component.EventReceiver;
import com.nd.pbl.pblcomponent.base.component.GuardComponent;
import com.nd.pbl.pblcomponent.base.component.LevelUpComponent;
import com.nd.pbl.pblcomponent.base.component.NicknameComponent;
import com.nd.pbl.pblcomponent.base.component.RewardComponent;
import com.nd.pbl.pblcomponent.base.component.SignComponent;
import com.nd.pbl.pblcomponent.base.component.SignFjtComponent;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.event.LoginEvent;
import com.nd.pbl.pblcomponent.event.LogoutEvent;
import com.nd.pbl.pblcomponent.home.PblMeActivity;
import com.nd.pbl.pblcomponent.home.PblOthersActivity;
import com.nd.pbl.pblcomponent.home.domain.MeHeadCacheInfo;
import com.nd.pbl.pblcomponent.sdk.dao.base.PblEnv;
import com.nd.pbl.pblcomponent.setting.PblQrcodeActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingAvatarActivity;
import com.nd.pbl.pblcomponent.sign.PblSignActivity;
import com.nd.pbl.pblcomponent.task.PblRewardActivity;
import com.nd.pbl.pblcomponent.task.PblTaskActivity;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.util.StarComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LifeComponent extends StarComponent implements IBadget {
    private static final String TAG = "LifeComponent";

    /**
     * Set when a uc_register_success event arrives; the next loginEvent uses it to call
     * UcCmd.register once more, then clears it.
     */
    private boolean needRegister = false;
    /**
     * Receivers in the order receiveEvent asks them; the first one to return a non-null response
     * handles the event, so earlier entries take precedence. It is filled in the constructor and
     * possibly once in onInit, before afterInit iterates it.
     */
    private final List<EventReceiver> receiverList = Collections.synchronizedList(new ArrayList<EventReceiver>());
    /**
     * Added to receiverList first, so it sees every event before the other receivers; it also
     * serves all three IBadget methods and getBudgeController.
     */
    private final BadgeComponent badgeComponent = new BadgeComponent();
    private final SignComponent signComponent;
    private final SignFjtComponent signFjtComponent;
    private final LevelUpComponent levelUpComponent;
    private final GuardComponent guardComponent;
    private final RewardComponent rewardComponent;
    private final NicknameComponent nicknameComponent;
    private final DailyComponent dailyComponent;
    /**
     * Not final because it exists only when the use_task2 property is true at onInit; otherwise it
     * stays null and is never added to receiverList.
     */
    private DuplicateRewardComponent duplicateRewardComponent;

    /**
     * Static header cache shared by all callers of getMeHeadCacheInfo. It is null until a stored
     * JSON value is loaded, is replaced by an empty MeHeadCacheInfo on logout, and is left
     * unchanged when the stored value is missing or fails to parse.
     */
    private static MeHeadCacheInfo sMeHeadCacheInfo;

    /**
     * Looks up the component that AppFactory holds under this package id and casts it, so callers
     * get the factory's instance rather than a new one.
     */
    public static LifeComponent instance() {
        return (LifeComponent) AppFactory.instance().getComponent("com.nd.pbl.pblcomponent");
    }

    /**
     * Creates each fixed receiver and appends it to receiverList in the order that sets its
     * priority in receiveEvent: badge, sign, sign fjt, level up, guard, reward, nickname, daily.
     */
    public LifeComponent(){
        this.receiverList.add(this.badgeComponent);

        this.signComponent = new SignComponent();
        this.receiverList.add(this.signComponent);

        this.signFjtComponent = new SignFjtComponent();
        this.receiverList.add(this.signFjtComponent);

        this.levelUpComponent = new LevelUpComponent();
        this.receiverList.add(this.levelUpComponent);

        this.guardComponent = new GuardComponent();
        this.receiverList.add(this.guardComponent);

        this.rewardComponent = new RewardComponent();
        this.receiverList.add(this.rewardComponent);

        this.nicknameComponent = new NicknameComponent();
        this.receiverList.add(this.nicknameComponent);

        this.dailyComponent = new DailyComponent();
        this.receiverList.add(this.dailyComponent);
    }

    @Override
    public void onInit() {
        super.onInit();

        // The duplicate-reward receiver goes last in receiverList, so it is asked only after all
        // the fixed receivers have returned null.
        if(getPropertyBool("use_task2", false)) {
            this.duplicateRewardComponent = new DuplicateRewardComponent();
            this.receiverList.add(this.duplicateRewardComponent);
        }

        //徽标处理
        this.badgeComponent.onInit();
    }

    @Override
    public void afterInit() {
        super.afterInit();

        // Each receiver registers its own events under this component's id; this runs after
        // onInit, so the optional duplicate-reward receiver is included.
        for (EventReceiver receiver : this.receiverList) {
            receiver.registerEvent(this.getId());
        }

        // Both optional features stay off when their property is absent, since each lookup
        // defaults to false.
        if (getPropertyBool("show_suspend_sign", false)) {//悬浮窗
            signComponent.addFloatView();
        }

        if (getPropertyBool("show_nickname", false)) {
            nicknameComponent.initUserNicknameProxy();
        }

        // Each case in receiveEvent's switch has a matching registration among these five names.
        this.registerEvent("im_event_operate_friend_request_result");
        this.registerEvent("qrcode_processcontent");
        this.registerEvent("event_pblcomponent_get_user_data");
        this.registerEvent("uc_register_success");
        this.registerEvent("event_pblcomponent_otherpage_refresh");
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String name, MapScriptable param) {

        // Receivers get the event before this class's own handling, so a receiver answering one of
        // the five names below would stop the switch from running.
        for (EventReceiver receiver : this.receiverList) {
            MapScriptable response = receiver.receiveEvent(context, name, param);
            if (response != null) {
                return response;
            }
        }

        // String.valueOf turns a null name into "null", so the switch never throws on it and a
        // null name falls to the default branch.
        switch (String.valueOf(name)) {
            case "event_pblcomponent_otherpage_refresh":
                // The two forwarding cases repost the parameters unchanged on the internal
                // EventBus under a name with a "pbl:" prefix.
                EventBus.postEvent("pbl:event_pblcomponent_otherpage_refresh", param);
                break;
            case "im_event_operate_friend_request_result":
                EventBus.postEvent("pbl:im_event_operate_friend_request_result", param);
                break;

            case "qrcode_processcontent": {
                if (param != null && param.get("content") != null) {
                    String content = param.get("content").toString();
                    if (content.startsWith("http://chat.example/s/friend/")) {
                        MapScriptable p = new MapScriptable();
                        p.put("uid", content.substring("http://chat.example/s/friend/".length()));
                        AppFactory.instance().triggerEvent(context, "event_pblcomponent_qrcode_scan", p);
                    }
                }
                break;
            }

            case "event_pblcomponent_get_user_data":
                getUserData(context, param);
                break;
            case "uc_register_success":
                // Registers immediately and also sets needRegister, so the next login registers
                // again.
                UcCmd.register();
                this.needRegister = true;
                break;
            default:
                // Names not listed here go to the base class and its result is returned; the
                // listed names return null after their work.
                return super.receiveEvent(context, name, param);
        }

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the sign and reward receivers are told about destruction here.
        signComponent.onDestroy();
        rewardComponent.onDestroy();
    }

    @Override
    public void goPage(Context context, PageUri page) {
        // Guests are sent to the login page before any page name is looked at.
        if (UCManager.getInstance().isGuest()) {
            AppFactory.instance()
                    .goPage(context, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            return;
        }

        // Builds the H5 flower page from the configured H5 host, taking the uid from the page
        // parameters when present and the current user id otherwise; for uid 42 the URL ends with
        // "/sendflowercenter/?_maf_menu_ids=none&uid=42".
        if (page.getPageName().equals("sendflowercenter")) {
            String useUrl = new StringBuilder().append(PblEnv.getInstance().getH5Host()).append(
                    "/sendflowercenter/?_maf_menu_ids=none&uid=").append(
                    page.getParam() != null && page.getParam().containsKey("uid") ? page.getParam().get("uid") : URLParam.getUserId())
                    .toString();
            AppFactory.instance().goPage(context, useUrl);
            return;
        }

        // H5 pages are opened by their full page URL through URLParam instead of the page lookup
        // in getPage.
        if(isToH5(page.getPageName())){
            URLParam.goPage(context, page.getPageUrl());
            return;
        }

        super.goPage(context, page);//use page mode
    }
    
    /**
     * Returns true for task and reward, and true for sign unless the sign_type property is "fjt"
     * (the default "def" counts as H5). Every other page name gives false.
     */
    private boolean isToH5(String pageName){
        if("task".equals(pageName)
                || "reward".equals(pageName)){
            return true;
        }else if("sign".equals(pageName)){
            String signType = getProperty("sign_type", "def");
            if("fjt".equals(signType))
                return false;
            else
                return true;
        }
        return false;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {

        String pageName = page.getPageName();
        PageWrapper pageWrapper = null;

        // Maps each known page name to its activity class name; unknown names yield null.
        switch (pageName) {
            case "me":
                pageWrapper = new PageWrapper(PblMeActivity.class.getName());
                break;

            case "others":
                pageWrapper = new PageWrapper(PblOthersActivity.class.getName());
                break;

            case "qrcode":
                pageWrapper = new PageWrapper(PblQrcodeActivity.class.getName());
                break;

            case "setting":
                pageWrapper = new PageWrapper(PblSettingActivity.class.getName());
                break;

            case "settingAvatar":
                pageWrapper = new PageWrapper(PblSettingAvatarActivity.class.getName());
                break;

            case "sign":
                pageWrapper = new PageWrapper(PblSignActivity.class.getName());
                break;

            case "task":
                pageWrapper = new PageWrapper(PblTaskActivity.class.getName());
                break;
            case "reward":
                // 积分明细
                pageWrapper = new PageWrapper(PblRewardActivity.class.getName());
                break;

            //设置闹铃
            case "alertSetting":
                pageWrapper = new PageWrapper(AlertSettingActivity.class.getName());
                break;

            default:
                pageWrapper = null;
                break;
        }

        // The parameters are copied into a new HashMap so later changes to the page's map do not
        // reach the wrapper, though the entry values themselves are shared.
        if (pageWrapper != null && page.getParam() != null) {
            //添加副本
            pageWrapper.setParam(new HashMap(page.getParam()));
        }

        return pageWrapper;
    }

    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);

        // The pending registration runs before the level-up and daily-alert handling and before
        // the login event is posted.
        if (this.needRegister) {
            this.needRegister = false;
            UcCmd.register();//登录成功后，强制重新注册一次绑定
        }

        levelUpComponent.onLoginInEvent();
        dailyComponent.checkDefaultSetting(this.getId());

        // The header cache load is handed to StarCommandHelper with no callback, so nothing here
        // observes its result before the login event is posted.
        StarCommandHelper.doCommand(new StarRequest<Void>() {
            @Override
            public Void execute() throws Exception {
                loadMeHeadCacheInfo();
                return null;
            }
        }, null);
        EventBus.postEvent("com.nd.pbl.pblcomponent.EVENT_LOGIN", new LoginEvent());
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);

        // Clearing first means readers get an empty object, not the previous user's data, until
        // the reload below finds a stored value.
        sMeHeadCacheInfo = new MeHeadCacheInfo();//登出后要清除缓存数据
        StarCommandHelper.doCommand(new StarRequest<Void>() {
            @Override
            public Void execute() throws Exception {
                loadMeHeadCacheInfo();
                return null;
            }
        }, null);
        EventBus.postEvent("com.nd.pbl.pblcomponent.EVENT_LOGOUT", new LogoutEvent());
    }

    public TabBudgeController getBudgeController() {
        return this.badgeComponent.getBudgeController();
    }

    private void getUserData(final Context context, final MapScriptable param) {

        // The request parameters are copied into table, which is both sent to
        // SettingCmd.getUserData and used to collect the answer. On success the returned entries
        // are merged over the request entries, so the result wins on the same key, and the
        // combined map is sent as event_pblcomponent_get_user_data_result.
        final MapScriptable table = new MapScriptable();
        if (param != null) {
            table.putAll(param);
        }

        SettingCmd.getUserData(
                new StarCallBack<HashMap>() {
                    @Override
                    public void onSuccess(HashMap result) {
                        if (result != null) {
                            table.putAll(result);
                        }
                        AppFactory.instance().triggerEvent(context, "event_pblcomponent_get_user_data_result", table);
                    }
                }, table);
    }

    public static MeHeadCacheInfo getMeHeadCacheInfo() {
        return sMeHeadCacheInfo;
    }

    private void loadMeHeadCacheInfo() {
        Logger.i(TAG, "begin to load HeadCache");
        SharedPreferencesUtil sp = new SharedPreferencesUtil(AppFactory.instance().getIApfApplication().getApplicationContext());
        // The key includes the current user id, so each user's cached header is stored separately;
        // a value is parsed only if it starts with "{".
        String key = "com.nd.pbl.pblcomponent.HEAD_CACHE_KEY" + URLParam.getUserId();
        String meHeadInfo = sp.getString(key);
        if (meHeadInfo != null && meHeadInfo.startsWith("{")) {
            try {
                sMeHeadCacheInfo = ClientResourceUtils.stringToObj(meHeadInfo, MeHeadCacheInfo.class);
            } catch (ResourceException e) {
                // unreadable cache: the current value stays
            }
        }
        Logger.i(TAG, "load HeadCache over");
    }

    /**
     * All badge queries and listener changes are delegated unchanged to badgeComponent.
     */
    @Override
    public BadgetStatus queryBadget(String pageName) {
        return this.badgeComponent.queryBadget(pageName);
    }

    @Override
    public void registerBadgetChange(String pageName, IBadgetChangeListener listener) {
        this.badgeComponent.registerBadgetChange(pageName, listener);
    }

    @Override
    public void unRegisterBadgetChange(String pageName, IBadgetChangeListener listener) {
        this.badgeComponent.unRegisterBadgetChange(pageName, listener);
    }
}
