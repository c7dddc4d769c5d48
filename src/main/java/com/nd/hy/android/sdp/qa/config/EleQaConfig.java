/*
 * Holds process-wide settings for the question-and-answer module in a lazily created singleton:
 * service hooks, the biz view name, the enrolment flag, a reply filter and three base URLs
 * (gateway, web page and my-study). The init methods run once; they set up AppComponentManager and
 * DataLayerManager and then resolve the URLs. Each URL is first looked up through
 * EleConfigPropertyUtils, and an empty answer falls back to the matching deprecated platform enum
 * for the given environment type. Other code reads the URLs and hooks through the getters, and the
 * URLs stay null until init, setPlatform, setHost or setHostUrl has run.
 */
package com.nd.hy.android.sdp.qa.config;

import android.content.Context;

import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.sdp.qa.constant.BundleKey;
import com.nd.hy.android.sdp.qa.service.utils.AppComponentManager;
import com.nd.hy.android.sdp.qa.service.utils.DataLayerManager;
import com.nd.hy.android.sdp.qa.view.callback.ConditionalFilterInterface;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 配置信息类
 */

public class EleQaConfig {

    /**
     * Created on the first getInstance call; every caller then shares the same object and its
     * mutable state.
     */
    private static EleQaConfig       instance;
    private        IConfig           iConfig;
    /**
     * Defaults to the same text as BundleKey.BIZ_VIEW_COURSE, so the course view is used unless
     * setBiz_view replaces it.
     */
    private        String            biz_view        = "course_biz_view";
    @Deprecated
    private        EleQaPlatform     platform        = EleQaPlatform.DEV;
    private        IQaService        iQaService;
    private        ICourseService    iCourseService;
    /**
     * Starts as true, so code reading isEnrolled sees an enrolled user until setEnrolled(false) is
     * called.
     */
    private        boolean           isEnrolled      = true;
    /**
     * The three URL fields are written only together, through setHostUrl.
     */
    private        String            hostUrl;
    private        String            webHostUrl;
    private        String            myStudyUrl;
    /**
     * Optional hook; while it is null, isUserCanReply answers true for every context.
     */
    private        ConditionalFilterInterface conditionalFilterInterface;

    /**
     * Set only after both managers and the hosts have been set up, so an exception part way
     * through leaves it false and a later init call runs the whole sequence again.
     */
    private        boolean           isInit          = false;

    /**
     * Public and null by default; nothing in this class reads or writes it.
     */
    public String cloudAtlasContext = null;


