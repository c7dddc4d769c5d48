/*
 * Sets up the my-study module when the host app framework starts it. afterInit calls the inherited
 * create, then builds the dependency graph around a data module, initialises the local database
 * and picks the request platform from the environment. Only after that does it pass the
 * environment to the shared e-learning configs. register stores the component id and subscribes it
 * to two framework events, which receiveEvent later dispatches by name. The continue-study event
 * fetches study info from the store and, on the main thread, opens a reminder screen only when
 * enough stars were received.
 */
package com.nd.hy.android.elearning.mystudy;

import android.content.Context;

import com.nd.hy.android.elearning.mystudy.module.EleContinueStudyInfo;
import com.nd.hy.android.elearning.mystudy.request.config.EleMyStudyUrlPlatform;
import com.nd.hy.android.elearning.mystudy.request.depend.DaggerProEleMyStudyComponent;
import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyDataModule;
import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyManagerComponent;
import com.nd.hy.android.elearning.mystudy.store.ContinueStudyStore;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.view.mystudy.ContinueStudyRemindActivity;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.data.model.UcOrganizationItem;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.UcClient;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.raizlabs.android.dbflow.config.EleMyStudySdkGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class EleMyStudyAppHelper extends HermesAppHelper {
    public static final String LOG = "eleMystudyComponet";

    /**
     * The single instance exists so afterInit can call the inherited create on a helper object;
     * every other entry point here is static.
     */
    private static final EleMyStudyAppHelper INSTANCE = new EleMyStudyAppHelper();

    /**
     * Stores the component id in the config wrapper first, then registers the id for the logout
     * and reminder-dialog events; only the logout registration passes the extra true argument.
     */
    public static void register(ComponentBase component) {

        AppFactoryConfWrapper.setComponentId(component.getId());
        AppFactory.instance().registerEvent(AppContextUtil.getContext(), "uc_on_logout", component.getId(), "uc_on_logout", true);
        AppFactory.instance().registerEvent(AppContextUtil.getContext(), "show_continue_study_remind_dialog", component.getId(), "show_continue_study_remind_dialog");
    }

    public static void onInit(Context context, ProtocolConstant.ENV_TYPE environmentType) {

    }

    /**
     * Runs in a fixed order: create, then the Dagger graph, DBFlow and platform setup, and only
     * after those the shared ElearningConfigs initialisation.
     */
    public static void afterInit(Context context, ProtocolConstant.ENV_TYPE envCurrent, ComponentBase component) {
        INSTANCE.create(context);
        onComponentInit(context, envCurrent, component.getId());
        initDependComponnent(context, envCurrent, component);
    }

    public static void receiveEvent(Context context, String methodName, MapScriptable value) {
        if ("event_e_vr_learning_project".equals(methodName)) {
            final UcOrganizationItem currentProject = (UcOrganizationItem) value.get("e_vr_learning_project");
        } else if ("show_continue_study_remind_dialog".equals(methodName)) {
            EleMyStudyAppHelper.showContinueStudyRemindDialog(context);
        }
    }

    private static void showContinueStudyRemindDialog(final Context context) {
        // Requests continue-study info with argument 0 and moves the callback to the main thread,
        // because starting an Activity from the result belongs there. A failed request reaches the
        // second callback, which does nothing, so no reminder appears.
        ContinueStudyStore.get().requestContinueStudyInfo(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EleContinueStudyInfo>() {
                    @Override
                    public void call(EleContinueStudyInfo continueStudyInfo) {
                        // A null result never opens the screen. With a total of 1 received star
                        // nothing happens; with 2 or more the reminder activity starts.
                        if (continueStudyInfo != null && continueStudyInfo.getTotalReceiveStar() > 1) {
                            ContinueStudyRemindActivity.start(context);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public static void componentDestory() {

    }

    private static void initDependComponnent(Context context, ProtocolConstant.ENV_TYPE envCurrent, ComponentBase component) {
        ElearningConfigs.init(envCurrent);
    }

    /**
     * Maps the framework environment to the URL platform kept statically in EleMyStudyDataModule.
     * Several environments share a platform: PRE, DEMO and DEVELOPMENT all use TEST. PREFORMAL,
     * RELEASE, FORMAL and any unlisted environment use RELEASE, while Pre_AWS maps to PRE_FORMAL.
     */
    private static void initPlat(ProtocolConstant.ENV_TYPE envCurrent) {
        // 选择数据
        switch (envCurrent) {
            // debug
            case DEBUG:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.DEV);
                break;
            // Pre
            case PRE:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.TEST);
                break;
            // Demo
            case DEMO:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.TEST);
                break;
            // Development
            case DEVELOPMENT:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.TEST);
                break;
            // Pre_Formal
            case PREFORMAL:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.RELEASE);
                break;
            // Release
            case RELEASE:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.RELEASE);
                break;
            // Formal
            case FORMAL:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.RELEASE);
                break;
            // Pre_AWS
            case Pre_AWS:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.PRE_FORMAL);
                break;
            // AWS
            case AWS:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.AWS);
                break;
            // DYEJIA
            case DYEJIA:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.DYEJIA);
                break;
            default:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.RELEASE);
                break;
        }
    }

    /**
     * Builds a new Dagger component around a data module that holds the context and a new
     * UcClient, and hands it to the manager component. It then initialises DBFlow and sets the
     * platform; componentId is not read in this overload.
     */
    public static void onComponentInit(Context context, ProtocolConstant.ENV_TYPE envCurrent, String componentId) {
        // Init component
        EleMyStudyManagerComponent.Instance.init(DaggerProEleMyStudyComponent.builder()
                // Pro module。
                .eleMyStudyDataModule(new EleMyStudyDataModule(context, new UcClient()))
                .build());

        // Init dbflow
        initDbFlow(context);
        // Init platform
        initPlat(envCurrent);
    }

    /**
     * Performs the same three steps as the overload above, for callers that have no component id.
     */
    public static void onComponentInit(Context context, ProtocolConstant.ENV_TYPE envCurrent) {
        // Init component
        EleMyStudyManagerComponent.Instance.init(DaggerProEleMyStudyComponent.builder()
                // Pro module。
                .eleMyStudyDataModule(new EleMyStudyDataModule(context, new UcClient()))
                .build());

        // Init dbflow
        initDbFlow(context);
        // Init platform
        initPlat(envCurrent);
    }

    /**
     * Initialises DBFlow with a default config for the context, then registers this module's
     * generated database holder with FlowManager. A DbflowBrite is constructed but not kept.
     */
    private static void initDbFlow(Context context) {
        FlowManager.init(new FlowConfig.Builder(context).build());
        FlowManager.initModule(EleMyStudySdkGeneratedDatabaseHolder.class);

        new DbflowBrite();
    }

    @Override
    protected void afterCreate() {

    }

    @Override
    protected void onDestroy() {

    }
}
