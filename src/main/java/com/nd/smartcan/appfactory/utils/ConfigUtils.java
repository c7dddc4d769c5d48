/*
 * Parses JSON configuration into nested maps and lists, reads values out of them, and turns maps
 * back into JSON text. It also works out the app's language. The language helpers read four
 * environment objects from AppFactory: "language_list", "language_enable", "language_default" and
 * "language_group". getEnableLanguageName chains these lookups to pick a supported language.
 * updateResConfig maps a language name to its Android tag and applies the resulting Locale to the
 * application Resources. The class holds no mutable state of its own; every lookup reads the
 * environment objects afresh.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.nd.android.skin.loader.SkinManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ComponentEntryMgr;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 配置解析工具类
 */
public final class ConfigUtils {

    private static final String TAG = "ConfigUtils";

    /**
     * Prefix tested by isSupportAndroidHandlerEvent after trimming; a value starting with it is
     * treated as iOS-only.
     */
    public static final String IOS_PRE = "ios://";

    /**
     * The private constructor blocks instantiation. Boolean.FALSE unboxes to false, so the guarded
     * print is never executed.
     */
    private ConfigUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 把Json字符串转换成Map<String, Object>
     *
     * @param context
     * @param fileName 文件名
     * @param isInit 是否为初始化读取，true为初始化读取，false为业务读取
     *
     * @return Map<String, Object>
     */
    public static Map<String, Object> parseAllConfig(final Context context,
            final String fileName, boolean isInit) {

        // Starts as null, so both early exits return null rather than an empty map; callers must
        // handle null.
        Map<String, Object> tempData = null;

        if (null == context || TextUtils.isEmpty(fileName)) {

            Logger.e(TAG, "请检查上下文句柄是否为空，或者文件名称是否为空");
            return tempData;
        }

        String json = "";

        // isInit picks the source. True reads the named file through the Context; false passes
        // only the name to getJsonStringFromHttpOrLocal, so context must be non-null even though
        // that path never uses it.
        if (isInit) {

            json = JsonFileUtils.getJosnFromFile(context, fileName);
        } else {

            json = JsonFileUtils.getJsonStringFromHttpOrLocal(fileName);
        }

        // Empty content from either source returns null rather than handing an empty string to the
        // parser.
        if (TextUtils.isEmpty(json)) {

            Logger.e(TAG, "文件中内容是否为空-----");
            return tempData;
        }

        // The other helpers here expect JSON arrays to appear as List values and JSON objects as
        // Map values in this result.
        Json2Std js2td = new Json2Std(json);

        tempData = js2td.getResultMap();

        return tempData;
    }

