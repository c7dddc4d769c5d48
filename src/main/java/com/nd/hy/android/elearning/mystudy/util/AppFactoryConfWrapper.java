/*
 * Reads this component's settings from the app factory configuration: service host addresses, plus
 * component options such as tab titles, visibility flags and the search type. get() creates a
 * single instance lazily, but the configuration lookups use the static componentId, which
 * setComponentId must set first or the lookups run with a null id. Service reads return an empty
 * string when the service bean is missing. Component reads return the caller's default when the
 * component bean or the key is missing. The EFrame host getters look up a host for each named
 * service through EleConfigPropertyUtils.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.util.Log;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfComponent;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * AppFactory配置接口包装类.
 */
public class AppFactoryConfWrapper
{
    /* 服务配置项 */
    public static final String SERVICE_CONFIG_KEY_HOST = "emylearn_host";//我的学习host
    /**
     * Read from the component configuration, not the service one, by getAppKey.
     */
    public static final String COMPONENT_CONFIG_KEY_APP_KEY = "app_key";                         //APP KEY

    /*组件配置项*/
    public static final String COMPONENT_KEY_HIDE_TOP_FUN = "hide_top_fun";                    //是否隐藏顶部标签
    public static final String COMPONENT_KEY_HIDE_STUDY_STATISTIC = "hide_study_statistic";        //是否隐藏学习统计页面
    public static final String COMPONENT_KEY_HIDE_STUDY_EXAM = "hide_study_exam";                    //是否隐藏报名考试tab页面
    public static final String COMPONENT_KEY_SHOW_TASK = "show_task";                            //是否显示任务tab
    public static final String COMPONENT_KEY_SHOW_REVIEW = "show_review";                        //是否显示追踪项目tab
    public static final String COMPONENT_KEY_LEARNING_DELETE_SUPPORT = "learning_delete_support";//学习的时候是否支持删除
    public static final String COMPONENT_KEY_SHOW_REQUEST = "show_require";//是否显示必修课程tab
    public static final String COMPONENT_KEY_HIDE_CERTIFICATE = "hide_certificate";//是否隐藏我的证书
    public static final String COMPONENT_KEY_COURSE_CMP_DOMAIN = "course_cmp_domain";            //组件domian，用于启动课程预览界面
    public static final String COMPONENT_KEY_SEARCH_TYPE = "search_type";                       //搜索类型
    public static final String COMPONENT_KEY_TAB_TITLE_LEARING = "tab_title_learning";           //正在进行的名称
    public static final String COMPONENT_KEY_TAB_TITLE_REVIEW = "tab_title_review";              //追踪
    public static final String COMPONENT_KEY_TAB_TITLE_COMPLETED = "tab_title_completed";        //已完成
    public static final String COMPONENT_KEY_ELE_MENU = "ele_menu";                               //端菜单显示等
    public static final String COMPONENT_KEY_TAB_TITLE_OBLIGATIONS = "tab_title_obligations";    //待办
    public static final String COMPONENT_KEY_TAB_TITLE_REQUIRE_COURSE = "tab_title_require";     //必修课
    /**
     * Shared instance, created on the first get() call and never replaced afterwards.
     */
    private static AppFactoryConfWrapper wrapper = null;
    /**
     * Static, so one component id serves the whole process; every configuration lookup below reads
     * it.
     */
    private static String componentId = null;

    private AppFactoryConfWrapper()
    {
    }

    /**
     * 设置componentId。
     */
    public static AppFactoryConfWrapper setComponentId(String id)
    {

        // Overwrites any earlier id without recreating the instance; the returned value is the
        // current shared instance, which stays null until get() has run.
        componentId = id;

        Log.d("mystudy", "setComponentId call. componentId:[" + componentId + "]");
        return wrapper;
    }

    public static AppFactoryConfWrapper get()
    {

        // A missing id is only logged through a caught exception; get() still returns the
        // instance, and later lookups pass null as the component id.
        if (componentId == null)
        {
            try
            {
                throw new Exception("Please call setComponentId() to initialize Wrapper before get().");
            }
            catch (Exception e)
            {
                Ln.d(e.getMessage());
            }
        }

        if (wrapper == null)
        {
            wrapper = new AppFactoryConfWrapper();
        }

        return wrapper;
    }

