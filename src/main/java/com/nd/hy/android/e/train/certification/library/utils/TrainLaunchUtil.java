package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.e.train.certification.library.TrainCertificationAppHelper;
import com.nd.hy.android.e.train.certification.library.utils.timer.ETrainCertificationServerTimeUtils;
import com.nd.hy.android.e.train.certification.library.view.fragment.ShowChooseCourseHelper;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatform;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatformHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.raizlabs.android.dbflow.config.ETrainCertificationGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class TrainLaunchUtil {

    public static final String KEY_LAZY_INIT_E_TRAIN = "e_train_certification";
    private static String mComponentUrlBase = "";
    /** 主工程是否初始化标志位 */
    private static boolean sIsMutualFrameInit;
    /** 组件是否初始化的标志位 */
    private static boolean sHasInit;


    /**
     * The method is synchronized on the class, so concurrent or repeated calls run the setup only
     * once. sHasInit is set last, so if any step throws, the next call retries the whole sequence.
     */
    public synchronized static void onInit(Context context, ComponentBase componentBase) {
        if (!sHasInit) {
            initPlatform(context, componentBase);
            TrainCertificationAppHelper.getInstance().create(context);
            initDBFlow(context);
            sHasInit = true;
        }
    }

    /**
     * 记录主工程是否初始化完成的标志, 并注册系统事件监听
     *
     * @param context 上下文
     * @param componentBase 组件对象
     * @param isMutualFrameInit 主工程是否初始化完成
     */
    public static void afterInit(Context context, ComponentBase componentBase, boolean isMutualFrameInit) {
        ElearningConfigs.init(componentBase);
        sIsMutualFrameInit = isMutualFrameInit;
        Log.e("ABC", "培训认证组件 afterInit() 注册系统事件监听");

        // Each registration names the framework event and the same event name to deliver back to
        // this component's id. These are the names that receiveEvent compares against.
        AppFactory.instance().registerEvent(context, "before_action_event",
                componentBase.getId(), "before_action_event", true);

        AppFactory.instance().registerEvent(context, "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_SUCCESS",
                componentBase.getId(), "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_SUCCESS", true);
        AppFactory.instance().registerEvent(context, "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_ERROR",
                componentBase.getId(), "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_ERROR", true);
        AppFactory.instance().registerEvent(context, "uc_on_login_success",
                componentBase.getId(), "uc_on_login_success", true);
        AppFactory.instance().registerEvent(context, "uc_on_logout",
                componentBase.getId(), "uc_on_logout", true);

        AppFactory.instance().registerEvent(context, "EVENT_SWITCH_TAB_TO_CTF",
                componentBase.getId(), "EVENT_SWITCH_TAB_TO_CTF", true);
        AppFactory.instance().registerEvent(context, "EVENT_SWITCH_TAB_TO_CATALOG",
                componentBase.getId(), "EVENT_SWITCH_TAB_TO_CATALOG", true);


    }

    /**
     * 判断主工程是否已经初始化完
     */
    public static boolean isMutualFrameInit() {
        return sIsMutualFrameInit;
    }

    /**
     * The global FlowManager config is set up first, and then this component's generated database
     * holder is registered as a module on top of it.
     */
    private static void initDBFlow(Context context) {
        FlowManager.init(new FlowConfig.Builder(context)
                .build());
        FlowManager.initModule(ETrainCertificationGeneratedDatabaseHolder.class);
    }

    /**
     * 初始化 搜索 和 评价 配置
     */
    private static void initPlatform(Context context, ComponentBase componentBase) {
        //初始化 配置相关
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        // The one environment value feeds both the search-tag platform and the evaluation config,
        // so both use the same environment.
        ProtocolConstant.ENV_TYPE envType = configManager.getEnvironment();
        IConfigBean configBean = componentBase.getComponentConfigBean();
        String componentId = configBean.getConfigId();
        mComponentUrlBase = "cmp://" + componentId + "/";

        EleSearchTagPlatform platform = new EleSearchTagPlatform.Builder()
                .setEnvironment(envType)
                .build();
        // The helper's onInit and afterInit are called back to back, in that order.
        EleSearchTagPlatformHelper.onInit(context, platform);
        EleSearchTagPlatformHelper.afterInit();

        EleEvaluationConfig.getInstance().init(envType);
    }

    public static String getComponentUrlBase() {
        return mComponentUrlBase;
    }

    /**
     * 获取培训认证组件的 URL
     */
    public static String getTrainComponentUrl(String trainId) {
        return TrainLaunchUtil.getComponentUrlBase() + "etraincert?egoPageName=ELTrainMainViewController&trainId=" + trainId;
    }

    /**
     * Event names are matched case-insensitively and relayed to EventBus. Login success and
     * enrollment changes post the sticky REFRESH_TRAIN_LIST event, while the coin-success and
     * tab-switch events post plain events.
     */
    public static void receiveEvent(Context context, String event, MapScriptable data) {

        // 登录成功事件, 重新加一次
        if ("uc_on_login_success".equalsIgnoreCase(event)) {
            EventBus.postEventSticky("REFRESH_TRAIN_LIST");
        }
        // 登出事件
        else if ("uc_on_logout".equalsIgnoreCase(event)) {
            if (data != null && TextUtils.equals(data.get("success").toString(), "true")) {
            }
        }
        // before_action事件
        else if ("before_action_event".equalsIgnoreCase(event)) {
            String source = (String) data.get("before_action_source");
            String trainId = (String) data.get("before_action_id");
            // Only actions whose source is "trainSource" and that arrive with a FragmentActivity
            // context reach the course-chooser check; other sources and non-activity contexts are
            // ignored.
            if ("trainSource".equals(source) && context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                ShowChooseCourseHelper.onBeforeOpenResourse(activity, trainId);
            }
        }
        //代金券使用成功
        else if ("ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_SUCCESS".equalsIgnoreCase(event)) {
            String objectType = (String) data.get("ele.coin.certificate.KEY_USE_COIN_CERTIFICATE_OBJECT_TYPE");
            // A coin certificate success is relayed only when the object type is "train", so
            // certificates used on other object types trigger nothing here.
            if ("train".equals(objectType)) {
                EventBus.postEvent("COIN_UNLOCK_SECCESS");
            }

        } else if ("ELENROLL_STATE_CHANGE".equalsIgnoreCase(event)) {
            EventBus.postEventSticky("REFRESH_TRAIN_LIST");

        }
        //代金券使用失败
        else if ("ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_ERROR".equalsIgnoreCase(event)) {

        }
        //培训详情页和证书页的联动
        else if ("EVENT_SWITCH_TAB_TO_CTF".equalsIgnoreCase(event)) {
            MapScriptable<Object, Object> mapScriptable = new MapScriptable<>();
            // Both tab-switch events post the same EVENT_TRAIN_SWITCH_TAB event with a localized
            // tab title under "tabTitle"; only the title string differs.
            mapScriptable.put("tabTitle", context.getString(R.string.ele_etc_trin_intro_table_certificate));
            EventBus.postEvent("EVENT_TRAIN_SWITCH_TAB", mapScriptable);
        } else if ("EVENT_SWITCH_TAB_TO_CATALOG".equalsIgnoreCase(event)) {
            MapScriptable<Object, Object> mapScriptable = new MapScriptable<>();
            mapScriptable.put("tabTitle", context.getString(R.string.ele_etc_trin_intro_table_title_course_catalog));
            EventBus.postEvent("EVENT_TRAIN_SWITCH_TAB", mapScriptable);

        }
    }

    /**
     * Releases the helper, then the search-tag platform, then the server-time utilities. sHasInit
     * is not cleared, so a later onInit call in the same process does nothing.
     */
    public static void destroy() {
        TrainCertificationAppHelper.getInstance().destroy();
        EleSearchTagPlatformHelper.onDestroy();
        ETrainCertificationServerTimeUtils.destroy();
    }
}
