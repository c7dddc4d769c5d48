/*
 * Answers configuration questions for the IM component: whether other optional components are
 * installed, which page URIs, names and paths are configured, and boolean or list properties per
 * page. Most lookups read the IM component's config bean, found by casting the framework component
 * registered under IM_COMPONENT_ID. Page-level lookups read the page config bean first and fall
 * back to the component bean. Every accessor is static and queries the framework afresh on each
 * call, so results follow whatever the framework holds at that moment.
 */
package com.nd.module_im.appFactoryComponent;

import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.sdk.group.GroupManager;

import rx.Observable;

/**
 * Im Component 配置帮助类
 */
public final class IMComConfig {
    public static final String IM_COMPONENT_ID  = "com.nd.social.im";

    public IMComConfig(){}

    public static boolean getVOrgListVisible() {
        return OrgTreeAdapterManager.getInstances().getUcOrgAdapter().isVOrgAvailable();
    }
    /**
     * 判断组件是否存在
     */
    public static boolean isComponentAvailable(String componentId) {
        // A null or empty id short-circuits to false before the framework is asked; the second
        // argument passed to componentExist is always false here.
        return !TextUtils.isEmpty(componentId) && AppFactory.instance().getIApfComponent().componentExist(componentId,
                false);
    }

    public static boolean isQrCodeAvailable() {
        // This and the similar checks below only pass a fixed component id to
        // isComponentAvailable, so each is false whenever that component is not registered.
        return isComponentAvailable("com.nd.social.qr-code");
    }

    /**
     * 是否配置了显示im网盘功能
     */
    public static boolean isNetDiskAvailable() {
        return isComponentAvailable("com.nd.social.netdisk");
    }

    /**
     * 是否配置了讨论组功能
     */
    public static boolean isHasGroupForum() {
        return isComponentAvailable("com.nd.social.forum");
    }

    public static boolean isERPAvaiable() {
        return isComponentAvailable("com.nd.erp.todo");
    }

    public static boolean isTodoAvaiable() {
        return isComponentAvailable("com.nd.sdp.component.todolist");
    }

    public static boolean isCollectionAvailable(){
        return isComponentAvailable("com.nd.social.collection");
    }

    /**
     * 是否存在活动组件
     */
    public static boolean isActAvailable() {
        return isComponentAvailable("com.nd.social.activity");
    }

    /**
     * 是否存在红包组件
     */
    public static boolean isActRedenvelope() {
        return isComponentAvailable("com.nd.social.playingreward");
    }


    public static boolean isGroupAdAvailable(){
        return isComponentAvailable("com.nd.social.group-advertise");
    }

    public static boolean isAppListAvailable() {
        return isComponentAvailable("com.nd.social.appbox");
    }

    public static boolean isPaymentAvailable() {
        return isComponentAvailable("com.nd.sdp.component.payment");
    }

    public static boolean isShareAvailable() {
        return isComponentAvailable("com.nd.social.socialShare");
    }

    /**
     * 判断是否有邮件插件
     */
    public static boolean isEmailAvaiable(){
        return isComponentAvailable("com.nd.sdp.component.im-emailplugin");
    }

    /**
     * 判断是否有表情商城插件
     */
    public static boolean hasSmileyMall(){
        return isComponentAvailable("com.nd.social.emotionmall");
    }

    /**
     * 返回配置创建会议页面Uri
     */
    public static PageUri getImCreateMettingPage() {
        IConfigBean config = getComponentConfigBean();
        // Null is both the starting value and the default handed to the bean, so callers get null
        // when the config bean is missing or the key is not set.
        PageUri result = null;
        if (config != null) {
            result = config.getPropertyPageUri("im_create_meetting_page",null);
        }
        return result;
    }

    /**
     * 返回配置加入会议页面Uri
     */
    public static PageUri getImJoinMettingPage() {
        IConfigBean config = getComponentConfigBean();
        PageUri result = null;
        if (config != null) {
            result = config.getPropertyPageUri("im_join_meetting_page", null);
        }
        return result;
    }

    public static Observable<Boolean> isUseGroupLevelFunction() {
        // The answer arrives through the returned observable from the group manager rather than
        // being computed here.
        return GroupManager.getInstance().isLevelFunctionEnable();
    }

    /**
     * 返回反馈官名字
     */
    public static String getBugFeedBackName() {
        IConfigBean config = getComponentConfigBean();
        String result = null;
        if (config != null) {
            result = config.getProperty("im_bug_feedback_name", null);
        }
        return result;
    }

    /**
     * 返回反馈官uid
     */
    public static String getBugFeedBackUid() {
        IConfigBean config = getComponentConfigBean();
        String result = null;
        if (config != null) {
            result = config.getProperty("im_bug_feedback_uid", null);
        }
        return result;
    }