    /**
     * 取得组属性中指定项的单一属性对应的值
     *
     * @param propertyData 属性数据
     * @param groupName 组属性
     * @param groupIndex 项位置
     * @param keyName 配置属性名
     * @param configID
     * @return 属性值，取不到时为null
     */
    public static Object getPropertyObject(final Map<String, Object> propertyData,
            String groupName, int groupIndex, final String keyName, String configID) {
        // configID is accepted but never consulted; isProEmpty only checks keyName and
        // propertyData.
        if (isProEmpty(propertyData, keyName, configID)) {
            return null;
        }

        if (TextUtils.isEmpty(groupName)) {
            return null;
        }

        // Walks propertyData[groupName] as a List, takes the Map at groupIndex, then reads keyName
        // from it. For example, {"tabs":[{"title":"A"},{"title":"B"}]} with ("tabs", 1, "title")
        // gives "B".
        Object groupPro = propertyData.get(groupName);
        if (null == groupPro || !(groupPro instanceof List<?>)) {
            return null;
        }

        @SuppressWarnings("unchecked")
        List<Object> groupProInfor = (List<Object>) groupPro;
        if (null == groupProInfor) {
            return null;
        }

        int length = groupProInfor.size();
        // An out-of-range index returns null instead of throwing, so ("tabs", 2, ...) on a
        // two-item list is null.
        if (groupIndex < 0 || groupIndex >= length) {
            return null;
        }

        Object itemPro = groupProInfor.get(groupIndex);
        if (null == itemPro || !(itemPro instanceof Map<?, ?>)) {
            return null;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> itemProInfor = (Map<String, Object>) itemPro;
        // An absent key and a key mapped to null both give null, so callers cannot tell them
        // apart.
        if (null == itemProInfor || null == itemProInfor.get(keyName)) {
            return null;
        }

        return itemProInfor.get(keyName);

    }

    /**
     * 校验有效性
     *
     * @param propertyData
     * @param keyName
     * @param configID
     * @return boolean
     */
    public static boolean isProEmpty(final Map<String, Object> propertyData,
            final String keyName, String configID) {
        // True means no lookup is possible: the key is null or empty, or the map is null. configID
        // plays no part in the result.
        if (TextUtils.isEmpty(keyName)) { return true; }

        if (null == propertyData) { return true; }

        return false;

    }

    /**
     * 获取组成员数目，非组item数目
     *
     * @param propertyData
     * @param keyName
     * @param configID
     * @return 组item数目
     */
    public static int getGroupItemCount(final Map<String, Object> propertyData,
            final String keyName, String configID) {

        // The count is 0 for invalid input, a missing key or a non-List value, so a scalar counts
        // as 0, not 1. For example, {"tabs":[a,b,c]} gives 3 for "tabs", while {"title":"x"} gives
        // 0 for "title".
        int length = 0;
        if (isProEmpty(propertyData, keyName, configID)) {
            return length;
        }
        Object propertyInfor = propertyData.get(keyName);
        if (null == propertyInfor) {
            return length;
        }

        if (propertyInfor instanceof List<?>) {
            @SuppressWarnings("unchecked")
            List<Object> propertyInforList = (List<Object>) propertyInfor;

            length = propertyInforList.size();
        }

        return length;
    }

    /**
     * 抽取所有单一属性 <br>
     * 如果为单一属性，支持转换为String数据的将结果存储到一个<code>HashMap<String,String></code>中
     *
     * @param propertyData 组构成数据
     */
    public static HashMap<String, String> getAllSinglePro(final Map<String, Object> propertyData) {
        if (null == propertyData) {
            return null;
        }

        // Stays null until the first qualifying entry. An empty map, or one holding only lists and
        // nulls, therefore returns null rather than an empty map.
        HashMap<String, String> singlePro = null;

        Set<String> keys = propertyData.keySet();
        if (null != keys && keys.size() > 0) {
            for (String strKey : keys) {
                Object tempRlt = propertyData.get(strKey);
                // Only null values and List values are skipped. Nested Map values pass this test
                // and are stored as their toString text.
                if (null == tempRlt || tempRlt instanceof List<?>) {
                } else {

                    if (null == singlePro) {
                        singlePro = new HashMap<String, String>();
                    }

                    // Non-string values are stringified, for example Integer 3 becomes "3" and
                    // Boolean true becomes "true".
                    String strRlt = tempRlt.toString();
                    singlePro.put(strKey, strRlt);
                }
            }
        }

        return singlePro;
    }

    /**
     * Map转JSONString
     *
     * @param wantChangeData: 待转换数据
     * @param defaultMap: 默认Map为空串
     */
    public static String toJsonString(final Map<String, Object> wantChangeData,
            String defaultMap) {
        // A null or empty map returns defaultMap without calling the serializer. An IOException
        // also returns defaultMap, so the result alone does not show which case occurred.
        if (null == wantChangeData || wantChangeData.size() == 0) {
            return defaultMap;
        }
        try {
            return JsonUtils.map2jsonStr(wantChangeData);
        } catch (IOException e) {

            Logger.w("ConfigUtils", "toJsonString()方法转换异常");
            return defaultMap;
        }

    }

    /**
     * Map转JSONString
     *
     * @param toStrData: 待转换的数据
     * @param wantChangeData: 待转换数据
     * @param defaultMap: 默认Map为空串
     * @param defaultStr: 默认字符串为空串
     */
    @Deprecated
    public static void toJsonString(final StringBuilder toStrData,
            final Map<String, Object> wantChangeData, String defaultMap, String defaultStr) {

        // With a null builder nothing is written.
        if (null == toStrData) {
            return;
        }

        // A null or empty map writes defaultMap verbatim. This also applies to nested empty maps
        // and to empty list elements reached through recursion.
        if (null == wantChangeData || wantChangeData.size() == 0) {
            toStrData.append(defaultMap);
            return;
        }

        Set<String> keys = wantChangeData.keySet();
        if (keys.size() > 0) {
            // Each entry is written as "key":value followed by a comma. The comma after the last
            // entry is removed before the closing brace. Entries are written in the map's key
            // iteration order.
            toStrData.append("{");
            for (String strKey : keys) {
                Object tempValue = wantChangeData.get(strKey);
                if (null == tempValue) {
                    // A null value is written as defaultStr without quotes, so defaultStr must
                    // itself be valid JSON text for the output to parse.
                    toStrData.append("\"" + strKey + "\":" + defaultStr);
                } else if (tempValue instanceof String) {
                    toStrData.append("\"" + strKey + "\":\"" + tempValue.toString() + "\"");
                } else if (tempValue instanceof Boolean) {
                    // Booleans and numbers are written inside quotes, same as strings. For
                    // example, {n=1, b=true} becomes {"n":"1","b":"true"}, with the order
                    // following iteration.
                    toStrData.append("\"" + strKey + "\":\"" + tempValue + "\"");
                } else if (tempValue instanceof Integer) {
                    toStrData.append("\"" + strKey + "\":\"" + tempValue + "\"");
                } else if (tempValue instanceof Long) {
                    toStrData.append("\"" + strKey + "\":\"" + tempValue + "\"");
                } else if (tempValue instanceof Double) {
                    toStrData.append("\"" + strKey + "\":\"" + tempValue + "\"");
                } else if (tempValue instanceof Float) {
                    toStrData.append("\"" + strKey + "\":\"" + tempValue + "\"");
                } else if (tempValue instanceof Map<?, ?>) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> mapObject = (Map<String, Object>) tempValue;
                    toStrData.append("\"" + strKey + "\":");
                    // A nested map is written by recursion into the same builder, directly after
                    // its "key": prefix.
                    toJsonString(toStrData, mapObject, defaultMap, defaultStr);
                } else if (tempValue instanceof List<?>) {
                    /*
                     * List<Map<String, Object>>
                     */
                    toStrData.append("\"" + strKey + "\":");
                    @SuppressWarnings("unchecked")
                    List<HashMap<String, Object>> listObject = (List<HashMap<String, Object>>) tempValue;
                    toStrData.append("[");
                    boolean isAdd = false;
                    for (HashMap<String, Object> elementMap : listObject) {

                        toJsonString(toStrData, elementMap, defaultMap, defaultStr);
                        toStrData.append(",");
                        isAdd = true;
                    }

                    if (isAdd) {
                        int tempArrLength = toStrData.length();
                        toStrData.deleteCharAt(tempArrLength - 1);
                    }

                    toStrData.append("]");
                }

                toStrData.append(",");
            }

            // Removes the comma added after the last entry; the keys.size() check above guarantees
            // at least one entry was appended.
            int tempLength = toStrData.length();
            toStrData.deleteCharAt(tempLength - 1);
            toStrData.append("}");
        }

    }

