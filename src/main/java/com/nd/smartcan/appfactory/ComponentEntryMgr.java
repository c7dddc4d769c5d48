/*
 * Reads the app configuration through an IJsonFactory and turns each language's build.json into a
 * list of ComponentEntry objects. Construction runs init, which reads the enabled languages from
 * app.json and builds a map from component id to Android entry class: first from components.json,
 * and from announce.json only when that gives no entries. Lists are parsed on demand per language,
 * and parseComponent fills each entry's event handlers and providers and looks up its entry class
 * in that map. The cache holds a non-null list for at most one language at a time, because storing
 * a language nulls every other one.
 */
package com.nd.smartcan.appfactory;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.appfactory.component.ProviderInfo;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.EasyMapVisitor;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 *  <b>Destription:</b>
 *      组件管理类，用于解析build.json表
 *      该类在setup时调用instance创建单实例
 *
 *  <b>Help:</b>
 *      使用时必须调用 ComponentEntryMgr.instance() 将类创建出来
 *      1、调用 ComponentEntryMgr.instance().getComponentEntryList(lang) 获取组件List
 *      2、调用 ComponentEntryMgr.instance().getAnyFirstComponentEntryList() 获取任意一种语言组件List
 * </pre>
 */
public class ComponentEntryMgr {
    
    private static final String TAG = "ComponentEntryMgr";
    
    /**
     * Key in app.json whose array lists the language codes; each code also names the folder
     * holding that language's build.json.
     */
    private static final String TAG_LANG_ENABLE = "language_enable";
    
    public static final String LANG_ZH_CH = "zh-CN";
    
    public static final String LANG_EN = "en";
    
    /**
     * Per-language cache of parsed lists. Keys stay after their value is set to null, so a key
     * with a null value just means the list is not cached now.
     */
    private HashMap<String, List<ComponentEntry>> componentEntryMap = new HashMap<String, List<ComponentEntry>>();
    
    /**
     * Component id to Android entry class name, filled once by init from components.json or
     * announce.json; it is still null when init returns early.
     */
    private Map<String, String> mClassEntryMap = null;
    
    /**
     * Enabled language codes in app.json order; getAnyFirstComponentEntryList uses index 0, and
     * getComponentEntryList only serves codes found here.
     */
    private ArrayList<String> mLangs = new ArrayList<String>(5);
    
    IJsonFactory mConfigFactory = null;
    
    /**
     * Single shared instance; volatile so the double-checked creation in instance() publishes a
     * fully built manager.
     */
    private volatile static ComponentEntryMgr mManager;
    
