/*
 * Loads the app's JSON configuration into in-memory caches and answers lookups from them, mostly
 * as ConfigBean wrappers. The caches cover page definitions, page attributes, component entries,
 * widget properties and events, services, data sources and component hosts. Each init method
 * parses its cache only while it is still null, under the class-wide lock, and each reset method
 * reparses unconditionally; lookups return null or log a warning until the matching init has run.
 * Service setup also resolves each component's online and local host, which getHostById and
 * getComIdByHost map in both directions, and queues the local host records for database storage on
 * the app executor.
 */
package com.nd.smartcan.appfactory.Config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 * <b>Description: 配置管理类  </b>
 * </pre>
 */
public final class ConfigManager implements IConfigManager {

    private static final String TAG = "ConfigManager";
    /**
     * Default pages path; the constructor replaces it with its path argument and onDestory sets it
     * to null.
     */
    private String CONFIG_ASSETS_PATH = "/pages/pages.json";
    /**
     * 关键字 列表
     */
    /**获取 属性值的 关键字*/
    final static String KEY_PROPERTIES = "properties";
    /**
     * Key of a widget entry whose Map value is stored as that widget's events.
     */
    final static String KEY_EVENT = "event";
    /**
     * Property keys for a widget's parent and top; the double-underscore variants below are read
     * from the widget entry itself and copied into its properties only when the properties lack
     * the single-underscore key.
     */
    final static String KEY_PARENT = "_parent";
    final static String KEY_TOP = "_top";
    final static String KEY_PARENT_A = "__parent";
    final static String KEY_TOP_A = "__top";
    /** 是否已初始化json文件 */
    private Object haveInitial = null;
    /** 缓存 本地json文件的 map */
    private Map<String, Object> mAllConfig = null;

    /** 组件。组件key = componentId */
    private volatile Map<String, ComponentEntry> componentEntryMap = null;

    /** 化配置文件的 map */
    private volatile Map<String, Map<String, Object>> mWidgetMap = null;
    /**
     * Filled in the same pass as mWidgetMap and keyed by the same widget ids; a widget can have
     * events without properties, and properties without events.
     */
    private volatile Map<String, Map<String, Object>> mWidgetEvents = null;

    /** 页面属性配置文件 */
    private Map<String, Object> mPageAttributes = null;

    /**
     * Used by the no-argument initServiceComponentConfig to read the components file.
     */
    private Context context = null;

    /**
     * Maps a component id to its resolved online host, as filled by setMapData. It is created here
     * and never reassigned, so repeated service setup overwrites entries id by id and never clears
     * the map.
     */
    private Map<String, String> mOnlineHostMap = new HashMap<String, String>();
    /**
     * Same as mOnlineHostMap, for the local-h5 hosts; getHostById falls back to it, and
     * initAnnounceDbAsync reads the resolved hosts from it.
     */
    private Map<String, String> mLocalHostMap = new HashMap<String, String>();
    /**
     * Maps a component id to that component's service key/value map; setMapData also resolves host
     * placeholders against it.
     */
    private Map<String, Map<String, Object>> mServiceMap = null;

    /**
     * Keyed by plugin id; filled by initDataSourceConfig.
     */
    private Map<String, Map<String, Object>> mDataSourceMap = null;

    /**
     * Prefix that getComIdByHost strips from a URL to find a component id in the local cache
     * folder.
     */
    private String rootPath = null;

    /**
     * <pre>
     * Description: 本类用于管理组件编译时 的配置文件
     * </pre>
     *
     * @param context
     * @param path
     */
    public ConfigManager(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            IllegalArgumentException e = new IllegalArgumentException("ConfigManager 检查发现 参数 context or path 是空");
        }
        // The path replaces the default pages path.
        this.CONFIG_ASSETS_PATH = path;
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * <pre>
     * Description: 解析配置文件的 key 值
     * </pre>
     *
     * @return key = 组件id-@-页面id properties.键值 = 属性值
     */
    public Map<String, Object> getPagesMap() {
        // Returns the cache itself, not a copy, so callers share it; null until initPageConfig or
        // resetPageConfig runs, and null again after onDestory.
        return mAllConfig;
    }

    /***
     * getBuildMap <br>
     * Description: 解析组件配置文件的 key 值<br>
     *
     * @return key = 组件id component.name + component.namespace properties.键值 =
     ***            属性值
     */
    public Map<String, ComponentEntry> getBuildMap() {
        // Null until initComponentConfig or resetComponentConfig runs and after onDestory; keys
        // are built by ProtocolUtils.getComId from each entry's namespace and name.
        return componentEntryMap;
    }

