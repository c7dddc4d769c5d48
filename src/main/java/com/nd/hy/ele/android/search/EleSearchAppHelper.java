/*
 * Sets up the search module once per process and keeps a few values for the rest of the module to
 * read. onInit runs only while isInit is false, and its steps run in a fixed order. It builds the
 * dependency graph around a data module that wraps a UcClient, then initialises DBFlow with this
 * module's generated database holder, then picks a URL platform from the host environment, then
 * configures ElearningConfigs, and finally hands the component id to AppFactoryConfWrapper. The
 * helper is a lazily created singleton, and receiveEvent routes two event keys coming from the
 * host framework.
 */
package com.nd.hy.ele.android.search;

import android.content.Context;
import android.util.Log;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.data.model.UcOrganizationItem;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.ele.android.search.request.config.EleSearchUrlPlatform;
import com.nd.hy.ele.android.search.request.depend.DaggerProEleSearchComponent;
import com.nd.hy.ele.android.search.request.depend.EleSearchDataModule;
import com.nd.hy.ele.android.search.request.depend.EleSearchManagerComponent;
import com.nd.hy.ele.android.search.util.AppFactoryConfWrapper;
import com.nd.sdp.android.uc.client.UcClient;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.raizlabs.android.dbflow.config.EleSearchModuleGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.velsavan.android.brite.dbflow.DbflowBrite;

public class EleSearchAppHelper extends HermesAppHelper {

    public static final String LOG = "EleSearchAppHelper";
    /**
     * Created on first getInstance call; the bare constructor is public too, so onInit on a
     * separately built object still sets up the shared singleton via getInstance().create.
     */
    private static EleSearchAppHelper instance = null;
    /**
     * Guards onInit; cleared by setInit(false) so setup can be run again.
     */
    private boolean isInit = false;

    /**
     * These two fields are only read and written through the accessors below; onInit never touches
     * them.
     */
    private String evChannelName;
    private String searchType;

    public EleSearchAppHelper() {
    }

    public static EleSearchAppHelper getInstance(){
        // The outer check skips locking once the helper exists; the inner check stops two threads
        // that both saw null from each creating a helper.
        if (instance == null) {
            synchronized (EleSearchAppHelper.class) {
                if (instance == null){
                    instance = new EleSearchAppHelper();
                }
            }
        }
        return instance;
    }

    public static void register(ComponentBase componentBase) {
        //注册AppFactory
        AppFactoryConfWrapper.setComponentId(componentBase.getId());
    }

    /**
     * 组件启动初始化逻辑
     */
    public void onInit(Context context, ComponentBase componentBase) {
        // When isInit is already true the whole block is skipped, so DBFlow, the component graph
        // and the platform are not set up a second time.
        if (!isInit) {
            EleSearchAppHelper.getInstance().create(context);
            //被依赖
            onComponentInit(context, componentBase.getEnvironment(), componentBase.getId());
            //依赖
            initDependComponnent(context, componentBase.getEnvironment(), componentBase);
            //register it in app factory
            register(componentBase);
        }
        // Set after the branch, so every later call is a no-op until setInit(false) is called, as
        // EleSearchComponent.init does.
        isInit = true;
    }

    @Override
    protected void afterCreate() {

    }

    /**
     * EleSearchComponent.init calls this with false right before onInit so that setup always runs
     * on its first pass.
     */
    public void setInit(boolean init) {
        isInit = init;
    }

    @Override
    protected void onDestroy() {

    }

    public static void receiveEvent(Context context, String emitKey, MapScriptable obj) {
        // Only these two keys are acted on; any other key falls through both tests and does
        // nothing.
        if ("event_e_vr_learning_project".equals(emitKey)) {
            UcOrganizationItem config = (UcOrganizationItem) obj.get("e_vr_learning_project");
        } else if ("show_continue_study_remind_dialog".equals(emitKey)) {
            // 显示继续学习提醒
            showContinueStudyRemindDialog(context);

        }
    }

    private static void showContinueStudyRemindDialog(Context context) {
    }

    public static void componentDestory() {
    }

    /**
     * 依赖组件初始化
     */
    private static void initDependComponnent(Context context, ProtocolConstant.ENV_TYPE envType, ComponentBase componentBase) {
        //配置
        ElearningConfigs.init(envType);
    }

    /**
     * searchServerId receives the component id passed through onComponentInit.
     */
    private static void initPlat(ProtocolConstant.ENV_TYPE envType, String searchServerId) {

        Log.i(LOG, "EleSearchAppHelper-->initPlat()...");

        // Several environments share a platform: INTEGRATION and PRESSUER_TEST both use TEST,
        // while UNKNOWN, FORMAL, FORMAL_B and any value not listed use RELEASE, and PARTY_HOME
        // uses DYEJIA.
        switch (envType) {
            case DEV:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.DEV);
                break;
            case TEST:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.TEST);
                break;
            case INTEGRATION:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.TEST);
                break;
            case PRESSUER_TEST:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.TEST);
                break;
            case UNKNOWN:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.RELEASE);
                break;
            case FORMAL:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.RELEASE);
                break;
            case FORMAL_B:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.RELEASE);
                break;
            case PRE_FORMAL:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.PRE_FORMAL);
                break;
            case AWS:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.AWS);
                break;
            case PARTY_HOME:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.DYEJIA);
                break;
            default:
                EleSearchDataModule.setPLATFORM(EleSearchUrlPlatform.RELEASE);
                break;
        }
    }

    /** 被依赖组件初始化 */
    public static void onComponentInit(Context context, ProtocolConstant.ENV_TYPE envType, String searchServerId) {
        //提供服务组件初始化,创建根组件并初始化
        EleSearchManagerComponent.Instance.init(
                DaggerProEleSearchComponent.builder()
                .eleSearchDataModule(new EleSearchDataModule(context, new UcClient("ele-search"))).build()
        );
        //初始化 dbflow
        initDbFlow(context);
        // 网络模块平台配置
        initPlat(envType, searchServerId);
    }

    /**
     * 初始化 dbflow
     */
    private static void initDbFlow(Context context) {
        // The base FlowManager configuration must exist before initModule can attach this module's
        // generated database holder, so these two calls keep this order.
        FlowManager.init(new FlowConfig.Builder(context).build());
        FlowManager.initModule(EleSearchModuleGeneratedDatabaseHolder.class);
        DbflowBrite dbflowBrite = new DbflowBrite();
    }

    public String getEvChannelName() {
        return evChannelName;
    }

    public void setEvChannelName(String evChannelName) {
        this.evChannelName = evChannelName;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