    /**
     * 比较本地配置路径，相同时认为是同一个策略
     *
     * @param current 当前策略
     * @param set 待切换到的策略
     * @return 结果标志位
     */
    public static boolean checkIGetAsertsStrategy(IGetAsertsStrategy current,
            IGetAsertsStrategy set) {
        // Returns true only when set has a non-empty local config path that differs from
        // current's, or when current is null. For example, current "a.json" and set "b.json" gives
        // true; both "a.json" gives false.
        boolean rltFlag = false;

        if (null == set) {

            Logger.w(TAG, "设置的读取策略为空!!!");
            return rltFlag;
        }

        String setLocalConfig = set.getLocalConfig();
        if (TextUtils.isEmpty(setLocalConfig)) {

            Logger.w(TAG, "设置的读取策略为空!!!");
            return rltFlag;
        }

        if (null != current) {
            // 是否相同的路径
            String currentLocalConfig = current.getLocalConfig();
            boolean pathFlag = TextUtils.equals(currentLocalConfig, setLocalConfig);

            if (pathFlag) {
                return rltFlag;
            }
        }
        rltFlag = true;

        return rltFlag;
    }

    /**
     * 由语言环境切换到目标语言环境
     *
     * @param context 上下文句柄
     * @param gTargetEnvironment 目标语言环境
     */
    public static void updateResConfig(final Context context,
            final String gTargetEnvironment) {

        if (null == context) {
            Logger.w(TAG, "updateResConfig : context is null");
            return;
        }

        if (TextUtils.isEmpty(gTargetEnvironment)) {
            Logger.w(TAG, "updateResConfig : env is null");
            return;
        }

        // 读取设备信息
        Resources resources = context.getApplicationContext().getResources();
        // The Configuration and DisplayMetrics come from the application context's Resources, so
        // the update below changes the application-level resources.
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // 取得目标语言环境对应的Android语言名
        String tempLan = getAndroidLanguageFromLanguageList(gTargetEnvironment);

        // 取不到时使用设备默认语言
        Locale locale = null;
        // A missing or blank Android tag falls back to the device default locale.
        if (null == tempLan
                || TextUtils.isEmpty(tempLan.trim())) {
            locale = Locale.getDefault();
        } else {
            tempLan = tempLan.trim();
            // "zh-CN" becomes Locale("zh","CN") and "en" becomes Locale("en"). Only the first two
            // parts are used, so "zh-Hans-CN" gives Locale("zh","Hans"). For "zh-" or "-CN", split
            // yields a single part or an empty language, so locale stays null and null is passed
            // to setLocale.
            if (tempLan.contains("-")) {
                String[] strs = tempLan.split("-");

                if (strs.length > 1) {
                    String language = strs[0];
                    String country = strs[1];
                    if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
                        locale = new Locale(language, country);
                    }
                }
            } else {
                locale = new Locale(tempLan);
            }
        }