    private ComponentEntryMgr(final IJsonFactory factory) {
        mConfigFactory = factory;
        // app.json and the class map are read only here, once per instance, and init needs
        // mConfigFactory set first.
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Creates the manager on first use with the factory AppFactory provides; the second null check
     * under the lock makes only the first caller construct it.
     */
    public static ComponentEntryMgr instance() {
        if (null == mManager) {
            synchronized (ComponentEntryMgr.class) {
                if (null == mManager) {
                    mManager = new ComponentEntryMgr(AppFactory.instance().getJsonFactory());
                }
            }
        }
        return mManager;
    }
    
    /**
     * Same as instance() but with the given factory; if a manager already exists, the argument is
     * ignored and the existing one, with its original factory, is returned.
     */
    public static ComponentEntryMgr instanceWithConfigFactory(@NonNull final IJsonFactory factory) {
        if (null == mManager) {
            synchronized (ComponentEntryMgr.class) {
                if (null == mManager) {
                    mManager = new ComponentEntryMgr(factory);
                }
            }
        }
        return mManager;
    }
    
    /**
     * 获取组件组件列表
     *
     * @param language 语言标识
     */
    public List<ComponentEntry> getComponentEntryList(String language) {
        // Null or blank input is rejected up front, e.g. "  " trims to length 0 and returns null.
        if (language == null || language.trim().length() <= 0) {
            myLog(TAG, "invalide argument. language:" + language);
            return null;
        }
        
        // Only languages enabled in app.json are served; with language_enable ["zh-CN","en"],
        // asking for "fr" returns null without reading any file.
        if (mLangs.indexOf(language) == -1) {
            myLog(TAG, "no config with language:" + language);
            return null;
        }
        List<ComponentEntry> componentList = componentEntryMap.get(language);
        // A cache miss parses that language's build.json; a failed parse stores null, so the next
        // call tries the file again.
        if (null == componentList) {
            componentList = parseBuildJsonByLang(language);
            
            // Every other cached list is dropped before this one is stored, so switching from "en"
            // to "zh-CN" releases the "en" list and a later "en" request parses again.
            Set<String> langs = componentEntryMap.keySet();
            for (String lang : langs) {
                if (componentEntryMap.get(lang) != null) {
                    componentEntryMap.put(lang, null);
                }
            }
            
            componentEntryMap.put(language, componentList);
        }
        return componentList;
    }
    
    /**
     * 获取任意一种语言的组件列表;暂时只获取第一个语言配置表
     */
    public List<ComponentEntry> getAnyFirstComponentEntryList() {
        
        // Empty when app.json or language_enable was missing, since init then adds no languages.
        if (mLangs.isEmpty()) {
            return null;
        }
        String language = mLangs.get(0);
        // Unlike getComponentEntryList, this parses again even when the first language is already
        // cached, then applies the same one-language caching.
        List<ComponentEntry> componentList = parseBuildJsonByLang(language);
        Set<String> langs = componentEntryMap.keySet();
        for (String lang : langs) {
            if (componentEntryMap.get(lang) != null) {
                componentEntryMap.put(lang, null);
            }
        }
        componentEntryMap.put(language, componentList);
        
        return componentList;
    }
    
    private void myLog(String tag, String msg) {
        Logger.d(tag, msg);
    }
    
    /**
     * 解析app.json和components.json文件
     */
    @SuppressWarnings("unchecked")
    private void init() {
        // Without app.json nothing else is read, leaving mLangs empty and mClassEntryMap null.
        Map<String, Object> appMap = mConfigFactory.getMapByPath("/app/app.json");
        if (null == appMap) {
            myLog(TAG, "app.json is null");
            return;
        }
        
        /** language_enable 元素格式如："language_enable":["zh-cn","en"] */
        ArrayList<Object> langs = (ArrayList<Object>) appMap.get(TAG_LANG_ENABLE);
        // A missing or empty language list also ends setup before any class map is built.
        if (null == langs || langs.isEmpty()) {
            myLog(TAG, "language_enable list is null or empty");
            return;
        }
        /** 1.解析components.json获取生成native类的映射表 */
        parseComponentJson();
        
        /** 2.如果components.json中没有找到映射表关系，解析announce.json获取映射表 */
        if (null == mClassEntryMap || mClassEntryMap.size() <= 0) {
            // Fallback for a missing components.json or one with no valid entries;
            // parseAnnounceJson replaces mClassEntryMap with a new, possibly empty, map.
            parseAnnounceJson();
        }
        
        /** 3.把app.json中的language_enable赋值到mLangs中 */
        for (final Object obj : langs) {
            // Null entries are skipped and order is kept, so the first listed language is the one
            // getAnyFirstComponentEntryList uses.
            final String lang = (String) obj;
            if (null == lang) {
                myLog(TAG, "language:null. Skip");
                continue;
            }
            mLangs.add(lang);
        }
    }
    
    /**
     * 解析components.json，生成组件id和对应native代码的入口class的映射表
     */
    @SuppressWarnings("unchecked")
    private void parseComponentJson() {
        // Without a factory mClassEntryMap stays null, which init treats like an empty map and so
        // falls back to announce.json.
        if (null == mConfigFactory) {
            return;
        }
        List<Object> componentMapList = mConfigFactory
                .getListByPath("app/components.json");
        if (null == componentMapList) {
            myLog(TAG, "components.json not found!!!");
            return;
        }
        
        // The map is created only once the file is found, so a missing file leaves the field null
        // rather than empty.
        mClassEntryMap = new HashMap<String, String>();
        for (final Object tmpObj : componentMapList) {
            Map<String, Object> componentMap = (Map<String, Object>) tmpObj;
            if (null != componentMap) {
                EasyMapVisitor mapVisitor = new EasyMapVisitor(componentMap);
                // Each element should hold component.namespace, component.name and
                // native-android.class; an element missing any of the three is skipped.
                String namespace = mapVisitor.begin().path("component").path("namespace").getString();
                String name = mapVisitor.begin().path("component").path("name").getString();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(namespace)) {
                    myLog(TAG, "[parseComponentJson] namespace or name is empty. Skip");
                    continue;
                }
                String nativeEntryName = mapVisitor.begin().path("native-android").path("class").getString();
                if (TextUtils.isEmpty(nativeEntryName)) {
                    // 入口class无效
                    myLog(TAG, "parseComponentJson native-android is empty. Skip");
                    continue;
                }
                // Key comes from ProtocolUtils.getComId of namespace and name; a later element
                // with the same id overwrites the earlier class.
                mClassEntryMap.put(ProtocolUtils.getComId(namespace, name), nativeEntryName);
            }
            
        }
    }
    