    /**
     * <pre>
     * Description: 解析组件配置文件的 key 值
     * </pre>
     *
     * @return key = 组件id component.name + component.namespace properties.键值 = 属性值
     */
    public Map<String, Map<String, Object>> getWidgetMap() {
        // Null until initWidgetConfig runs; the values are the properties maps after adaptWidget
        // has filled in parent and top.
        return mWidgetMap;
    }

    /** 销毁时 调用 */
    public void onDestory() {
        // Only the component, page and page-attribute caches are dropped here, so their init
        // methods parse again afterwards. The widget, service, data source and host maps are kept,
        // and their init methods will not reparse.
        if (null != componentEntryMap) {
            componentEntryMap.clear();
        }
        componentEntryMap = null;
        if (mAllConfig != null) {
            mAllConfig.clear();
        }
        if (mPageAttributes != null) {
            mPageAttributes.clear();
        }
        mPageAttributes = null;
        mAllConfig = null;
        // Cleared together with mAllConfig, because parsePageConfig sets both.
        haveInitial = null;
        CONFIG_ASSETS_PATH = null;
    }

    public void initComponentConfig(List<ComponentEntry> componentEntries) {
        if (componentEntries == null) {
            IllegalArgumentException e = new IllegalArgumentException("ConfigManager 检查发现 参数 componentEntries 是null");
        }
        // Double-checked init on the class lock: the first caller parses and later callers skip
        // it. The field is volatile, so a reader outside the lock sees a filled map.
        if (componentEntryMap == null) {
            synchronized (ConfigManager.class) {
                if (componentEntryMap == null) {
                    parseComponentConfig(componentEntries);
                }
            }
        }
    }

    /**
     * Unlike initComponentConfig, this always reparses and replaces the whole map, which drops
     * components missing from the new list.
     */
    public void resetComponentConfig(List<ComponentEntry> componentEntries) {
        if (componentEntries == null) {
            IllegalArgumentException e = new IllegalArgumentException("ConfigManager 检查发现 参数 componentEntries 是null");
        }
        synchronized (ConfigManager.class) {
            parseComponentConfig(componentEntries);
        }
    }

    /**
     * <pre>
     * Description: 解析组件配置文件
     * </pre>
     */
    private void parseComponentConfig(List<ComponentEntry> componentEntries) {
        // A fresh map is filled first and assigned afterwards, so a reader outside the lock does
        // not see a partly filled map. Null entries are skipped. Entries that share a namespace
        // and name overwrite earlier ones, so the last one wins.
        Map<String, ComponentEntry> entryMap = new HashMap<String, ComponentEntry>();
        for (ComponentEntry entry : componentEntries) {
            if (entry != null) {
                // Example: an entry with namespace "n" and name "m" is stored under getComId("n",
                // "m"), the same id that getPageIds builds from a page's component block.
                entryMap.put(ProtocolUtils.getComId(entry.mNamespace, entry.mName), entry);
            }
        }
        componentEntryMap = entryMap;
    }

    /**
     * <pre>
     * Description: 初始化 pages.json 文件
     * </pre>
     */
    public void initPageConfig() {
        // Same once-only pattern as initComponentConfig; if parsing yields null, the next call
        // parses again.
        if (mAllConfig == null) {
            synchronized (ConfigManager.class) {
                if (mAllConfig == null) {
                    parsePageConfig();
                }
            }
        }
    }

    /**page attributes parse ,prepare data.*/
    public void initPageAttributes() {
        // Once-only parse of the page attributes, using the same pattern.
        if (mPageAttributes == null) {
            synchronized (ConfigManager.class) {
                if (mPageAttributes == null) {
                    parsePageAttributes();
                }
            }
        }
    }

    public void initServiceComponentConfig() {
        // mOnlineHostMap starts non-null and is never reassigned, so this check turns on
        // mServiceMap alone. A null service parse result makes the next call run the whole service
        // setup again.
        if (mOnlineHostMap == null || mServiceMap == null) {
            synchronized (ConfigManager.class) {
                if (mOnlineHostMap == null || mServiceMap == null) {
                    initServiceComponentConfig(context);
                }
            }
        }
    }

    /**
     * <pre>
     * Description: 初始化 widget 配置
     * </pre>
     */
    public void initWidgetConfig() {
        // Once-only widget parse; the check is on mWidgetMap, which parseWidgetConfig assigns
        // last.
        if (mWidgetMap == null) {
            synchronized (ConfigManager.class) {
                if (mWidgetMap == null) {
                    parseWidgetConfig();
                }
            }
        }
    }

