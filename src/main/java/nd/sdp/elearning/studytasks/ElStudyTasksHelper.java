/*
 * Sets up the study-task component when the host framework starts it. onInit creates the singleton
 * helper with the app context and builds and registers the Dagger data component. It then
 * initializes DBFlow with the generated database holder, picks the URL platform from the
 * environment and initializes Elearning configs. Last, it passes the component id to EomsService
 * to set the id, URL and tenant. afterInit later gives the same id to AppFactoryConfWrapper.
 */
package nd.sdp.elearning.studytasks;

import android.content.Context;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.UcClient;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.raizlabs.android.dbflow.config.EleTaskComponentGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import nd.sdp.elearning.studytasks.request.config.ElTaskCompoentUrlPlatform;
import nd.sdp.elearning.studytasks.request.depend.DaggerProElTaskComponentComponent;
import nd.sdp.elearning.studytasks.request.depend.ElTaskComponentDataModule;
import nd.sdp.elearning.studytasks.request.depend.ElTaskComponentManagerComponent;
import nd.sdp.elearning.studytasks.request.eoms.EomsService;
import nd.sdp.elearning.studytasks.utils.AppFactoryConfWrapper;

public class ElStudyTasksHelper extends HermesAppHelper {

    /**
     * Eager singleton built at class load; its create() runs only through onInit.
     */
    private static final ElStudyTasksHelper INSTANCE = new ElStudyTasksHelper();
    public static final String LOG = "ElStudyTasksHelper";


    @Override
    protected void afterCreate() {

    }

    @Override
    protected void onDestroy() {

    }

    public static void componentDestory() {
    }

    /**
     * Expected to run once per component start: DBFlow and the platform are set before the
     * EomsService calls, all three of which get the same component id.
     */
    public static void onInit(ComponentBase componentBase) {
        // Takes the context from AppContextUtils, while onComponentInit reads AppContextUtil, a
        // different class.
        INSTANCE.create(AppContextUtils.getContext());
        onComponentInit(componentBase);
        initDependComponnent(componentBase);
        EomsService.setComponentId(componentBase.getId());
        EomsService.initUrl(componentBase.getId());
        EomsService.initTenantId(componentBase.getId());
    }

    /**
     * Records the id for the configuration wrapper; this is separate from the id EomsService
     * stores in onInit.
     */
    public static void afterInit(ComponentBase componentBase) {
        AppFactoryConfWrapper.setComponentId(componentBase.getId());
    }

    private static void onComponentInit(ComponentBase componentBase) {
        // The data module gets the app context and a new UcClient; the built graph is stored in
        // ElTaskComponentManagerComponent.Instance for later lookups.
        ElTaskComponentManagerComponent.Instance.init(DaggerProElTaskComponentComponent.builder().elTaskComponentDataModule(new ElTaskComponentDataModule(AppContextUtil.getContext(), new UcClient())).build());
        initDbFlow(AppContextUtil.getContext());
        // Sets a static platform on ElTaskComponentDataModule; this runs after the module instance
        // above is built.
        initPlat(componentBase.getEnvironment());
    }

    private static void initDependComponnent(ComponentBase componentBase) {
        ElearningConfigs.init(componentBase.getEnvironment());
    }

    /**
     * Global DBFlow setup must come before initModule, which registers the component's generated
     * database classes.
     */
    public static void initDbFlow(Context context) {
        FlowManager.init(new FlowConfig.Builder(context).build());
        FlowManager.initModule(EleTaskComponentGeneratedDatabaseHolder.class);
        new DbflowBrite();
    }
    /**
     * FORMAL, FORMAL_B, UNKNOWN and any unlisted value map to RELEASE. TEST, INTEGRATION and
     * PRESSUER_TEST share TEST. DEV, PRE_FORMAL and AWS map to their own platforms, and PARTY_HOME
     * maps to DYEJIA. A null env_type throws NullPointerException at the switch.
     */
    private static void initPlat(ProtocolConstant.ENV_TYPE env_type) {
        switch (env_type) {
            case DEV:
                ElTaskComponentDataModule.setPLATFORM(ElTaskCompoentUrlPlatform.DEV);
                break;
            case FORMAL:
                ElTaskComponentDataModule.setPLATFORM(ElTaskCompoentUrlPlatform.RELEASE);
                break;
            case TEST:
                ElTaskComponentDataModule.setPLATFORM(ElTaskCompoentUrlPlatform.TEST);
                break;
            case PARTY_HOME:
                ElTaskComponentDataModule.setPLATFORM(ElTaskCompoentUrlPlatform.DYEJIA);
                break;
            case FORMAL_B:
                ElTaskComponentDataModule.setPLATFORM(ElTaskCompoentUrlPlatform.RELEASE);
                break;
            case PRE_FORMAL:
                ElTaskComponentDataModule.setPLATFORM(ElTaskCompoentUrlPlatform.PRE_FORMAL);
                break;
            case INTEGRATION:
                ElTaskComponentDataModule.setPLATFORM(ElTaskCompoentUrlPlatform.TEST);
                break;
            case UNKNOWN:
                ElTaskComponentDataModule.setPLATFORM(ElTaskCompoentUrlPlatform.RELEASE);
                break;
            case AWS:
                ElTaskComponentDataModule.setPLATFORM(ElTaskCompoentUrlPlatform.AWS);
                break;
            case PRESSUER_TEST:
                ElTaskComponentDataModule.setPLATFORM(ElTaskCompoentUrlPlatform.TEST);
                break;
            default:
                ElTaskComponentDataModule.setPLATFORM(ElTaskCompoentUrlPlatform.RELEASE);
                break;
        }
    }
}