    /**
     * 解析announce.json，生成组件id和对应native代码的入口class的映射表
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    private void parseAnnounceJson() {
        
        // Created before any check, so after this fallback mClassEntryMap is never null, even when
        // announce.json is missing.
        mClassEntryMap = new HashMap<String, String>();
        
        if (null == mConfigFactory) {
            return;
        }
        
        Map<String, Object> announceMap = mConfigFactory.getMapByPath("app/announce.json");
        if (null == announceMap) {
            myLog(TAG, "announce.json not found!!!");
            return;
        }
        
        /** 遍历"native"节点 */
        ArrayList<Object> nativeList = (ArrayList<Object>) announceMap.get("native");
        // Each "native" element pairs an "android" entry class with a "component" object holding
        // name and namespace; elements without an "android" value are ignored.
        if (null != nativeList) {
            for (Object obj : nativeList) {
                if (null != obj) {
                    /** native数组内的每个元素都为object类型，其中包含name、namespace和entryClass信息 */
                    Map<String, Object> rstMap = (Map<String, Object>) obj;
                    /** 格式为：com.demo.xxx */
                    String entryClassName = (String) rstMap.get("android");
                    
                    if (null != entryClassName) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> componentMap = rstMap.get("component") != null
                                ? (Map<String, Object>) rstMap.get("component") : null;
                        // Entries that have an "android" class but no "component" object make
                        // componentMap null, so they are skipped.
                        if (null == componentMap) {
                            myLog(TAG, "[parseAnnounceJson] component is null. Skip");
                            continue;
                        }
                        // Unlike parseComponentJson, empty or missing name and namespace are not
                        // rejected here.
                        String name = (String) componentMap.get("name");
                        String namespace = (String) componentMap.get("namespace");
                        mClassEntryMap.put(ProtocolUtils.getComId(namespace, name), entryClassName);
                        
                    }
                }
            }
        }
    }
    
    /**
     * 根据build.json文件名生成各种语言的组件对象列表
     */
    @SuppressWarnings("unchecked")
    private List<ComponentEntry> parseBuildJsonByLang(String language) {
        Logger.i(TAG, "parseBuildJsonByLang: language:" + language);
        // Each language has its own file under its code, e.g. "en" reads
        // "en/components/build.json".
        String filePath = language + "/components/build.json";
        List<ComponentEntry> componentList = null;
        ArrayList<Object> componentArr = (ArrayList<Object>) mConfigFactory.getListByPath(filePath);
        // A missing file gives null rather than an empty list, which getComponentEntryList caches
        // as not loaded.
        if (null == componentArr) {
            myLog(TAG, "mConfigFactory[" + filePath + "] return null");
            return componentList;
        }
        
        componentList = new ArrayList<ComponentEntry>();
        // Null, non-map and unparseable elements are skipped with a log, so the list keeps only
        // valid entries in file order.
        for (Object obj : componentArr) {
            if (null == obj) {
                myLog(TAG, "[parseBuildJsonByLang] object is null");
                continue;
            }
            if (!(obj instanceof Map)) {
                myLog(TAG, "[parseBuildJsonByLang] object is not a map");
                continue;
            }
            @SuppressWarnings("unchecked")
            final ComponentEntry componentEntry = parseComponent((Map<String, Object>) obj);
            if (componentEntry == null) {
                myLog(TAG, "null componentEntry");
                continue;
            }
            componentList.add(componentEntry);
        }
        return componentList;
    }
    
    /**
     * 根据一个HashMap<String, Object>生成对应的ComponentEntry对象
     *
     */
    private ComponentEntry parseComponent(Map<String, Object> componentMap) {
        if (null == componentMap) {
            myLog(TAG, "[parseComponent] input arg(map) is null");
            return null;
        }
        
        // Both component.name and component.namespace are required; if either is empty the whole
        // component is dropped.
        EasyMapVisitor mapVisitor = new EasyMapVisitor(componentMap);
        
        String name = mapVisitor.begin().path("component").path("name").getString();
        if (TextUtils.isEmpty(name)) {
            // name无效
            myLog(TAG, "[parseComponent] name is invalide");
            return null;
        }
        
        String namespace = mapVisitor.begin().path("component").path("namespace").getString();
        if (TextUtils.isEmpty(namespace)) {
            // namespace无效
            myLog(TAG, "[parseComponent] namespace is invalide");
            return null;
        }
        
        /** 注册eventListener */
        List<HandlerEventInfo> handlerEventList = new ArrayList<HandlerEventInfo>();
        // The "event" map's keys are event names, each mapped to an array of handler objects;
        // every supported handler becomes its own HandlerEventInfo, so one event can have several
        // handlers.
        Map<String, Object> wantReristerEventMap = mapVisitor.begin().path("event").getMap();
        if (null != wantReristerEventMap) {
            Iterator<String> iter = wantReristerEventMap.keySet().iterator();
            
            while (iter.hasNext()) {
                String wantReristerEventName = iter.next();
                ArrayList<Object> wantReristerEventList = (ArrayList<Object>) wantReristerEventMap
                        .get(wantReristerEventName);
                if (null != wantReristerEventList) {
                    /** event数组内的每个元素都为object类型，其中包含handler和anClass信息 */
                    for (Object wantRegisteEventObject : wantReristerEventList) {
                        if (null == wantRegisteEventObject) {
                            continue;
                        }
                        if (wantRegisteEventObject instanceof Map) {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> rstMap = (Map<String, Object>) wantRegisteEventObject;
                            HandlerEventInfo info = parseEvent(wantReristerEventName, rstMap);
                            if (null != info) {
                                handlerEventList.add(info);
                            }
                        }
                    }
                }
            }
        }
        /** 注册Service，在android侧称为Provider */
        List<ProviderInfo> providerInfoList = null;
        // parseProvider gives null, not an empty list, when there are no providers.
        Object providerObject = componentMap.get("providers");
        providerInfoList = parseProvider(providerObject);
        // properties is passed on as the raw map and may be null.
        Map<String, Object> propertyMap = (Map<String, Object>) componentMap.get("properties");
        
        /** 构造ComponentEntry对象 */
        String nativeEntryName = mClassEntryMap.get(namespace + "." + name);
        if (null == nativeEntryName) {
            nativeEntryName = "";
        }
        ComponentEntry componentEntry = new ComponentEntry(namespace, name, nativeEntryName,
                handlerEventList, providerInfoList, propertyMap);
        return componentEntry;
    }
    
    @SuppressWarnings("unchecked")
    private List<ProviderInfo> parseProvider(Object providerObject) {
        // The list is created at the first map element, so the result is null when providers is
        // absent, not an ArrayList, or holds no maps.
        List<ProviderInfo> providerInfoList = null;
        if (null != providerObject && providerObject instanceof ArrayList<?>) {
            /** provider列表form：key="providers" ，value=ArrayList<Object> */
            ArrayList<Object> providerObjectList = (ArrayList<Object>) providerObject;
            for (Object object : providerObjectList) {
                if (null != object && object instanceof Map<?, ?>) {
                    Map<String, Object> providerMap = (Map<String, Object>) object;
                    ProviderInfo providerInfo = new ProviderInfo();
                    // name is always set, even if null; anClass is set only when present, and
                    // filter only when it is a non-empty list.
                    String providerName = (String) providerMap.get("name");
                    providerInfo.setProviderName(providerName);
                    
                    /** 设置providerClass */
                    if (null != providerMap.get("anClass")) {
                        String providerClass = (String) providerMap.get("anClass");
                        providerInfo.setProviderClass(providerClass);
                    }
                    
                    /** 添加过滤条件参数名称 */
                    Object filterObject = providerMap.get("filter");
                    ArrayList<String> filterListTmp = (ArrayList<String>) filterObject;
                    if (filterListTmp != null && filterListTmp.size() > 0) {
                        providerInfo.setFilterList(filterListTmp);
                    }
                    
                    /** 构造providerInfoList */
                    if (providerInfoList == null) {
                        providerInfoList = new ArrayList<ProviderInfo>();
                    }
                    providerInfoList.add(providerInfo);
                }
            }
        }
        return providerInfoList;
    }
    
    /**
     * 解析单个eventHandler，生成对应的HandlerEventInfo对象
     */
    @SuppressWarnings("unchecked")
    private HandlerEventInfo parseEvent(String mWantReristerEventName, Map<String, Object> eventMap) {
        
        HandlerEventInfo info = null;
        
        EasyMapVisitor mapVisitor = new EasyMapVisitor(eventMap);
        // Returns null when there is no handler to read, and just below when ConfigUtils does not
        // list the handler as supported on Android.
        if (null == mapVisitor.begin() || null == mapVisitor.begin().path("handler")) {
            Logger.w(TAG, " null == mapVisitor.begin() || null ==  mapVisitor.begin().path(handler)");
            return info;
        }
        String handlerEventDealWithMethod = mapVisitor.begin().path("handler").getString();
        /** 如果是不支持的事件，不添加 */
        if (!ConfigUtils.isSupportAndroidHandlerEvent(handlerEventDealWithMethod)) {
            return info;
        }
        
        info = new HandlerEventInfo();
        /** 添加监听的事件名称 */
        info.setmWantReristerEventName(mWantReristerEventName);
        info.setHandlerEventDealWithMethod(handlerEventDealWithMethod);
        /** 默认同步注册 */
        String isSyncRegister = "1";
        /** 如果sync字段存在，根据sync字段的值设置isSyncRegister */
        if (null != eventMap.get("sync")) {
            isSyncRegister = eventMap.get("sync").toString();
        }
        info.setIsSyncRegister(isSyncRegister.equals("1") ? true : false);
        
        /** 设置事件要执行的方法的类路径 */
        String classPath = mapVisitor.begin().path("anClass").getString();
        info.setClassPath(classPath);
        
        /** 设置事件要注册的namespace.name */
        String namespace = mapVisitor.begin().path("component").path("namespace").getString();
        String name = mapVisitor.begin().path("component").path("name").getString();
        // The target component id is namespace.name, e.g. namespace com.demo with name chat gives
        // com.demo.chat.
        String wantReristerId = namespace + "." + name;
        info.setWantReristerId(wantReristerId);
        
        return info;
    }
    
}