    public String getHost()
    {
        // Reads the emylearn_host property from the service bean; an empty string comes back if
        // the bean is missing.
        return readServiceConfigString(SERVICE_CONFIG_KEY_HOST);
    }

    /**
     * Asks EleConfigPropertyUtils for the host of service "emylearn"; any exception is swallowed
     * and the initial empty string is returned.
     */
    public String getHostByEframe()
    {
        String hostkey = SERVICE_CONFIG_KEY_HOST;
        String propertiesValue = "";
        try
        {
            propertiesValue = EleConfigPropertyUtils.getServerHost(componentId, "emylearn", "host");
            Log.d("mystudy",
                    "readServiceConf propertiesKey=" + hostkey + ", propertiesValue=" + propertiesValue);

        }
        catch (Exception e)
        {
            // 读取失败时返回空字符串
        }
        return propertiesValue;
    }

    /**
     * Unlike getHostByEframe, this getter and the EFrame host getters below let exceptions from
     * EleConfigPropertyUtils reach the caller.
     */
    public String getServiceHostByEFrame()
    {
        String propertiesValue = EleConfigPropertyUtils.getServerHost(componentId, "emylearnservice", "host");
        Log.d("mystudy",
                "readServiceConf propertieskey=emylearnservice_host,propertiesValue=" + propertiesValue);
        return propertiesValue;
    }

    public String getEnrollHostByEFrame()
    {
        String propertiesValue = EleConfigPropertyUtils.getServerHost(componentId, "emylearnenroll", "host");
        Log.d("mystudy",
                "readServiceConf propertieskey=emylearnenroll_host,propertiesValue=" + propertiesValue);
        return propertiesValue;
    }

    public String getCollectHostByEFrame()
    {
        String propertiesValue = EleConfigPropertyUtils.getServerHost(componentId, "assist", "host");
        Log.d("mystudy",
                "readServiceConf propertieskey=assist_host,propertiesValue=" + propertiesValue);
        return propertiesValue;
    }

    public String getTaskHostByEFrame()
    {
        String propertiesValue = EleConfigPropertyUtils.getServerHost(componentId, "task", "host");
        Log.d("mystudy",
                "readServiceConf propertieskey=assist_host,propertiesValue=" + propertiesValue);
        return propertiesValue;
    }

    /**
     * 读取服务配置文件中的配置项.
     */
    public static String readServiceConfigString(String propertiesKey)
    {
        // Looks up the service bean for componentId on every call; this class caches nothing, so
        // each read repeats the lookup.
        IConfigManager configManager = AppFactory.instance().getConfigManager();

        IConfigBean serviceConfigBean = configManager.getServiceBean(componentId);
        String properValue;
        if (serviceConfigBean == null)
        {
            Log.d("mystudy",
                    "readServiceConfigString failed.serviceConfigBean is null,ComponentId=[" + componentId + "]");
            return "";
        }
        // A missing key yields "" rather than null, so callers can test the result with isEmpty.
        properValue = serviceConfigBean.getProperty(propertiesKey, "");
        Log.d("mystudy",
                "readServiceConf propertiesKey=" + propertiesKey + ", propertiesValue=" + properValue);
        return properValue;
    }

    /**
     * 读取组件配置文件中的配置项，支持String类型.
     */
    public static String readComponentConfigString(String propertiesKey, String defaultValue)
    {
        IConfigManager configManager = AppFactory.instance().getConfigManager();

        // Component settings come from a different bean than service settings; a missing bean
        // returns defaultValue without logging.
        IConfigBean componetConfigBean = configManager.getComponentConfigBean(componentId);

        if (componetConfigBean == null)
        {
            return defaultValue;
        }
        String value = componetConfigBean.getProperty(propertiesKey, defaultValue);
        Log.d("mystudy",
                "componentConf propertiesKey=" + propertiesKey + ", propertiesValue=" + value);
        return value;
    }

    public static boolean readComponentConfigBoolean(String propertiesKey, boolean defaultValue)
    {
        IConfigManager configManager = AppFactory.instance().getConfigManager();

        IConfigBean componetConfigBean = configManager.getComponentConfigBean(componentId);

        if (componetConfigBean == null)
        {
            return defaultValue;
        }

        // Turning the stored text into a boolean is left to getPropertyBool, which also receives
        // defaultValue for missing keys.
        boolean value = componetConfigBean.getPropertyBool(propertiesKey, defaultValue);
        Log.d("mystudy",
                "componentConf propertiesKey=" + propertiesKey + ", propertiesValue=" + value);
        return value;
    }