    public static EleQaConfig getInstance() {
        if (instance == null) {
            synchronized (EleQaConfig.class) {
                if (instance == null) {
                    instance = new EleQaConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the reference as given, with no null check, and getConfig hands back that same
     * object.
     */
    public void initConfig(IConfig config) {
        iConfig = config;
    }

    public IConfig getConfig() {
        return iConfig;
    }

    public String getBiz_view() {
        return biz_view;
    }

    public void setBiz_view(String biz_view) {
        this.biz_view = biz_view;
    }

    /**
     * 设置Ele-qa接口平台
     */
    @Deprecated
    public void setPlatform(ProtocolConstant.ENV_TYPE envType) {
        // Looks up the three hosts under the fixed BundleKey.COMPONENT_ID and falls back to the
        // enum URL for envType only for the ones that come back empty. For example, if
        // gateway_host is empty and envType is FORMAL, the gateway becomes EleQaPlatform.FORMAL's
        // URL while the configured web and my-study hosts are kept.
        String gwUrl = EleConfigPropertyUtils.getServerHost(BundleKey.COMPONENT_ID, BundleKey.COMPONENT_FLAG, BundleKey.ENV_PARAM);
        String webUrl = EleConfigPropertyUtils.getServerHost(BundleKey.COMPONENT_ID, BundleKey.COMPONENT_FLAG, BundleKey.ENV_PARAM_WEB);
        String myStudyUrl = EleConfigPropertyUtils.getServerHost(BundleKey.COMPONENT_ID, BundleKey.COMPONENT_FLAG, BundleKey.ENV_PARAM_MY_STUDY);
        if (gwUrl.isEmpty()) {
            gwUrl = getUrlFromPlatform(envType);
        }
        if (webUrl.isEmpty()) {
            webUrl = getWebUrlFromPlatform(envType);
        }
        if(myStudyUrl.isEmpty()){
           myStudyUrl =  getStudyUrlFromPlatform(envType);
        }
        setHostUrl(gwUrl, webUrl, myStudyUrl);
    }

    public EleQaPlatform getPlatform() {
        return platform;
    }

    public void setQaService(IQaService qaService) {
        iQaService = qaService;
    }

    public IQaService getQaService() {
        return iQaService;
    }

    public ICourseService getCourseService() {
        return iCourseService;
    }

    public void setCourseService(ICourseService iCourseService) {
        this.iCourseService = iCourseService;
    }

    public boolean isEnrolled() {
        return isEnrolled;
    }

    public void setEnrolled(boolean enrolled) {
        isEnrolled = enrolled;
    }

    /**
     * 初始化
     *
     * @param envType 使用默认环境时的环境类型
     */
    public void init(ProtocolConstant.ENV_TYPE envType) {
        // Once the first call has finished, later calls are ignored even when they pass another
        // environment type. To change hosts after that, call setHost or setHostUrl.
        if (!isInit) {
            AppComponentManager.init();
            DataLayerManager.init();
            setPlatform(envType);
            isInit = true;
        }
    }

    /**
     * 初始化
     *
     * @param envType     使用默认环境时的环境类型
     * @param componentID 组件ID
     */
    public void init(ProtocolConstant.ENV_TYPE envType, String componentID) {
        // Same sequence as the one-argument init, except that hosts are looked up under the
        // caller's componentID instead of BundleKey.COMPONENT_ID.
        if (!isInit) {
            AppComponentManager.init();
            DataLayerManager.init();
            setHost(envType, componentID);
            isInit = true;
        }
    }


    /**
     * 设置Ele-qa接口平台
     *
     * @param envType 使用默认环境时的环境类型
     */
    public void setHost(ProtocolConstant.ENV_TYPE envType, String componentId) {
        // Not guarded by isInit, so it can be called at any time to re-resolve all three URLs for
        // another component id or environment.
        String gwUrl = EleConfigPropertyUtils.getServerHost(componentId, BundleKey.COMPONENT_FLAG, BundleKey.ENV_PARAM);
        String webUrl = EleConfigPropertyUtils.getServerHost(componentId, BundleKey.COMPONENT_FLAG, BundleKey.ENV_PARAM_WEB);
        String myStudyUrl = EleConfigPropertyUtils.getServerHost(componentId, BundleKey.COMPONENT_FLAG, BundleKey.ENV_PARAM_MY_STUDY);
        if (gwUrl.isEmpty()) {
            gwUrl = getUrlFromPlatform(envType);
        }
        if (webUrl.isEmpty()) {
            webUrl = getWebUrlFromPlatform(envType);
        }
        if(myStudyUrl.isEmpty()) {
            myStudyUrl = getStudyUrlFromPlatform(envType);
        }
        setHostUrl(gwUrl, webUrl, myStudyUrl);
    }


    /**
     * Used only as the fallback for an empty my-study host; environment types without a case of
     * their own get the DEV URL.
     */
    private String getStudyUrlFromPlatform(ProtocolConstant.ENV_TYPE envType) {
        String studyUrl;
        // Switching on an enum throws NullPointerException when envType is null, so callers must
        // pass a value.
        switch (envType) {
            case TEST:
                studyUrl = EleQaMyStudyPlatform.TEST.getBaseUrl();
                break;
            case DEV:
                studyUrl = EleQaMyStudyPlatform.DEV.getBaseUrl();
                break;
            case PRE_FORMAL:
                studyUrl = EleQaMyStudyPlatform.PRE_FORMAL.getBaseUrl();
                break;
            case FORMAL:
                studyUrl = EleQaMyStudyPlatform.FORMAL.getBaseUrl();
                break;
            default:
                studyUrl = EleQaMyStudyPlatform.DEV.getBaseUrl();
                break;
        }
        return studyUrl;
    }

    /**
     * 获取平台URL
     */
    public String getUrlFromPlatform(ProtocolConstant.ENV_TYPE envType) {
        // Fallback for the gateway host; any environment type other than TEST, PRE_FORMAL and
        // FORMAL resolves to DEV.
        String baseUrl;
        switch (envType) {
            case TEST:
                baseUrl = EleQaPlatform.TEST.getBaseUrl();
                break;
            case DEV:
                baseUrl = EleQaPlatform.DEV.getBaseUrl();
                break;
            case PRE_FORMAL:
                baseUrl = EleQaPlatform.PRE_FORMAL.getBaseUrl();
                break;
            case FORMAL:
                baseUrl = EleQaPlatform.FORMAL.getBaseUrl();
                break;
            default:
                baseUrl = EleQaPlatform.DEV.getBaseUrl();
                break;
        }

        return baseUrl;
    }

    /**
     * 获取平台URL
     */
    public String getWebUrlFromPlatform(ProtocolConstant.ENV_TYPE envType) {
        // Fallback for the web page host, with the same mapping as getUrlFromPlatform but taken
        // from EleQaWebPlatform.
        String baseUrl;
        switch (envType) {
            case TEST:
                baseUrl = EleQaWebPlatform.TEST.getBaseUrl();
                break;
            case DEV:
                baseUrl = EleQaWebPlatform.DEV.getBaseUrl();
                break;
            case PRE_FORMAL:
                baseUrl = EleQaWebPlatform.PRE_FORMAL.getBaseUrl();
                break;
            case FORMAL:
                baseUrl = EleQaWebPlatform.FORMAL.getBaseUrl();
                break;
            default:
                baseUrl = EleQaWebPlatform.DEV.getBaseUrl();
                break;
        }
        return baseUrl;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public String getWebHostUrl() {
        return webHostUrl;
    }

    public String getMyStudyHostUrl() { return myStudyUrl;}

    /**
     * Replaces all three URLs at once with exactly the values passed, null included.
     */
    public void setHostUrl(String hostUrl, String webHostUrl, String myStudyUrl) {
        this.hostUrl = hostUrl;
        this.webHostUrl = webHostUrl;
        this.myStudyUrl =  myStudyUrl;
    }

    public boolean isUserCanReply(Context context) {
        // No filter means replying is allowed; otherwise the filter's answer for this context
        // decides.
        return conditionalFilterInterface == null || conditionalFilterInterface.isUserCanReply(context);
    }

    public void setConditionalFilterInterface(ConditionalFilterInterface conditionalFilterInterface) {
        this.conditionalFilterInterface = conditionalFilterInterface;
    }

    /**
     * Sets the filter back to null, which makes isUserCanReply return true again.
     */
    public void clearConditionalFilterInterface() {
        this.conditionalFilterInterface = null;
    }
}