    /**
     * <pre>
     * Description: 解析 widget 配置
     * </pre>
     */
    @SuppressWarnings("unchecked")
    private void parseWidgetConfig() {
        // The current local environment selects which widget presets are read, as it does for
        // pages.
        String currentEnv = ProtocolUtils.getLocalConfig();
        Map<String, Map<String, Object>> widgetMap = new HashMap<String, Map<String, Object>>();
        Map<String, Map<String, Object>> widgetEvents = new HashMap<String, Map<String, Object>>();
        // Result maps a widget id to its raw entry, which holds the properties and event blocks
        // plus the double-underscore parent and top keys.
        Map<String, Map<String, Object>> map = Json2JavaUtil.presetWidgeToMap(AppFactory.instance().getJsonFactory(), currentEnv);
        if (map != null) {
            Set<String> keySet = map.keySet();
            Iterator<String> it = keySet.iterator();
            while (it.hasNext()) {
                String key = it.next();
                Map<String, Object> cell = map.get(key);
                if (cell != null) {
                    Object prop = cell.get(KEY_PROPERTIES);
                    Object events = cell.get(KEY_EVENT);
                    // A widget whose properties value is missing or not a Map is left out of
                    // widgetMap, so getWidgetBean wraps null for it.
                    if (prop != null && prop instanceof Map) {
                        Map<String, Object> widgetProps = (Map<String, Object>) prop;
                        adaptWidget(cell, widgetProps);
                        widgetMap.put(key, widgetProps);
                    }
                    if (events != null && events instanceof Map) {
                        widgetEvents.put(key, (Map<String, Object>) events);
                    }
                }
            }
        }
        // Events are published before the widget map, so once initWidgetConfig sees mWidgetMap
        // non-null, mWidgetEvents is already set.
        mWidgetEvents = widgetEvents;
        mWidgetMap = widgetMap;
    }

    private void adaptWidget(Map<String, Object> cell, Map<String, Object> widgetProps) {
        if (cell != null && widgetProps != null) {
            // Explicit properties win over the entry-level keys. For example, if the properties
            // lack _parent and the entry has __parent "p", the properties get _parent "p"; if the
            // properties already hold _parent "q", it stays "q". The parsed properties map is
            // changed in place.
            if (!widgetProps.containsKey(KEY_PARENT) && cell.containsKey(KEY_PARENT_A)) {
                widgetProps.put(KEY_PARENT, cell.get(KEY_PARENT_A));
            }
            if (!widgetProps.containsKey(KEY_TOP) && cell.containsKey(KEY_TOP_A)) {
                widgetProps.put(KEY_TOP, cell.get(KEY_TOP_A));
            }
        }
    }

    /**
     * Always reparses the pages, replacing mAllConfig even if the new result is null.
     */
    public void resetPageConfig() {
        synchronized (ConfigManager.class) {
            parsePageConfig();
        }
    }

    /**
     * Always reparses the page attributes.
     */
    public void resetPageAttributes() {
        synchronized (ConfigManager.class) {
            parsePageAttributes();
        }
    }

    /**
     * <pre>
     * Description: 解析配置文件
     * </pre>
     */
    @SuppressWarnings("unchecked")
    private void parsePageConfig() {
        // Start time for the duration written to the log below.
        long begin = System.currentTimeMillis();
        String currentEnv = ProtocolUtils.getLocalConfig();
        // Assigned only after the whole parse finishes; the lookups read mAllConfig under the same
        // class lock.
        mAllConfig = Json2JavaUtil.presetPagesToMap(AppFactory.instance().getJsonFactory(), currentEnv);
        // Marks that a page parse has run; onDestory clears it.
        haveInitial = new Object();
        int i = 0;
        if (mAllConfig != null) {
            i = mAllConfig.size();
        }
        // Logs a count of 0 when the parse yielded no map.
        Logger.w(TAG, "解析配置文件耗时[" + (System.currentTimeMillis() - begin) + "]ms 一共 " + i + " 配置项");
    }

    /**parsePageAttributes.*/
    private void parsePageAttributes() {
        // Unlike pages and widgets, page attributes are read without the environment argument.
        mPageAttributes = Json2JavaUtil.presetPageAttrToMap(AppFactory.instance().getJsonFactory());
    }