    /**
     * 返回文件存储路径
     */
    public static String getImBaseFilePath() {
        IConfigBean config = getComponentConfigBean();
        // The same default is used here and as the bean's fallback, so the result is that default
        // whether the bean is missing or only lacks the key.
        String result = "99U";
        if (config != null) {
            result = config.getProperty("im_file_base_path", "99U");
        }
        return result;
    }

    /**
     * 获取讨论列表中分组显示顺序
     */
    public static String getContactTitleSort() {
        return "friend,group,official";
    }

    public static PageUri getForceLogoutPageUri() {
        IConfigBean config = getComponentConfigBean();
        PageUri logoutPageUri = null;
        if (config != null) {
            logoutPageUri = config.getPropertyPageUri("im_click_logout", null);
        }
        // Falls back to the built-in logout page both when nothing is configured and when a
        // configured URI has an empty page URL.
        if (logoutPageUri == null || TextUtils.isEmpty(logoutPageUri.getPageUrl())) {
            logoutPageUri = new PageUri("cmp://com.nd.sdp.uc_component/logout");
        }
        return logoutPageUri;
    }

    /**
     * bool型属性获取
     *
     * @param pageKey     页面关键字
     * @param propertyKey 属性关键字
     * @param defaultVal  默认值
     * @return 属性
     */
    public static boolean getBoolProperty(String pageKey, String propertyKey, boolean defaultVal) {
        final String TRUE_STR = "true";
        IConfigBean pageConfig = getPageConfigBean(pageKey);
        if (pageConfig != null) {
            String value = pageConfig.getProperty(propertyKey, "");
            // The page value wins only when non-empty, and then only an exact, case-sensitive
            // "true" gives true; for example "TRUE" or "yes" give false without consulting the
            // component config.
            if (!TextUtils.isEmpty(value)) {
                return TRUE_STR.equals(value);
            }
        }
        // An empty or missing page value falls through to the component bean, which is handed
        // defaultVal as its own fallback; defaultVal is returned directly only when that bean is
        // absent too.
        IConfigBean config = getComponentConfigBean();
        if (config != null) {
            return config.getPropertyBool(propertyKey, defaultVal);
        }
        return defaultVal;
    }

    /**
     * pageUrl型属性获取
     *
     * @param pageKey     页面关键字
     * @param propertyKey 属性关键字
     * @return PageUri
     */
    public static PageUri getPageProperty(String pageKey, String propertyKey) {
        // A page-level URI takes precedence; a missing page bean or a null URI falls through to
        // the component bean, and null is returned when neither yields one.
        IConfigBean pageConfig = getPageConfigBean(pageKey);
        PageUri pageUri;
        if (pageConfig != null) {
            pageUri = pageConfig.getPropertyPageUri(propertyKey, null);
            if (pageUri != null) {
                return pageUri;
            }
        }

        IConfigBean componentConfig = getComponentConfigBean();
        return componentConfig == null ? null : componentConfig.getPropertyPageUri(propertyKey, null);
    }

    /**
     * 获取List数据，并以","分隔
     */
    public static String getGroupProperty(final String pageKey, String groupKey, String nameKey) {
        IConfigBean pageConfig = getPageConfigBean(pageKey);
        String result = null;
        if (pageConfig != null) {
            // Stays null, not an empty string, when the page bean is missing or reports zero items
            // for groupKey.
            int count = pageConfig.getGroupItemCount(groupKey);
            //如果获取到配置，则采用配置
            if (count != 0) {
                // Joins the named field of each item with commas and no trailing separator; for
                // example three items a, b and c give "a,b,c".
                result = "";
                for (int i = 0; i < count; i++) {
                    result += pageConfig.getProperty(groupKey, i, nameKey);
                    if (i != count - 1) {
                        result += ",";
                    }
                }
            }
        }
        return result;
    }

    public static IConfigBean getComponentConfigBean() {
        return getIMComponent().getComponentConfigBean();
    }

    /**
     * 获取soicalIm证书参数sdp-migrated
     * 默认为false
     */
    public static boolean isSdpMigrated() {
        boolean result = false;
        try {
            // Any exception while reading leaves the default false, and Boolean.parseBoolean
            // returns false for anything other than a case-insensitive "true", so a missing
            // setting also reads as false.
            result = Boolean.parseBoolean(AppFactory.instance().getEnvironment("sdp-migrated", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static IConfigBean getPageConfigBean(String pageKey) {
        return AppFactory.instance().getConfigManager().getPageConfigBean(pageKey);
    }

    public static IMComponent getIMComponent() {
        // The cast assumes the component registered under IM_COMPONENT_ID is an IMComponent.
        return (IMComponent) AppFactory.instance().getComponent(IM_COMPONENT_ID);
    }

    private static final String FALSE = "false";
    private static final String TRUE = "true";
}
