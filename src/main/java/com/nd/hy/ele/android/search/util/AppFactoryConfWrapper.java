/*
 * Reads this search component's settings from the AppFactory config manager, keyed by a component
 * id held in a static field. setComponentId must run first: get() throws while the id is null, and
 * otherwise lazily creates the single shared instance. The static readers look up the component's
 * config bean by that id and return the caller's default when no bean exists. The instance getters
 * wrap those readers with fixed keys and defaults. getHostByEframe asks EleConfigPropertyUtils for
 * the "host" entry for the id and the channel name from EleSearchAppHelper.
 */
package com.nd.hy.ele.android.search.util;

import android.util.Log;

import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.ele.android.search.EleSearchAppHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * 读取appfactory配置信息的工具类（单例）。
 *
 */
public class AppFactoryConfWrapper {

    public static final String COMPONENT_KEY_SEARCH_TYPE = "search_type";

    public static final String COMPONENT_KEY_SHOW_TASK = "show_task";

    public static final String COMPONENT_KEY_COURSE_CMP_DOMAIN = "course_cmp_domain";

    private static AppFactoryConfWrapper wrapper;
    /**
     * Shared by every caller and by the static readers. It stays null until setComponentId is
     * called, and get() refuses to run while it is null.
     */
    private static String componentId = null;

    private AppFactoryConfWrapper() {
    }

    /**
     * 设置使用当前wrapper的组件id
     */
    public static AppFactoryConfWrapper setComponentId(String componentId) {
        AppFactoryConfWrapper.componentId = componentId;
        Log.d("EleSearch", "setComponentId call. componentId:[" + componentId + "]");
        // Returns the instance as it currently stands, which is null until get() has run once.
        // Chaining off this return value only works after a first get().
        return wrapper;
    }

    public static AppFactoryConfWrapper get() {
        if (componentId == null) {
            // The check comes before the lazy creation, so a failed get() leaves wrapper unset.
            throw new ExceptionInInitializerError("Please call setComponentId() to initialize Wrapper before get().");
        }
        if (wrapper == null) {
            wrapper = new AppFactoryConfWrapper();
        }
        return wrapper;
    }

    public String getHostByEframe() {
        // Starts empty and stays empty if the lookup throws, so a failure gives "" rather than an
        // exception.
        String hostUrl = "";
        try {

            hostUrl = EleConfigPropertyUtils.getServerHost(
                    componentId,
                    EleSearchAppHelper.getInstance().getEvChannelName(),
                    "host");

            Log.d("EleSearch", "环境配置参数：" + EleSearchAppHelper.getInstance().getEvChannelName()
                    + ",  hostUrl=" + hostUrl
                    + ", componentId=" + componentId);
        } catch (Exception e) {
            // ignore
        }

        // Any exception, including one from EleSearchAppHelper.getInstance(), is swallowed before
        // the Log call runs. A failed lookup therefore leaves no log line and returns "".
        return hostUrl;
    }

    /**
     * 读取组件配置
     *
     * @param propertiesKey   关键字
     * @param defaultValue    默认值
     * @return 值(存在返回，不存在 返回默认值，不写默认值返回null)
     */
    public static String readComponentConfigString(String propertiesKey, String defaultValue) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();

        // Unlike get(), these static readers don't check componentId and look up whatever id is
        // currently set.
        IConfigBean configBean = configManager.getComponentConfigBean(componentId);
        if (configBean == null) {
            return defaultValue;
        } else {
            // The default is applied twice: above when the whole bean is missing, and here by
            // getProperty when only the key is absent.
            String propertiesValue = configBean.getProperty(propertiesKey, defaultValue);
            Log.d("EleSearch", "componentConf propertiesKey=" + propertiesKey + ", propertiesValue=" + propertiesValue);
            return propertiesValue;
        }
    }

    /**
     * 读取组件配置
     *
     * @param propertiesKey   关键字
     * @param defaultValue    默认值
     * @return 值(存在返回，不存在 返回默认值)
     */
    public static boolean readComponentConfigBoolean(String propertiesKey, boolean defaultValue) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();

        IConfigBean configBean = configManager.getComponentConfigBean(componentId);
        if (configBean == null) {
            return defaultValue;
        } else {
            boolean propertiesValue = configBean.getPropertyBool(propertiesKey, defaultValue);
            Log.d("EleSearch", "componentConf propertiesKey=" + propertiesKey + ", propertiesValue=" + propertiesValue);
            return propertiesValue;
        }
    }

    /**
     * 是否打开手机端检索在页面上的任务item控件<br>
     * <i>访问的相关组件配置key：{@value #COMPONENT_KEY_SHOW_TASK}.</i>
     */
    public boolean isShowTask() {
        // Defaults to false, so the task item stays hidden unless the component config turns it
        // on.
        return readComponentConfigBoolean(COMPONENT_KEY_SHOW_TASK, false);
    }

    /**
     * 获课程组件域名<br>
     * <i>访问的相关组件配置key：{@value #COMPONENT_KEY_COURSE_CMP_DOMAIN}.</i>
     */
    public String getCourseDomain() {
        return readComponentConfigString(COMPONENT_KEY_COURSE_CMP_DOMAIN, "com.nd.sdp.component.elearning-course/ecourse");
    }

    /**
     * 获取请求类型.多个之间逗号隔开<br>
     * <i>访问的相关组件配置key：{@value #COMPONENT_KEY_SEARCH_TYPE}.</i>
     */
    public String getSearchType() {
        // Without configuration, the three types are sent as one comma-separated string.
        return readComponentConfigString(COMPONENT_KEY_SEARCH_TYPE, "auxo-train,auxo-open-course,auxo-exam-center");
    }

    /**
     * 获取显示类型.多个之间逗号隔开
     * */
    public String getSearchSupport() {
        // The key is a literal with no constant. When it is absent the result is the empty string,
        // meaning no display types.
        return readComponentConfigString("search_support", "");
    }
}