    /**
     * <pre>
     * Description: 获取pages.json 数据
     * </pre>
     *
     * @param configId component.name + component.namespace + “：”+
     *            page_name
     * @return IConfigBean
     */
    @SuppressWarnings("unchecked")
    @Override
    public IConfigBean getPageConfigBean(@NonNull String configId) {
        // Returns null when configId is empty, the page cache is unset, the entry is missing or
        // not a Map, or its properties are not a Map. A missing native-injections block only logs,
        // and the bean is built with null injections.
        ConfigBean bean = null;
        Map<String, Object> data = null;
        Map<String, Object> setData = null;
        Map<String, Object> propertyData = null;
        Object propertiesObject = null;
        Object configBeanOb = null;
        Object injectObject = null;
        Map<String, Object> injectData = null;
        // Holding the class lock means a concurrent reset cannot swap mAllConfig during the
        // lookup.
        synchronized (ConfigManager.class) {
            //1.空检测阶段
            if (TextUtils.isEmpty(configId)) {
                Logger.w(TAG, "解析配置文件 configId 是null");

            } else if (mAllConfig == null) {
                Logger.w(TAG, "解析配置文件 发现初始化json文件----mAllConfig 是null");

            } else {
                //2.解析pages.json 文件阶段

                // 1.value 为null 时
                configBeanOb = mAllConfig.get(configId);
                if (configBeanOb != null && configBeanOb instanceof Map) {

                    // 2.properties 这一属性为空 时
                    setData = (Map<String, Object>) configBeanOb;
                    data = setData;
                    propertiesObject = data.get(KEY_PROPERTIES);
                    // Read before the properties check, but used only when the properties are a
                    // Map.
                    injectObject = setData.get("native-injections");
                    if (propertiesObject != null && propertiesObject instanceof Map) {

                        // The bean keeps configId as its id and wraps the parsed properties and
                        // injection maps as they come from the cache.
                        propertyData = (Map<String, Object>) propertiesObject;

                        // 5.native-injections 不存在时 ，仅仅警告
                        if (injectObject != null && injectObject instanceof Map) {
                            injectData = (Map<String, Object>) injectObject;
                        } else {
                            Logger.d("ConfigBean", "configId is " + configId + " 属性名称是  native-injectionsis null or 不是一个Map");
                        }
                        //3. 正常流程，创建一个ConfigBean对象
                        bean = new ConfigBean(configId, propertyData, injectData);
                    } else {
                        Logger.w("ConfigBean", "configId is " + configId + "  propertiesis null or 不是一个Map");
                    }
                }
            }
            return bean;
        }
    }

    /**
     * <pre>
     * Description: 获取页面属性数据
     * </pre>
     *
     * @param componentId component.name + component.namespace
     * @param pageProperty page_name
     * @return IConfigBean
     */
    @SuppressWarnings("unchecked")
    @Override
    public IConfigBean getPageAttributesBean(String componentId, String pageProperty,boolean shouldInitLazyComponent) {
        // Two-level lookup: the component id selects a map, and pageProperty selects the Map
        // inside it. For example, componentId "a" and pageProperty "home" yield a bean with id
        // "a:home". Any missing level returns null.
        ConfigBean bean = null;
        Object configBeanOb = null;
        Map<String, Object> setData = null;
        Object data = null;
        Map<String, Object> propertyData = null;
        synchronized (ConfigManager.class) {
            //1.判断参数
            if (TextUtils.isEmpty(componentId) || TextUtils.isEmpty(pageProperty)) {
                Logger.w(TAG, "解析配置文件 componentId = null 或 pageName = null");
            } else if (mPageAttributes == null) {
                //解析 mPageAttributes == null 流程
                Logger.w(TAG, "解析配置文件 发现初始化json文件----mPageAttributes 是null");
            } else {
                //2.开始处理页面属性数据
                if(shouldInitLazyComponent){
                    // Lazy component init runs only after both ids pass the empty checks and the
                    // attribute cache exists, and before the lookup.
                    LazyInitUtils.initComponent(componentId);
                }
                // 1.value 为null 时
                configBeanOb = mPageAttributes.get(componentId);
                if (configBeanOb != null && configBeanOb instanceof Map) {

                    // 2.properties 这一属性为空 时
                    setData = (Map<String, Object>) configBeanOb;
                    data = setData.get(pageProperty);
                    if (data != null && data instanceof Map) {

                        propertyData = (Map<String, Object>) data;

                        bean = new ConfigBean(componentId + ":" + pageProperty, propertyData);
                    } else {
                        Logger.w("ConfigBean", "PageAttributesBean is " + componentId + ":" + pageProperty + " propertiesis null or 不是一个Map");
                    }
                }
            }
            return bean;
        }
    }

