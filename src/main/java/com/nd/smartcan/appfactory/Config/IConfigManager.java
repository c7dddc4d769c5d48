package com.nd.smartcan.appfactory.Config;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import java.util.List;

/**
 * The configuration read from the generated json: pages, components, services, widgets, data sources.
 */
public interface IConfigManager {

    IConfigBean getPageConfigBean(String configId);

    IConfigBean getPageAttributesBean(String componentId, String pageProperty,boolean shouldInitLazyComponent);

    List<String> getAllPageIds();

    List<String> getPageIds(String componentId, String pageName, boolean shouldInitLazyComponent);

    String getEnvironment(String key);

    ProtocolConstant.ENV_TYPE getEnvironment();

    IConfigBean getComponentConfigBean(String key,boolean shouldInitLazyComponent);

    IConfigBean getServiceBean(String componentId,boolean shouldInitLazyComponent);

    IConfigBean getWidgetBean(String widgetId);

    IConfigBean getWidgetEvents(String widgetId);

    String getHostById(String componentId,boolean shouldInitLazyComponent);

    String getComIdByHost(String host);

    IConfigBean getDataSourceBean(String pluginId);

    IConfigBean getComponentConfigBean(String key);

    IConfigBean getPageAttributesBean(String componentId, String pageProperty);

    List<String> getPageIds(String componentId, String pageName);

    IConfigBean getServiceBean(String componentId);

    String getHostById(String componentId);
}