        setLocale(config, locale, resources, dm);

    }

    /**
     * 更新当前语言状态
     * @param config
     * @param locale
     * @param resources
     * @param dm
     */
    private static void setLocale(Configuration config, Locale locale, Resources resources,
            DisplayMetrics dm) {
        // On API 25 and above the locale is also handed to SkinManager. The Configuration is then
        // changed through the field below API 24 and through setLocale from API 24. After that,
        // updateConfiguration applies it together with the current metrics.
        if (Build.VERSION.SDK_INT >= 25) {
            SkinManager.getInstance().setAppLocale(locale);
        }
        if (Build.VERSION.SDK_INT < 24) {
            config.locale = locale;
        } else {
            config.setLocale(locale);
        }
        resources.updateConfiguration(config, dm);
    }

    /**
     * 获取应用支持的语言环境名称
     *
     * @param env 环境名
     * @return env 最终获取到的应用支持的语言环境名称
     */
    public static String getEnableLanguageName(final String env) {

        String enableLanguageName = null;

        // Only the literal "default" triggers resolution. Any other env skips to the end and is
        // returned unchanged, and a null env returns null.
        if (TextUtils.equals(env, "default")) {

            /**
             * 1.第一步 查找语言列表中和获取到的系统语言相等的对应名称
             */
            /*
             * 语言列表
             */
            Object languageList = AppFactory.instance()
                    .getEnvironmentObject("language_list");

            if (null != languageList && languageList instanceof ArrayList<?>) {

                try {
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> list = (ArrayList<Object>) languageList;

                    for (int i = 0; i < list.size(); i++) {

                        Object language_object = list.get(i);
                        if (null != language_object && language_object instanceof HashMap<?, ?>) {

                            @SuppressWarnings("unchecked")
                            HashMap<String, Object> language = (HashMap<String, Object>) language_object;
                            Object alias_object = language.get("alias");
                            if (null != alias_object && alias_object instanceof HashMap<?, ?>) {

                                @SuppressWarnings("unchecked")
                                HashMap<String, Object> alias = (HashMap<String, Object>) alias_object;
                                Object alias_android = alias.get("android");

                                if (null != alias_android && alias_android instanceof String) {
                                    // 如果该对象和 当前设备语言设置相等
                                    if (isEqualSystemDefaultLanguage(alias_android.toString())) {

                                        // The matched name is kept even when unsupported, so step
                                        // 2 can start from it. A later match overwrites an earlier
                                        // unsupported one. A missing "name" throws a
                                        // NullPointerException, caught below, which ends the scan.
                                        enableLanguageName = language
                                                .get("name").toString();

                                        if (isLanguageSupported(enableLanguageName)) {

                                            // 成功取到支持的语言
                                            return enableLanguageName;
                                        }
                                    }
                                }

                            }
                        }

                    }
                } catch (Exception e) {
                    Logger.w(TAG, "exception : " + e.getMessage());
                }

            }

            /*
             *  2.如果语言列表中没有当前系统语言,或者当前系统语言区域语言在语言列表中没有对应值，
             *  则查可识别语言环境组合配置，查到后根据可识别顺序取得设备支持的语言，如未取得支持语言，则跳至第3步
             */
            if (!TextUtils.isEmpty(enableLanguageName)) {
                List<String> group = getLanguageGroup(enableLanguageName);
                if (null != group && group.size() > 0) {

                    for (int i = 0; i < group.size(); i++) {

                        String tempLanguage = group.get(i);

                        if (isLanguageSupported(tempLanguage)) {
                            enableLanguageName = tempLanguage;
                            return enableLanguageName;
                        }

                    }

                }

                // 查找应用默认列表
                String languageWithoutLocale = null;
                // Drops the region before the default-list lookup: "zh-HK" becomes "zh", and
                // language_default["zh"] is returned if non-empty, without a support check.
                if (enableLanguageName.contains("-")) {

                    String[] strs = enableLanguageName.split("-");

                    languageWithoutLocale = strs[0];
                } else {

                    languageWithoutLocale = enableLanguageName;
                }

                // 可获取该不带区域语言码的结果 直接返回
                enableLanguageName = getLanguageFromDefaultList(languageWithoutLocale);
                if (!TextUtils.isEmpty(enableLanguageName)) {
                    return enableLanguageName;
                }
            }

            /**
             *  第3步 若获取不到支持语言，则取默认语言列表中default条目，应用支持时直接返回
             */
            enableLanguageName = getLanguageFromDefaultList("default");
            if (isLanguageSupported(enableLanguageName)) {
                return enableLanguageName;
            }

            /**
             * 第4步  如默认语言不被支持，取可识别语言环境列表第一条目内容
             */
            /*
             * 可识别语言环境列表
             */
            Object enableLanguages = AppFactory.instance()
                    .getEnvironmentObject("language_enable");

            if (null != enableLanguages && enableLanguages instanceof ArrayList<?>) {
                try {

                    @SuppressWarnings("unchecked")
                    ArrayList<Object> enableList = (ArrayList<Object>) enableLanguages;

                    // Step 4 returns the first entry of language_enable. An empty list throws
                    // IndexOutOfBoundsException, which is caught and logged, so control falls
                    // through.
                    Object enable_object = enableList.get(0);

                    if (null != enable_object && enable_object instanceof String) {
                        enableLanguageName = enable_object.toString();

                        return enableLanguageName;
                    }

                } catch (Exception e) {

                    Logger.w(TAG, "Exception : " + e.getMessage());
                }
            }

        }

        // The fall back to env applies only when the name is null. If step 3 found a name that is
        // not enabled and step 4 fails, that unsupported name is returned instead.
        if (null == enableLanguageName) {
            enableLanguageName = env;
        }

        Logger.i(TAG, "获取应用可接受的语言环境 返回 = " + enableLanguageName);
        /*
         *  5. 都取不到时回落到传入的环境名
         */
        return enableLanguageName;
    }

    /**
     * 判断当前应用内语言环境与系统语言环境是否一致
     *
     * @param language 语言标识
     * @return true 相同  false 不同
     */
    public static boolean isEqualSystemDefaultLanguage(String language) {
        if (!TextUtils.isEmpty(language)) {

            // The comparison form follows the input: "zh-CN" is compared with language-country,
            // "zh" with language only. Null or empty input gives false.
            boolean isLangCountry = language.contains("-");
            return TextUtils.equals(language, getCurrentSystemLanguage(isLangCountry));
        }

        return false;

    }

    /**
     * 取得对应环境标识在Android系统下的名称
     *
     * @param languageName 语言标识
     * @return Android 下语言标识  如 zh-CN
     */
    public static String getAndroidLanguageFromLanguageList(String languageName) {

        /*
         * 语言列表
         */
        Object languages = AppFactory.instance()
                .getEnvironmentObject("language_list");
        // A match needs a HashMap entry with a HashMap alias and a String name equal to
        // languageName. The first such entry with a String alias.android wins. An entry without
        // alias is skipped even if its name matches. Exceptions are logged and null is returned.
        if (null != languages && languages instanceof ArrayList<?>) {

            try {
                @SuppressWarnings("unchecked")
                ArrayList<Object> languageList = (ArrayList<Object>) languages;

                for (int i = 0; i < languageList.size(); i++) {

                    Object language_object = languageList.get(i);
                    if (null != language_object && language_object instanceof HashMap<?, ?>) {

                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> language = (HashMap<String, Object>) language_object;
                        Object alias_object = language.get("alias");
                        if (null != alias_object && alias_object instanceof HashMap<?, ?>) {

                            @SuppressWarnings("unchecked")
                            HashMap<String, Object> alias = (HashMap<String, Object>) alias_object;
                            Object tempName = language.get("name");
                            if (null != tempName && tempName instanceof String) {

                                if (TextUtils.equals(tempName.toString(), languageName)) {

                                    Object android_object = alias
                                            .get("android");
                                    if (null != android_object

                                                    && android_object instanceof String) {

                                        return android_object.toString();
                                    }

                                }

                            }

                        }
                    }
                }
            } catch (Exception e) {

                Logger.w(TAG, "Exception : " + e.getMessage());
            }
        }

        return null;
    }

    /**
     * 取得语言标识及对应显示内容映射结果 限定语言标识获取范围
     *
     * @param languageNames 语言返回值
     * @return languages
     */
    public static Map<String, Object> getDisplays(ArrayList<String> languageNames) {

        /*
         * 语言列表
         */
        Object languages = AppFactory.instance()
                .getEnvironmentObject("language_list");

        // The result is never null; it is empty when language_list is missing or not an ArrayList.
        // A null languageNames throws inside the try, which leaves the map as built so far.
        Map<String, Object> languagesMap = new HashMap<String, Object>();

        if (null != languages && languages instanceof ArrayList<?>) {

            try {

                @SuppressWarnings("unchecked")
                ArrayList<Object> arraylist = (ArrayList<Object>) languages;
                for (int i = 0; i < arraylist.size(); i++) {

                    Object language_object = arraylist.get(i);
                    if (null != language_object && language_object instanceof HashMap<?, ?>) {

                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> language = (HashMap<String, Object>) language_object;

                        Object name = language.get("name");
                        Object display = language.get("display");
                        if (null != name && name instanceof String && null != display
                                && display instanceof String) {
                            // Only names listed in languageNames are kept, mapped to their display
                            // string. A later entry with the same name overwrites an earlier one.
                            if (languageNames.contains(name)) {
                                languagesMap.put(name.toString(), display.toString());
                            }
                        }
                    }
                }
            } catch (Exception e) {

                Logger.w(TAG, "Exception : " + e.getMessage());
            }

        }

        return languagesMap;
    }

    /**
     * 判断应用是否支持该语言环境
     *
     * @param languageName 语言环境名称
     * @return true
     */
    public static boolean isLanguageSupported(String languageName) {
        Logger.i(TAG, "判断应用是否支持该语言 languageName = " + languageName);
        // Support means an exact, case-sensitive match against a String in language_enable, so
        // "zh" does not match "zh-CN". Null or empty names are never supported.
        if (!TextUtils.isEmpty(languageName)) {

            /*
             * 可识别语言列表
             */
            Object enableLanguageList = AppFactory.instance()
                    .getEnvironmentObject("language_enable");

            if (null != enableLanguageList && enableLanguageList instanceof ArrayList<?>) {

                try {
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> arraylist = (ArrayList<Object>) enableLanguageList;
                    for (int i = 0; i < arraylist.size(); i++) {
                        Object enbleLanguage = arraylist.get(i);

                        if (null != enbleLanguage && enbleLanguage instanceof String) {

                            if (TextUtils.equals(languageName, enbleLanguage.toString())) {
                                Logger.i(TAG, "应用支持该语言");
                                return true;
                            }

                        }
                    }
                } catch (Exception e) {

                    Logger.w(TAG, "Exception : " + e.getMessage());
                }

            }

        }

        Logger.i(TAG, "应用不支持该语言");
        return false;
    }

    /**
     * 在默认语言列表中查找对应项名称的结果
     *
     * @param key 请求key值
     * @return 返回的语言标识
     */
    public static String getLanguageFromDefaultList(String key) {

        Object defaultLanguages = AppFactory.instance()
                .getEnvironmentObject("language_default");
        // language_default must be a HashMap from key to language name. getEnableLanguageName
        // queries it with region-less codes such as "zh" and with "default". A missing or
        // non-String value gives null.
        if (null != defaultLanguages && defaultLanguages instanceof HashMap<?, ?>) {

            @SuppressWarnings("unchecked")
            HashMap<String, Object> defaultLanguagesMap = (HashMap<String, Object>) defaultLanguages;

            Object object = defaultLanguagesMap.get(key);
            if (null != object && object instanceof String) {

                return object.toString();
            }

        }

        return null;
    }

    /**
     * 根据传入的可识别语言名称：languageName
     * 查找可识别语言环境组合列表中对应的语言组合
     * @param languageName 语言名称
     * @return 结果
     */
    public static List<String> getLanguageGroup(String languageName) {

        /*
         * 可识别语言环境组合
         */
        Object languageGroups = AppFactory.instance()
                .getEnvironmentObject("language_group");

        // language_group is treated as a list of lists, and the first list containing languageName
        // is returned as the same object. An element that is not an ArrayList makes the cast throw
        // ClassCastException, which is caught, so the method returns null.
        if (null != languageGroups && languageGroups instanceof ArrayList<?>) {

            try {
                @SuppressWarnings("unchecked")
                ArrayList<List<String>> groups = (ArrayList<List<String>>) languageGroups;
                for (int i = 0; i < groups.size(); i++) {

                    @SuppressWarnings("unchecked")
                    List<String> list = (ArrayList<String>) groups.get(i);
                    if (list.contains(languageName)) {
                        return list;
                    }
                }
            } catch (Exception e) {

                Logger.w(TAG, "Exception : " + e.getMessage());
            }

        }

        return null;
    }

    /**
     * 取得当前语言环境下，各组件配置项列表
     *
     * @return List<ComponentEntry>
     * @param appLang
     */
    public static List<ComponentEntry> getComponentEntries(String appLang) {

        List<ComponentEntry> componentEntries = null;
        // --------------------参数校验---------------------
        if (TextUtils.isEmpty(appLang)) {

            return componentEntries;
        }

        componentEntries = ComponentEntryMgr.instance().getComponentEntryList(appLang);

        Log.i(TAG, "componentEntries is null : " + (null == componentEntries));
        // An empty list counts as missing. The fallback runs appLang, then "zh-CN", then "en",
        // then whatever getAnyFirstComponentEntryList yields.
        if (null == componentEntries || componentEntries.isEmpty()) {
            Log.w(TAG, "找不到应用当前语言环境的各组件配置项，尝试寻找简体中文配置项");
            componentEntries = ComponentEntryMgr.instance().getComponentEntryList("zh-CN");

            if (null == componentEntries || componentEntries.isEmpty()) {
                Log.w(TAG, "找不到应用当前语言环境的各组件配置项，尝试寻找英文配置项");
                componentEntries = ComponentEntryMgr.instance().getComponentEntryList("en");

                if (null == componentEntries || componentEntries.isEmpty()) {
                    Log.w(TAG, "中英文均找不到，则从已有配置项里随便找一个");
                    componentEntries = ComponentEntryMgr.instance().getAnyFirstComponentEntryList();
                }
            }
        }

        return componentEntries;
    }

    /**
     * 获取当前设备系统语言
     *
     * @return lang与country的组合 如 zh-CN  zh  en-US en
     */
    public static String getCurrentSystemLanguage(final boolean isCountry) {
        String language = "";

        // From API 24 the language and country come from AppFactory's getLang and getCountry;
        // below that, from Locale.getDefault(). For a US English setting, true gives "en-US" and
        // false gives "en". An empty country gives "en-", which matches no alias tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            if (isCountry) {

                language = AppFactory.instance().getLang() + "-"
                        + AppFactory.instance().getCountry();
            } else {

                language = AppFactory.instance().getLang();
            }

        } else {
            if (isCountry) {

                language = Locale.getDefault().getLanguage() + "-"
                        + Locale.getDefault().getCountry();
            } else {

                language = Locale.getDefault().getLanguage();
            }
        }

        return language;
    }

    /**
     * 获得系统是否为release包
     */
    public static boolean isRelease(final Context context) {

        // True when the debuggable flag is clear. A null context throws NullPointerException.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /**
     * 抽取所有单一属性 <br>
     * 属性值以原对象存储，不转换为String
     *
     * @param propertyData 组构成数据
     *
     * @return singlePro
     */
    public static Map<String, Object> getAllSingleProWithObject(final Map<String, Object> propertyData) {
        if (null == propertyData) {
            return null;
        }

        // Uses the same filtering as getAllSinglePro, but values are stored as the original
        // objects, so nested maps stay maps. Returns null when no entry qualifies.
        Map<String, Object> singlePro = null;

        Set<String> keys = propertyData.keySet();
        if (null != keys && keys.size() > 0) {
            for (String strKey : keys) {
                Object tempRlt = propertyData.get(strKey);
                if (null == tempRlt || tempRlt instanceof List<?>) {
                } else {

                    if (null == singlePro) {
                        singlePro = new HashMap<String, Object>();
                    }
                    singlePro.put(strKey, tempRlt);
                }
            }
        }

        return singlePro;
    }

    /**
     * handler event目前仅有ios支持，当前策略为非ios://开头的都为android处理
     * 
     * @param handlerEventDealWithMethod
     * 
     * @return true support android ，false support ios.
     */
    public static boolean isSupportAndroidHandlerEvent(String handlerEventDealWithMethod) {

        /*
         * 值不为空且不以ios://开头时，由android处理
         */

        boolean isAndroidHandle = false;

        if (!TextUtils.isEmpty(handlerEventDealWithMethod)
                && !handlerEventDealWithMethod.trim().startsWith(IOS_PRE)) {

            isAndroidHandle = true;
        } else {

            isAndroidHandle = false;
            Logger.i(TAG, handlerEventDealWithMethod + " 是 ios 的，android不处理!");
        }

        return isAndroidHandle;
    }

}