    /**
     * <pre>
     * Description: 获取 pages.json 数据id列表
     * </pre>
     *
     * @return List<String> pageId 列表
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<String> getAllPageIds() {
        // Returns null when pages are not parsed, and an empty list when the cache is empty.
        Set<String> keys = null;
        List<String> returnValueList = null;
        synchronized (ConfigManager.class) {
            //1.空检测阶段
            if (mAllConfig == null) {
                Logger.w(TAG, "getAllPageIds 解析配置文件 发现初始化json文件----mAllConfig 是null");

            } else {
                //2.解析pages.json 文件阶段
                keys = mAllConfig.keySet();
                if (keys != null) {
                    // Keys are copied into a new list, so callers can change it without touching
                    // the cache.
                    returnValueList = new ArrayList<String>();
                    for (String key : keys) {
                        returnValueList.add(key);
                    }
                }
            }
            return returnValueList;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<String> getPageIds(String componentId, String pageName, boolean shouldInitLazyComponent) {
        // Scans every page entry and keeps the keys whose page_name equals pageName and whose
        // component namespace and name form componentId. Returns null for empty arguments or an
        // unset cache, and an empty list when nothing matches.
        Set<String> keys = null;
        synchronized (ConfigManager.class) {
            List<String> returnValueList = null;

            //1.空检测阶段
            if (mAllConfig == null) {
                returnValueList = null;
                Logger.w(TAG, "getPageIds 解析配置文件 发现初始化json文件----mAllConfig 是null");

            } else if (TextUtils.isEmpty(componentId) || TextUtils.isEmpty(pageName)) {
                returnValueList = null;
                Logger.w(TAG, "getPageIds 解析配置文件 参数是 null");
            } else {
                //2.解析pages.json 文件阶段
                if(shouldInitLazyComponent){
                    // Lazy init runs only when both arguments are non-empty and the page cache is
                    // set.
                    LazyInitUtils.initComponent(componentId);
                }
                keys = mAllConfig.keySet();
                if (keys != null) {
                    returnValueList = new ArrayList<String>();
                    Object configBeanOb = null;
                    Map<String, Object> setData = null;
                    Map<String, Object> allData = null;
                    Object data = null;
                    Map<String, Object> comMapValue = null;
                    Object comMap = null;
                    Object nameOb = null;
                    Object nameSpace = null;

                    String comIdValue = "";
                    String pageNameValue = null;
                    for (String key : keys) {
                        // 1.value 为null 时
                        configBeanOb = mAllConfig.get(key);
                        if (configBeanOb != null && configBeanOb instanceof Map) {
                            // 2.properties 这一属性为空 时
                            setData = (Map<String, Object>) configBeanOb;
                            allData = setData;
                            data = allData.get("page_name");
                            // A page_name that is not a String leaves the entry out of the result.
                            if (data != null && data instanceof String) {
                                pageNameValue = data.toString();
                                // 4.判断 value 与参数 pageName 是否相等
                                if (pageNameValue.equals(pageName)) {
                                    comMap = allData.get("component");
                                    if (comMap != null && comMap instanceof Map) {
                                        comMapValue = (Map<String, Object>) comMap;
                                        nameOb = comMapValue.get("name");
                                        nameSpace = comMapValue.get("namespace");
                                        // A component block missing its name or namespace cannot
                                        // form an id, so the entry is skipped.
                                        if (nameOb == null || nameSpace == null) {
                                            continue;
                                        }
                                        // Built the same way as the keys of componentEntryMap, so
                                        // a page matches when its component block names the same
                                        // namespace and name as the component id.
                                        comIdValue = ProtocolUtils.getComId(nameSpace.toString(), nameOb.toString());
                                        if (componentId.equals(comIdValue)) {
                                            returnValueList.add(key);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return returnValueList;
        }
    }

    /**
     * <pre>
     * Description: 获取环境
     * </pre>
     *
     * @param key 环境键值
     * @return
     */
    @Override
    public String getEnvironment(String key) {
        // Delegates to AppFactory with a null default, so an unset key gives null.
        return AppFactory.instance().getEnvironment(key, null);
    }

