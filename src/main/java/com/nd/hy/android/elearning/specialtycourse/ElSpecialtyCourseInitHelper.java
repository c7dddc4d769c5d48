/*
 * Carries out the specialty-course module's one-time setup and its event wiring. onInit creates
 * the helper instance against the app context, builds the Dagger data component with a fresh
 * UcClient, initializes DBFlow with the module's generated database holder, and chooses the server
 * platform from the component's environment. After that it initializes the shared e-learning and
 * evaluation configs from the same environment. The static methods are driven by
 * ElSpecialtyCourseComponent: onInit from its guarded init on an IO thread, and afterInit and
 * receiveEvent from the component's matching callbacks. afterInit registers for the
 * enrollment-state event, and receiveEvent rebroadcasts that event on the local EventBus.
 */
package com.nd.hy.android.elearning.specialtycourse;

import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.elearning.specialtycourse.request.config.ElSpecialtyCourseUrlPlatform;
import com.nd.hy.android.elearning.specialtycourse.request.depend.DaggerProElSpecialtyCourseComponent;
import com.nd.hy.android.elearning.specialtycourse.request.depend.ElSpecialtyCourseDataModule;
import com.nd.hy.android.elearning.specialtycourse.request.depend.ElSpecialtyCourseManagerComponent;
import com.nd.hy.android.elearning.specialtycourse.utils.AppFactoryConfWrapper;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.UcClient;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.SpecialtyCourseGeneratedDatabaseHolder;
import com.velsavan.android.brite.dbflow.DbflowBrite;

public class ElSpecialtyCourseInitHelper extends HermesAppHelper {

    public static final String LOG = "ElSpecialtyCourseInitHelper";

    public ElSpecialtyCourseInitHelper() {
    }

    /**
     * The single helper instance, whose create is called in onInit.
     */
    private static final ElSpecialtyCourseInitHelper INSTANCE = new ElSpecialtyCourseInitHelper();

    @Override
    protected void onDestroy() {

    }

    @Override
    protected void afterCreate() {

    }

    public static void componentDestory() {

    }

    /**
     * 专业课
     *
     * @param component
     */
    public static void onInit(ComponentBase component) {
        // Runs before the data component is built, and the component's environment is read only
        // after this call.
        INSTANCE.create(AppContextUtils.getContext());
        onComponentInit(component);
        initDependComponnent(component);
    }

    public static void afterInit(ComponentBase component){
        register(component);
    }

    private static void onComponentInit(ComponentBase component) {
        // The built Dagger component is stored in ElSpecialtyCourseManagerComponent.Instance for
        // the rest of the module to use.
        ElSpecialtyCourseManagerComponent.Instance.init(
                DaggerProElSpecialtyCourseComponent.builder()
                        .elSpecialtyCourseDataModule(new ElSpecialtyCourseDataModule(AppContextUtil.getContext(), new UcClient()))
                        .build());
        initDbFlow(AppContextUtil.getContext());
        // Selecting the platform here, inside onInit, means it is set before afterInit registers
        // for events.
        initPlat(component.getEnvironment());
    }

    private static void initDependComponnent(ComponentBase component) {
        ElearningConfigs.init(component.getEnvironment());
        EleEvaluationConfig.getInstance().init(component.getEnvironment());
    }

    /**
     * The component id is stored in AppFactoryConfWrapper before the registration that uses the
     * same id. The event name must match the string checked in receiveEvent.
     */
    public static void register(ComponentBase componentBase) {
        AppFactoryConfWrapper.setComponentId(componentBase.getId());
        AppFactory.instance().registerEvent(AppContextUtil.getContext(),
                "ELENROLL_STATE_CHANGE", componentBase.getId(),
                "ELENROLL_STATE_CHANGE", true);

    }

    /**
     * Names other than this one are ignored, and only the name is posted, not the data payload.
     */
    public static void receiveEvent(Context context, String eventName, MapScriptable data) {
        if ("ELENROLL_STATE_CHANGE".equals(eventName)) {
            EventBus.postEvent("ELENROLL_STATE_CHANGE");
        }
    }

    /**
     * DBFlow is initialized globally with a default config, and then this module's generated
     * database holder is added.
     */
    private static void initDbFlow(Context context) {
        FlowManager.init(new FlowConfig.Builder(context).build());
        FlowManager.initModule(SpecialtyCourseGeneratedDatabaseHolder.class);

        new DbflowBrite();
    }

    /**
     * envType must be non-null for the switch. SIT, UAT and RELEASE select TEST. DEV selects DEV,
     * and FORMAL_2 selects PRE_FORMAL. SIT_AWS selects AWS and SIT_DYEJIA selects DYEJIA.
     * FORMAL_1, FORMAL_3, FORMAL_4 and any unlisted type select RELEASE.
     */
    private static void initPlat(ProtocolConstant.ENV_TYPE envType) {
        switch (envType) {
            case SIT:
                ElSpecialtyCourseDataModule.setPLATFORM(ElSpecialtyCourseUrlPlatform.TEST);
                break;
            case UAT:
                ElSpecialtyCourseDataModule.setPLATFORM(ElSpecialtyCourseUrlPlatform.TEST);
                break;
            case RELEASE:
                ElSpecialtyCourseDataModule.setPLATFORM(ElSpecialtyCourseUrlPlatform.TEST);
                break;
            case DEV:
                ElSpecialtyCourseDataModule.setPLATFORM(ElSpecialtyCourseUrlPlatform.DEV);
                break;
            case FORMAL_3:
                ElSpecialtyCourseDataModule.setPLATFORM(ElSpecialtyCourseUrlPlatform.RELEASE);
                break;
            case FORMAL_4:
                ElSpecialtyCourseDataModule.setPLATFORM(ElSpecialtyCourseUrlPlatform.RELEASE);
                break;
            case FORMAL_1:
                ElSpecialtyCourseDataModule.setPLATFORM(ElSpecialtyCourseUrlPlatform.RELEASE);
                break;
            case FORMAL_2:
                ElSpecialtyCourseDataModule.setPLATFORM(ElSpecialtyCourseUrlPlatform.PRE_FORMAL);
                break;
            case SIT_AWS:
                ElSpecialtyCourseDataModule.setPLATFORM(ElSpecialtyCourseUrlPlatform.AWS);
                break;
            case SIT_DYEJIA:
                ElSpecialtyCourseDataModule.setPLATFORM(ElSpecialtyCourseUrlPlatform.DYEJIA);
                break;
            default:
                ElSpecialtyCourseDataModule.setPLATFORM(ElSpecialtyCourseUrlPlatform.RELEASE);
                break;
        }
    }
}