    public String getAppKey()
    {
        return readComponentConfigString(COMPONENT_CONFIG_KEY_APP_KEY, "");
    }

    public boolean isHideTopFun()
    {
        return readComponentConfigBoolean(COMPONENT_KEY_HIDE_TOP_FUN, false);
    }

    public boolean isHideTopFunForcEnter()
    {
        return false;
    }

    public boolean isHideStudyStatistic()
    {
        return readComponentConfigBoolean(COMPONENT_KEY_HIDE_STUDY_STATISTIC, false);
    }

    public boolean isHideStudyStatisticForCenter()
    {
        return false;
    }

    public boolean isHideStudyExam()
    {
        // Unlike the other flags, this one defaults to true, so the exam tab stays hidden unless
        // the component configuration sets hide_study_exam to false.
        return readComponentConfigBoolean(COMPONENT_KEY_HIDE_STUDY_EXAM, true);
    }

    public boolean isShowTask()
    {
        return readComponentConfigBoolean(COMPONENT_KEY_SHOW_TASK, false);
    }

    public boolean isShowReview()
    {
        return false;
    }

    public String getCourseDomain()
    {
        // Falls back to the built-in course component domain when course_cmp_domain is not
        // configured.
        return readComponentConfigString(COMPONENT_KEY_COURSE_CMP_DOMAIN, "com.nd.sdp.component.elearning-course/ecourse");
    }

    public boolean isLearningDeleteSupport()
    {
        return readComponentConfigBoolean(COMPONENT_KEY_LEARNING_DELETE_SUPPORT, false);
    }

    /**
     * 获取搜索类型的配置项
     *
     * @return
     */
    public String getSearchType()
    {
        // The default is a single comma-separated string of three search types, returned without
        // being split.
        return readComponentConfigString(COMPONENT_KEY_SEARCH_TYPE, "auxo-train,auxo-open-course,auxo-exam-center");
    }

    /**
     * 获取 "正在进行" 标签的文言
     *
     * @return
     */
    public String getTitleOfLearning()
    {
        // An empty default means no custom title is configured; the other tab-title getters below
        // follow the same rule.
        return readComponentConfigString(COMPONENT_KEY_TAB_TITLE_LEARING, "");
    }

    public String getTitleOfReview()
    {
        return readComponentConfigString(COMPONENT_KEY_TAB_TITLE_REVIEW, "");
    }

    public String getMenuInfo()
    {
        // Returns the raw ele_menu text without parsing it.
        return readComponentConfigString(COMPONENT_KEY_ELE_MENU, "");
    }

    /**
     * 获取 "已完成" 标签的文言
     *
     * @return
     */
    public String getTitleOfCompleted()
    {
        return readComponentConfigString(COMPONENT_KEY_TAB_TITLE_COMPLETED, "");
    }


    public String getTitleOfObligations()
    {
        return readComponentConfigString(COMPONENT_KEY_TAB_TITLE_OBLIGATIONS, "");
    }

    public String getTitleOfRequireCourse()
    {
        return readComponentConfigString(COMPONENT_KEY_TAB_TITLE_REQUIRE_COURSE, "");
    }

    public boolean isShowRequestTab()
    {
        return readComponentConfigBoolean(COMPONENT_KEY_SHOW_REQUEST, false);
    }

    /**
     * 判断是否隐藏我的证书
     */
    public boolean isHideCertificate()
    {
        return readComponentConfigBoolean(COMPONENT_KEY_HIDE_CERTIFICATE, false);
    }

    /**
     * 判断指定cmp是否存在
     */
    public static boolean componentExist(String cmp)
    {
        // Takes the plugin part of the page URI and returns the app factory component registry's
        // answer on whether that plugin exists.
        boolean componentExist = false;
        PageUri pageUri = new PageUri(cmp);
        if (pageUri != null)
        {
            String component = pageUri.getPlugin();
            IApfComponent iApfComponent = AppFactory.instance().getIApfComponent();
            componentExist = iApfComponent.componentExist(component);
        }
        return componentExist;
    }
}