    /**
     * getEnvironment<br>
     * Description:获取环境<br>
     *
     * @return Environment
     */
    @Deprecated
    @Override
    public ProtocolConstant.ENV_TYPE getEnvironment() {
        ProtocolConstant.ENV_TYPE type = ProtocolConstant.ENV_TYPE.UNKNOWN;
        int env = 0;
        // A missing or non-numeric "env" value makes Integer.valueOf throw NumberFormatException
        // (a null value does too); the exception is logged, env stays 0, and 0 is passed to
        // getEnvByKey.
        String value = getEnvironment("env");
        try {
            env = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            Logger.w("ConfigBean", "value change int error" + e.getMessage());
        }
        return ProtocolUtils.getEnvByKey(env);
    }

    /**
     * <pre>
     * <b>Description:获取组件编译信息 </b>
     * </pre>
     *
     * @param key key = 组件id component.name + component.namespace properties.键值 = 属性值
     * @return IConfigBean
     */
    @Override
    public IConfigBean getComponentConfigBean(String key,boolean shouldInitLazyComponent) {
        ConfigBean bean = null;
        // Rejects null, empty and whitespace-only keys, and returns null while the component map
        // is unset.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim()) || componentEntryMap == null) {
            return bean;
        }
        // The key is normalized first, so lazy init and the lookup both use the real component id.
        String realComId = ComponentEntry.getRealComponentId(key);

        if(shouldInitLazyComponent){
            LazyInitUtils.initComponent(realComId);
        }

        ComponentEntry entry = componentEntryMap.get(realComId);
        if (entry != null) {
            // The bean wraps the entry's property map under the normalized id; an unknown id
            // returns null.
            bean = new ConfigBean(realComId, entry.mPropertyMap);
        }
        return bean;
    }

    /**
     * 通过 realComponentId 获取 componentEntry
     * @param realComponentId
     * @return
     */
    public ComponentEntry getComponentEntryByKey(String realComponentId){
        // Requires initComponentConfig or resetComponentConfig to have run, because the map is
        // used here without a null check.
        if(componentEntryMap.containsKey(realComponentId)){
            return componentEntryMap.get(realComponentId);
        }else{
            return null;
        }
    }

    /**
     * The order matters. The services must be parsed before the hosts are resolved, because host
     * placeholders are looked up in them. The local hosts must be resolved before the database
     * step, which reads the results from mLocalHostMap.
     */
    public void initServiceComponentConfig(Context context) {
        if (context == null) {
            IllegalArgumentException e = new IllegalArgumentException("initServiceConfig 检查发现 参数 context 是null");
        }
        String path = "app_factory/app/components.json";
        // The components file is read twice: once for its online-h5 section and once for its
        // local-h5 section, each giving a component id to host record map.
        Map<String, AnnounceJsonBean> hostMap = JsonFileUtils.parserNewComponent(context, path, "online-h5");
        Map<String, AnnounceJsonBean> localHostMapTemp = JsonFileUtils.parserNewComponent(context, path, "local-h5");
        mServiceMap = Json2JavaUtil.presetServiceToMap(AppFactory.instance().getJsonFactory());

        setMapData(mServiceMap, hostMap, mOnlineHostMap);
        setMapData(mServiceMap, localHostMapTemp, mLocalHostMap);
        initAnnounceDbAsync(localHostMapTemp);
    }

    private void initAnnounceDbAsync(final Map<String, AnnounceJsonBean> localHostMap) {
        // Nothing is queued when there are no local entries.
        if (localHostMap != null && localHostMap.size() > 0) {
            final Set<String> ids = localHostMap.keySet();
            final List<AnnounceJsonBean> list = new ArrayList<AnnounceJsonBean>();

            for (String id : ids) {
                // The resolved host replaces the record's raw host in place; an id that setMapData
                // did not resolve gets a null host.
                String realHost = mLocalHostMap.get(id);
                AnnounceJsonBean tempBean = localHostMap.get(id);
                if(tempBean != null) {
                    tempBean.setHost(realHost);
                    list.add(tempBean);
                }
            }
            // The list is built on the calling thread and written on the executor, so this method
            // returns before the database write finishes.
            AppFactory.instance().getExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    AnnounceJsonBeanOrmDao.InsertOrUpdate(list);
                }
            });
        }
    }

    /***
     * Description:设置对应的key-value
     *
     * @param mServiceMap 替换关键字的原始数据
     * @param hostMap 主机数据
     * @param mOnlineHostMap 替换后的 key-value
     */
    private void setMapData(Map<String, Map<String, Object>> mServiceMap, Map<String, AnnounceJsonBean> hostMap, Map<String, String> mOnlineHostMap) {
        // The third parameter is the destination map; it receives the online or local results
        // depending on the caller.
        String agentHost = null;
        String newHost = null;
        AnnounceJsonBean jsonBean;
        Map<String, Object> componentServiceMap;
        Set<String> comIds;

        boolean hasServiceMap = false;
        if (mServiceMap != null) {
            hasServiceMap = true;
        }
        if (hostMap != null) {
            comIds = hostMap.keySet();
            if (comIds != null) {
                agentHost = null;
                for (String id : comIds) {
                    jsonBean = hostMap.get(id);
                    if (jsonBean != null) {
                        agentHost = jsonBean.getHost();
                    }
                    if (agentHost != null) {
                        // The host is passed through extractString; the existing comment below
                        // explains how the result is used.
                        newHost = JsonFileUtils.extractString(agentHost);
                        // If extractString returns the host unchanged, the host is used literally.
                        // Otherwise the extracted text is a key looked up in this component's
                        // service map. A missing key stores nothing for this id.
                        if (agentHost.equals(newHost)) {
                            // 没有可替换的关键字，直接使用原 host
                            mOnlineHostMap.put(id, "" + agentHost);
                        } else if (hasServiceMap) {
                            componentServiceMap = mServiceMap.get(id);
                            if (componentServiceMap != null && componentServiceMap.get(newHost) != null) {
                                mOnlineHostMap.put(id, ("" + componentServiceMap.get(newHost)).trim());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * <pre>
     * <b>Description:获取service 数据 </b>
     * </pre>
     *
     * @param componentId component.name + component.namespace
     * @return IConfigBean
     *  key = configId
     */
    @Override
    public IConfigBean getServiceBean(String componentId,boolean shouldInitLazyComponent) {
        // Returns null for blank ids. Otherwise, once services are parsed, a bean is always built,
        // wrapping a null map when the component has no service entry.
        ConfigBean bean = null;
        if (TextUtils.isEmpty(componentId) || TextUtils.isEmpty(componentId.trim())) {
            return bean;
        }

        if(shouldInitLazyComponent){
            LazyInitUtils.initComponent(componentId);
        }

        if (mServiceMap != null) {
            bean = new ConfigBean(componentId, mServiceMap.get(componentId));
        }
        return bean;
    }

    /**
     * <pre>
     * <b>Description:获取程序集数据 </b>
     * </pre>
     *
     * @param widgetId widgetId
     * @return IConfigBean
     *  key = configId
     */
    @Override
    public IConfigBean getWidgetBean(String widgetId) {
        // No lazy init and no lock here; the volatile widget map is read directly. An unknown
        // widget id gives a bean wrapping null.
        ConfigBean bean = null;
        if (ProtocolUtils.isEmpty(widgetId) || mWidgetMap == null) {
            bean = null;
        } else {
            bean = new ConfigBean(widgetId, mWidgetMap.get(widgetId));
        }
        return bean;
    }

    /**
     * <pre>
     * <b>Description:获取程序集事件数据 </b>
     * </pre>
     *
     * @param widgetId widgetId
     * @return IConfigBean
     *  key = configId
     */
    @Override
    public IConfigBean getWidgetEvents(String widgetId) {
        // Same contract as getWidgetBean, over the event maps.
        ConfigBean bean = null;
        if (ProtocolUtils.isEmpty(widgetId) || mWidgetEvents == null) {
            bean = null;
        } else {
            bean = new ConfigBean(widgetId, mWidgetEvents.get(widgetId));
        }
        return bean;
    }

    /***
     * getHostById <br>
     * Description: 通过ComId获取Host<br>
     *
     * @param componentId component.name + component.namespace
     * @return Host
     */
    @Override
    public String getHostById(String componentId,boolean shouldInitLazyComponent) {
        String value = null;
        if (TextUtils.isEmpty(componentId) || TextUtils.isEmpty(componentId.trim())) {
            return null;
        }

        if(shouldInitLazyComponent){
            LazyInitUtils.initComponent(componentId);
        }
        if (mOnlineHostMap != null) {
            value = mOnlineHostMap.get(componentId);
        }

        //在线值为空时使用本地值
        if (value == null || value.trim().length() == 0) {
            if (mLocalHostMap != null) {
                value = mLocalHostMap.get(componentId);
            }
        }
        return value;
    }

    /**
     * getComIdByHost <br>
     * Description: 通过Host获取 ComId <br>
     * Note:同一Host 指向不同ComId 时，返回第一个匹配的ComId
     *
     * @param host host 或 url
     * @return ComId
     */
    @Override
    public String getComIdByHost(String host) {
        // Tries, in order: a prefix match against the online hosts, a prefix match against the
        // local hosts, the file-storage cache path, the rootPath folder and the built-in asset
        // folder. The first match wins. Because the host maps are HashMaps, which id wins among
        // several matching prefixes depends on their iteration order.
        String tempId = null;
        if (null == host || TextUtils.isEmpty(host.trim())) {
            tempId = null;
        } else {
            String value = null;
            //都是网络地址
            if (mOnlineHostMap != null) {
                Set<String> keys = mOnlineHostMap.keySet();
                if (keys != null) {
                    for (String key : keys) {
                        value = mOnlineHostMap.get(key);
                        if (value != null) {
                            if (host.startsWith(value)) {
                                return key;
                            }
                        }
                    }
                }
            }

            //都是本地路径
            if (mLocalHostMap != null) {
                Set<String> lKeys = mLocalHostMap.keySet();
                if (lKeys != null) {
                    for (String key : lKeys) {
                        value = mLocalHostMap.get(key);
                        if (value != null) {
                            if (host.startsWith(value)) {
                                return key;
                            }
                        }
                    }
                }
            }

            //来自本地缓存
            if (host.contains(WebViewConst.FILE_STORAGE_RELATIVE_PATH)) {
                // URLs that contain the file-storage relative path are resolved by WebViewUtils; a
                // null result falls through to the next checks.
                tempId = WebViewUtils.getComponentIdByUrl(host);
                if (tempId != null) {
                    return tempId;
                }
            }
            //来自本地缓存
            String tempId1 = host.replaceFirst(StringUtils.escape(rootPath),"");
            if(tempId1 != null && !host.equals(tempId1)){
                String []data = tempId1.split(StringUtils.escape(File.separator));
                if(data != null && data.length > 0){
                    String real = data[0];
                    if(mLocalHostMap.containsKey(real)){
                        return real;
                    }
                }
            }

            //来自本地
            tempId1 = host.replaceFirst(StringUtils.escape("file:///android_asset/app_factory/h5_app/"),"");
            if(tempId1 != null && !host.equals(tempId1)){
                String []data = tempId1.split(StringUtils.escape(File.separator));
                if(data != null && data.length > 0){
                    String real = data[0];
                    if(mLocalHostMap.containsKey(real)){
                        return real;
                    }
                    Logger.w(TAG, "本地的id 在配置文件announce.json 中是不存在的" + real);
                    return null;
                }
            }
            // Reached when no check matched.
            tempId = null;
        }

        return tempId;
    }

    /**
     *描述：DataSource 数据获取.参数是pluginId. <br>
     * @param pluginId pluginId
     */
    @Override
    public IConfigBean getDataSourceBean(String pluginId) {
        // Returns null for an empty plugin id or unparsed data sources; otherwise the bean may
        // wrap a null map for an unknown plugin.
        ConfigBean bean = null;
        if (ProtocolUtils.isEmpty(pluginId)) {
            Logger.w(TAG, "pluginId is null");
        } else if (mDataSourceMap != null) {
            bean = new ConfigBean(pluginId, mDataSourceMap.get(pluginId));
        }
        return bean;
    }

    /**
     * <pre>
     * <b>Description: initDataSourceConfig 如果数据是空，初始化 </b>
     * </pre>
     */
    public void initDataSourceConfig() {
        // Once-only data source parse, using the same pattern as the other init methods.
        if (mDataSourceMap == null) {
            synchronized (ConfigManager.class) {
                if (mDataSourceMap == null) {
                    parseDataSourceConfig();
                }
            }
        }
    }

    @Override
    public IConfigBean getComponentConfigBean(String key) {
        // The short overloads always request lazy component init.
        return getComponentConfigBean(key,true);
    }

    @Override
    public IConfigBean getPageAttributesBean(String componentId, String pageProperty) {
        return getPageAttributesBean(componentId,pageProperty,true);
    }

    @Override
    public List<String> getPageIds(String componentId, String pageName) {
        return getPageIds(componentId,pageName,true);
    }

    @Override
    public IConfigBean getServiceBean(String componentId) {
        return getServiceBean(componentId,true);
    }

    @Override
    public String getHostById(String componentId) {
        return getHostById(componentId,true);
    }

    private void parseDataSourceConfig() {
        // Data sources, like page attributes, are parsed without the environment argument.
        mDataSourceMap = Json2JavaUtil.presetDatasourceToMap(AppFactory.instance().getJsonFactory());
    }
}
