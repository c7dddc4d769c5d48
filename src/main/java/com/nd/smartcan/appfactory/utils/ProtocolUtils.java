package com.nd.smartcan.appfactory.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.businessInterface.ApfCommand;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.webkit.utils.UrlUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.Protocol.CommonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.log.ConfigureLog4J;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final, with a private constructor, so the class is only used through its static members.
 */
public final class ProtocolUtils {
    private static final String TAG = "ProtocolUtils";
    /**
     * openDevTool matches this by substring, so any URL that contains it anywhere opens the dev
     * tool, not only an exact match.
     */
    public static final String DEV_TOOL = "http://appfactory.dev.com";

    /**
     * changeLogLevel tests this by substring before LOG_DEFAULT, so a URL containing both switches
     * logging to ALL.
     */
    public static final String LOG_ALL = "http://appfactory.dev.all";

    public static final String LOG_DEFAULT = "http://appfactory.dev.default";

    public static final String SHORT_DEV_TOOL = "apfdev";

    /**
     * Cache from a stripped icon name to a drawable resource id. A failed lookup stores 0, but
     * only values above 0 are served from the cache, so missing names are looked up again on every
     * call.
     */
    private static Map<String, Integer> idMap = new HashMap<String, Integer>();

    private ProtocolUtils() {
    }

    /**
     * 解析协议头
     *
     * @param strURL 协议内容
     * @return 成功 返回 协议头，失败返回null
     */
    public static String parseProtocol(String strURL) {
        if (TextUtils.isEmpty(strURL)) {
            return null;
        }
        if (strURL.contains(":")) {
            int index = strURL.indexOf(":");
            if (index < 0) {
                return null;
            }
            return strURL.substring(0, index).trim().toLowerCase();
        }
        return null;
    }

    /**
     * 解析协议中 plugin 部分
     *
     * @param strURL 协议内容
     * @return 成功 返回 协议 对应的plugin，失败返回null 如果路径中还有斜杠分割，返回第一层的的
     */
    public static String parsePlugin(String strURL) {

        if (TextUtils.isEmpty(strURL)) {
            return null;
        }
        // The "http" prefix also covers "https". Web URLs have no plugin part and give null.
        if (strURL.trim().startsWith("http") || strURL.trim().startsWith("https")) {
            return null;
        }
        String urlTemp = deleteParamData(strURL);
        int index = urlTemp.indexOf("//");
        if (index < 0) {
            return null;
        }
        String data = urlTemp.substring(index + 2, urlTemp.length());
        if (data == null) {
            return null;
        }
        index = data.indexOf("/");
        if (index < 0) {
            return data;
        }
        return data.substring(0, index);
    }

    /**
     * 解析协议中 页面名称
     *
     * @param strURL 协议内容
     * @return 成功 返回 协议 对应的页面名称，失败返回null
     * 如果路径中不止一层（依靠斜杠分割）,仅返回第一个斜杠后面的字符串，即第二层的
     */
    public static String parsePageName(String strURL) {
        if (TextUtils.isEmpty(strURL)) {
            return null;
        }
        if (strURL.trim().startsWith("http") || strURL.trim().startsWith("https")) {
            return null;
        }
        if (strURL.startsWith("local://")) {
            return UrlUtils.getUrlPath(strURL);
        } else {
            String urlTemp = deleteParamData(strURL);
            int index = urlTemp.indexOf("//");
            if (index < 0) {
                return null;
            }
            String data = urlTemp.substring(index + 2, urlTemp.length());
            if (data == null) {
                return null;
            }
            if (data.length() > 0) {
                index = data.indexOf("/");
                if (index > 0) {
                    String main = data.substring(index + 1, data.length());
                    if (main.contains("/")) {
                        index = main.indexOf("/");
                        return main.substring(0, index);
                    } else {
                        return main;
                    }
                } else {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * 解析协议中 页面id
     *
     * @param strURL 协议内容
     * @return 成功 返回 协议 对应的页面id，失败返回null
     * 第三层的数据
     */
    public static String parsePageSeq(String strURL) {
        if (TextUtils.isEmpty(strURL)) {
            return null;
        }
        if (strURL.trim().startsWith("http") || strURL.trim().startsWith("https")) {
            return null;
        }
        String data[] = deleteParamData(strURL).split("//");
        if (data == null || data.length <= 1 || data[1] == null) {
            return null;
        }
        String tempData[] = data[1].split("/");
        if (tempData == null || tempData.length <= 2 || tempData[2] == null) {
            return null;
        } else {
            return tempData[2];
        }
    }

    /**
     * 删除 地址 中的参数
     *
     * @param strURL 地址
     * @return 无参数的地址
     */
    public static String deleteParamData(String strURL) {
        // Cuts at the first '?', so "a?b?c" becomes "a". Null and empty input come back unchanged
        // rather than as null.
        if (TextUtils.isEmpty(strURL)) {
            return strURL;
        }
        if (strURL.contains("?")) {
            int index = strURL.indexOf("?");
            strURL = strURL.substring(0, index);
            return strURL;
        } else {
            return strURL;
        }
    }

    /**
     * 解析出 地址中 参数部分
     *
     * @param strURL 待解析的地址
     * @return 成功返回 参数的 map, 失败或者 没有参数  返回null
     */
    public static Map<String, String> parseParam(String strURL) {
        if (TextUtils.isEmpty(strURL)) {
            return null;
        }
        if (strURL.contains("?")) {
            // Only the text between the first and second '?' is read, so anything after a second
            // '?' is ignored.
            String data[] = strURL.split("[?]");
            if (data != null && data.length > 1) {
                String paramData = data[1];
                if (paramData == null) {
                    return null;
                }
                String[] paramMap = paramData.split("&");
                if (paramMap == null || paramMap.length < 1) {
                    return null;
                }
                Map<String, String> map = new HashMap<String, String>();
                for (String keyData : paramMap) {
                    // Only pairs that split into exactly two parts are kept: "a=1" is stored,
                    // while "b", "a=" and "a=b=c" are dropped. Values are not URL-decoded, and a
                    // repeated key keeps its last value. Example: "x?a=1&b&c=2" gives {a=1, c=2}.
                    String temp[] = keyData.split("=");
                    if (temp != null && temp.length == 2) {
                        map.put(temp[0], temp[1]);
                    } else {
                        continue;
                    }
                }
                // An empty result is reported as null, not as an empty map, so callers must check
                // for null.
                if (map.size() > 0) {
                    return map;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static String parseUrlWithoutProtocal(String strURL) {
        if (TextUtils.isEmpty(strURL)) {
            return null;
        }
        String[] splits = strURL.split("//");
        if (splits != null && splits.length > 1) {
            return splits[1];
        }
        return null;
    }

    /**
     * 拼接
     *
     * @param pluginName 插件名称
     * @param comName    组件名称
     * @return 组件id
     */
    public static String getComId(String pluginName, String comName) {
        // Both names must be non-null, because trim is called on each. Example: " plug" and "com "
        // give "plug.com".
        StringBuilder builder = new StringBuilder();
        builder.append(pluginName.trim());
        builder.append(".");
        builder.append(comName.trim());

        return builder.toString();
    }

    /**
     * 根据键值获得环境变量
     *
     * @deprecated
     */
    @Deprecated
    public static ProtocolConstant.ENV_TYPE getEnvByKey(int key) {
        // Keys without a case below map to UNKNOWN.
        switch (key) {
            case 1:
                return ProtocolConstant.ENV_TYPE.DEV;
            case 2:
                return ProtocolConstant.ENV_TYPE.TEST;
            case 6:
                return ProtocolConstant.ENV_TYPE.PRESSUER_TEST;
            case 7:
                return ProtocolConstant.ENV_TYPE.INTEGRATION;
            case 5:
                return ProtocolConstant.ENV_TYPE.PRE_FORMAL;
            case 8:
                return ProtocolConstant.ENV_TYPE.FORMAL;
            case 9:
                return ProtocolConstant.ENV_TYPE.FORMAL_B;
            case 10:
                return ProtocolConstant.ENV_TYPE.AWS;
            case 16:
                return ProtocolConstant.ENV_TYPE.PARTY_HOME;
            default:
                return ProtocolConstant.ENV_TYPE.UNKNOWN;
        }
    }


    /**
     * 获取 本地配置文件路径
     *
     * @return 本地配置文件路径 前缀 例如aserts/app_factory/zh-cn ,区别地区
     */
    public static String getLocalConfig() {
        // An injected strategy takes priority. Without one, the app's accept-language from
        // ClientResourceUtils is used as the asset folder name.
        IGetAsertsStrategy setIGetAsertsStrategy = AppFactory.instance().getIGetAsertsStrategy();
        if (setIGetAsertsStrategy != null) {

            Logger.w(TAG, "使用其它方注入的策略，读取aserts 前缀文件夹名称-----------");

            return setIGetAsertsStrategy.getLocalConfig();

        } else {

            return ClientResourceUtils.getAppMafAcceptLanguage();
        }
    }


    /**
     * 获取 aserts 文件夹下面路径
     *
     * @param context     Android的上下文
     * @param scriptLibId 本地的配置文件前缀文件夹名称
     * @return 返回具体路径
     */
    public static String getConfigPrePath(Context context, String scriptLibId) {
        // 默认或者找不到 走中文
        String configPrePath = "app_factory";

        // "zh-CN" returns straight away without listing assets, because it is also the fallback
        // used below.
        if ("zh-CN".equals(scriptLibId)) {
            configPrePath = configPrePath + File.separator + "zh-CN";
            return configPrePath;
        }

        if (!TextUtils.isEmpty(scriptLibId)) {
            try {
                if (context != null) {
                    // Only direct children of assets/app_factory are checked, and the match is
                    // exact and case-sensitive. Example: with an "en-US" folder present, "en-US"
                    // gives "app_factory/en-US", while "en-us" falls through to the zh-CN default.
                    String[] names = context.getAssets().list(configPrePath);
                    if (names != null && names.length > 0) {
                        for (String name : names) {
                            if (name == null) {
                                continue;
                            }
                            if (name.equals(scriptLibId)) {
                                configPrePath = configPrePath + File.separator + scriptLibId;
                                return configPrePath;
                            }
                        }
                    }
                } else {
                    LogHandler.w(TAG, "getConfigPrePath find context is null ");
                }
            } catch (Exception e) {
                // A failure while listing assets is logged and falls through to the zh-CN default
                // instead of propagating.
                LogHandler.e(TAG, e.getMessage());
            }
        }
        configPrePath = configPrePath + File.separator + "zh-CN";
        return configPrePath;
    }

    public static String getAssertAppFactoryRoot() {
        // Ends with a separator, so callers can append a file name directly.
        return "app_factory" + File.separator;
    }

    /**
     * 验证界面配置文件是否存在
     *
     * @param context 上下文
     * @param id      配置文件ID
     * @return 可用 true
     */
    public static boolean isConfigValid(Context context, String id) {
        if (context != null && !TextUtils.isEmpty(id)) {
            try {
                // Only names directly under assets/app_factory are compared, with exact equality.
                // An IOException or a null or empty id gives false.
                String[] names = context.getAssets().list("app_factory");
                if (names != null && names.length > 0) {
                    for (String name : names) {
                        if (name == null) {
                            continue;
                        }
                        if (name.equals(id)) {
                            return true;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogHandler.e(TAG, "list assets app_factory 出错" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * 切换日志级别
     */
    public static boolean changeLogLevel(Context context, String strURL) {
        if (context == null) {
            Logger.e(TAG, "context is null ");
            return false;
        }

        if (TextUtils.isEmpty(strURL)) {
            Logger.e(TAG, "strURL is null ");
            return false;
        }

        // Returns true only when the URL was one of the two log switches, so callers can use the
        // result to decide whether the URL was consumed. setLogConfig(false) selects the ALL
        // level.
        if (strURL.contains(LOG_ALL)) {
            //设置成所有打印
            ProtocolUtils.setLogConfig(false);
            Toast.makeText(context, R.string.appfactory_log_level_all, Toast.LENGTH_LONG).show();
            return true;
        } else if (strURL.contains(LOG_DEFAULT)) {
            //设置成默认打印
            ProtocolUtils.setLogConfig(true);
            Toast.makeText(context, R.string.appfactory_log_level_info, Toast.LENGTH_LONG).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开调试界面
     *
     * @param context 上下文
     * @param strURL  地址
     * @return 处理
     */
    public static boolean openDevTool(Context context, String strURL) {
        if (context == null) {
            Logger.e(TAG, "context is null ");
            return false;
        }

        if (TextUtils.isEmpty(strURL)) {
            Logger.e(TAG, "strURL is null ");
            return false;
        }

        // Opening the dev tool is done through the "event_open_devtool" event with no parameters,
        // and returning true tells the caller the URL was handled.
        if (strURL.contains(DEV_TOOL) || strURL.contains(SHORT_DEV_TOOL)) {
            AppFactory.instance().triggerEvent(context, "event_open_devtool", null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置日志打印级别
     *
     * @param isProduct true，如果是产品环境，这个时候只打印 info级别的，在线上运行时期只有必要的打印，
     *                  false，打所有。有利于调式
     */
    public static void setLogConfig(boolean isProduct) {
        // isProduct chooses the root level only: INFO when true, ALL when false.
        if (isProduct) {
            ConfigureLog4J.getInstance().setRootLevel("INFO");
        } else {
            ConfigureLog4J.getInstance().setRootLevel("ALL");
        }

        // Both appenders are switched on for every call. configure() has to run after the setters,
        // because it is what applies them.
        ConfigureLog4J.getInstance().setUseFileAppender(true);
        ConfigureLog4J.getInstance().setUseLogCatAppender(true);
        ConfigureLog4J.getInstance().configure();
    }

    public static void doExitApplication() {
        try {
            LogHandler.i(TAG, "开始，执行退出语句--------------------------------");
            // Components are destroyed before the process is killed. If onDestroy throws, the
            // catch below logs the error and the process keeps running.
            AppFactory.instance().onDestroy();
            LogHandler.i(TAG, "所有组件销毁结束，执行退出语句--------------------------------");
            android.os.Process.killProcess(android.os.Process.myPid());
            // Runs only if killProcess returns, and ends the VM explicitly.
            System.exit(0);
        } catch (Exception e) {
            LogHandler.e(TAG, "当前退出出现异常，不影响使用" + e.getMessage());
        }
    }

    public static void configurationLocalChange(Configuration newConfig) {

        LogHandler.w(TAG, "configurationLocalChange-------------begin---------------------");
        if (newConfig == null) {
            return;
        }

        // Locale changes that arrive before AppFactory finishes initialising are ignored, so an
        // early configuration callback cannot end the app.
        if (!AppFactory.instance().isInited()) {
            LogHandler.w(TAG, "还没有初始化完成就不相应语言切换功能，有些手机一开机也会调用----------------------------------");
            return;
        }

        // 表示当前的 语言环境
        String oldLang = AppFactory.instance().getLang();
        String oldLCountry = AppFactory.instance().getCountry();

        // 语言或国家变了，退出程序
        if (oldLang != null) {
            // The language is compared first, and the country only when the language is unchanged.
            // The new value is stored before exiting. Example: stored "zh" and new "en" stores
            // "en" and exits. If no language has been stored, nothing is compared and the app
            // keeps running.
            if (!oldLang.equals(newConfig.locale.getLanguage())) {
                AppFactory.instance().setLang(newConfig.locale.getLanguage());
                LogHandler.w(TAG, "切换语言需要关闭程序，并重新初始化----------------------------------");
                doExitApplication();

            } else if (oldLCountry != null && !oldLCountry.equals(newConfig.locale.getCountry())) {
                AppFactory.instance().setCountry(newConfig.locale.getCountry());
                LogHandler.w(TAG, "切换语言需要关闭程序，并重新初始化----------------------------------");
                doExitApplication();
            }
        }
    }


    public static String URLEncoder(String encodeData) {
        if (!TextUtils.isEmpty(encodeData)) {
            try {
                // Uses form encoding in UTF-8, so a space becomes "+". If encoding throws, the
                // input is returned unchanged, and null or empty input is passed straight through.
                encodeData = java.net.URLEncoder.encode(encodeData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.w(TAG, "编码出现异常 " + e.getMessage());
            }
        }
        return encodeData;
    }

    public static String URLDecoder(String decodeData) {
        if (!TextUtils.isEmpty(decodeData)) {
            try {
                // The inverse of URLEncoder: "+" decodes to a space. A decoding failure leaves the
                // input unchanged.
                decodeData = java.net.URLDecoder.decode(decodeData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.w(TAG, "解码出现异常 " + e.getMessage());
            }
        }
        return decodeData;
    }

    public static String getPerInfo(String eventName, String id, boolean isBegin) {
        // Passes an empty extendInfo, so the field is present in the output but empty.
        return getPerInfo(eventName, id, isBegin, "");

    }

    /**
     * @param eventName
     * @param id
     * @param isBegin
     * @param extendInfo 扩展数据
     * @return
     */
    public static String getPerInfo(String eventName, String id, boolean isBegin, String extendInfo) {
        String perInfo = null;
        long current = System.currentTimeMillis();
        // The text is built by string concatenation, not by a JSON library. Every value, including
        // isStart and timeMillis, is written as a quoted string, for example
        // "isStart":"true","timeMillis":"1700000000000". timeMillis is taken when the method is
        // called.
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        sb.append("\"eventName\":\"");
        sb.append(eventName);
        sb.append("\",\n");
        sb.append("\"id\":\"");
        sb.append(id);
        sb.append("\",\n");
        sb.append("\"isStart\":\"");
        sb.append(isBegin);
        sb.append("\",\n");
        sb.append("\"timeMillis\":\"");
        sb.append(current);
        sb.append("\",\n");
        sb.append("\"extendInfo\":\"");
        sb.append(extendInfo);
        sb.append("\"\n}");

        perInfo = sb.toString();
        return perInfo;
    }

    public static String getSuccessMessage(boolean result) {

        // Produces an unquoted boolean, for example {"result":true}.
        StringBuilder sb = new StringBuilder();
        sb.append("{\"result\"");
        sb.append(":");
        sb.append(result);
        sb.append("}");

        return sb.toString();

    }

    /**
     * The key is written inside quotes as given, and jsonArray must be non-null because toString
     * is called on it. Example: "list" and [1,2] give {"list":[1,2]}.
     */
    public static String getSuccessMessage(String businessKey, JSONArray jsonArray) {

        StringBuilder sb = new StringBuilder();
        sb.append("{\"");
        sb.append(businessKey);
        sb.append("\"");
        sb.append(":");
        sb.append(jsonArray.toString());
        sb.append("}");

        return sb.toString();

    }


    /**
     * The result flag comes from the argument, not a fixed false, and the key is placed under
     * "message", for example {"result":false,"message":"no_data"}.
     */
    public static String getErrorMessage(boolean result, String businessKey) {

        StringBuilder sb = new StringBuilder();
        sb.append("{\"result\"");
        sb.append(":");
        sb.append(result);
        sb.append(",\"message\":");
        sb.append("\"");
        sb.append(businessKey);
        sb.append("\"}");

        return sb.toString();

    }


    /**
     * 返回一个 自定义业务的结果
     *
     * @param resultKey 结果的 key
     * @param resultValue 结果的值
     * @return
     */
    public static String getSuccessMessage(boolean result, String resultKey, String resultValue) {
        // Built with JSONObject, so the key and value are escaped properly, unlike the
        // concatenating overloads. If put throws, the trace is printed and whatever was stored so
        // far is returned.
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("result", result);
            resultJson.put(resultKey, resultValue);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson.toString();
    }

    /**
     * 返回一个 自定义业务的结果
     *
     * @param resultKey 结果的 key
     * @param resultValue 结果的值
     * @return
     */
    public static String getSuccessMessage(boolean result, String resultKey, boolean resultValue) {
        // Same as the String overload, but the value is written as a JSON boolean, for example
        // {"result":true,"done":false}.
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("result", result);
            resultJson.put(resultKey, resultValue);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson.toString();
    }


    /**
     * @param userPath 文件用户 路径
     * @return 移动设备上面存储的 路径
     */
    public static String getDataDir(Context context, String userPath) {
        String dataPath = null;
        // Without an SD-card root the method returns null and creates nothing.
        String root = AppFactory.instance().getAppRootSdCardDir(context);
        if (root == null) {
            return dataPath;
        }

        // Example: root "/sdcard/x" and userPath "u" give "/sdcard/x/app_factory/data/u/". A null
        // or whitespace-only userPath leaves the shared data folder.
        dataPath = root + File.separator + "app_factory" + File.separator + "data" + File.separator;
        if (userPath != null && userPath.trim().length() != 0) {

            dataPath = dataPath + userPath + File.separator;
        }

        boolean result = true;
        File save = new File(dataPath);
        // Missing folders are created with mkdirs. A failed creation returns null, so a non-null
        // result is a directory that exists.
        if (!save.exists()) {
            result = save.mkdirs();
        }

        // java.io.File drops the trailing separator, so the returned path has none.
        return result ? save.getPath().toString() : null;
    }

    public static int getDrawableId(Context context, String iconFileName) {
        if (iconFileName != null) {
            iconFileName = iconFileName.trim();
        }
        if (TextUtils.isEmpty(iconFileName)) {
            return 0;
        }

        // replaceFirst removes the first "images/" anywhere in the name. The extension is then cut
        // at the first dot, so "images/icon.png" and "images/icon.9.png" both resolve "icon".
        iconFileName = iconFileName.replaceFirst("images/", "");
        iconFileName = deleteFileType(iconFileName);
        if (context == null || TextUtils.isEmpty(iconFileName)) {
            return 0;
        }

        // Only ids above 0 come from the cache, so a cached 0 for a missing drawable does not
        // block a later lookup.
        Integer data = idMap.get(iconFileName);
        if (data != null && data.intValue() > 0) {
            return data.intValue();
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        // getIdentifier returns 0 when there is no drawable of that name. That 0 is cached and
        // returned to the caller.
        int id = resources.getIdentifier(iconFileName, "drawable", context.getPackageName());
        idMap.put(iconFileName, id);
        return id;
    }

    public static String deleteFileType(String name) {
        // A null or whitespace-only name gives null before any splitting.
        if (name == null || name.trim().length() == 0) {
            return null;
        }
        String path = name;
        // Keeps the text before the first dot: "a.b.png" gives "a", "a" stays "a", and ".png"
        // gives null because the first part is empty. A name made only of dots, such as "...",
        // splits into an empty array and is returned unchanged.
        String[] names = path.split("\\.");
        if (names == null) {
            return path;
        }

        if (names.length == 0) {
            return path;
        }
        if (names[0].trim().length() != 0) {
            path = names[0];
        } else {
            return null;
        }
        return path;

    }

    /**
     * 判断界面返回的参数，是否需要显示成功，是 必须有一个  __wait_done ，值为 true
     * @param param
     * @return
     */
    public static boolean isWaitDown(MapScriptable param) {
        boolean isWaitDone = false;
        if (param == null) {
            return isWaitDone;
        }
        // Only an actual Boolean true under "__wait_done" counts. A String "true" or a number
        // gives false.
        Object object = param.get("__wait_done");
        if (object == null) {
            return isWaitDone;
        }

        if (!(object instanceof Boolean)) {
            return isWaitDone;
        }
        isWaitDone = ((Boolean) object).booleanValue();
        return isWaitDone;
    }


    /**
     *  解析路由
     * @param context Android 上下文
     * @param filePath 文件路径
     * @return
     */
    public static Map<String, String> parseRoutes(Context context, String filePath) {

        if (context == null || filePath == null || filePath.trim().length() < 0) {

            return null;
        }

        // The file text goes to the line-based splitter below, not to a JSON parser.
        String value = JsonFileUtils.getJosnFromFile(context, filePath);

        Map<String, String> map = parseJsonToMapByRegular(value);

        return map;
    }

    /**
     * Empty text gives an empty map rather than null, because the single empty entry fails the
     * pair check below.
     */
    public static Map<String, String> parseJsonToMapByRegular(String value) {

        if (value == null || value.trim().length() < 0) {
            return null;
        }

        // 先去掉 头尾空格
        String roadRegulars[] = value.replace("{", "").replace("}", "").replace("\r\n", "").trim().split(",");
        Map<String, String> roadMap = new HashMap<>();
        if (roadRegulars == null || roadRegulars.length <= 0) {
            return roadMap;
        }

        // 表示每一个路由
        for (int i = 0; i < roadRegulars.length; i++) {

            // 分割出来 key 和 vlue
            String keyValue = roadRegulars[i];
            String valueMap[] = keyValue.split("\"\\s*:\\s*\"");
            if (valueMap == null || valueMap.length != 2) {
                Logger.d("parseJsonToMapByRegular", "解析路由发现格式非法");
                continue;
            }
            if (valueMap[0] == null || valueMap[1] == null) {
                Logger.d("parseJsonToMapByRegular", "解析路由发现 key或者value为空");
                continue;
            }
            String key = valueMap[0].replace("\"", "").trim();
            String value1 = valueMap[1].replace("\"", "").trim();
            // A key that appears twice keeps the later value.
            roadMap.put(key, value1);

        }

        return roadMap;
    }

    /**
     * 解析 地址，去掉 参数 、、去掉 界面标示
     * @param url url
     * @return 只保留 协议//插件/页面名称 部分；http 地址只去掉参数
     */
    public static String parseUrlWithoutSeqParam(String url) {

        if (isEmpty(url)) {
            return null;
        }

        url = deleteParamData(url);
        if (isEmpty(url)) {
            return null;
        }

        // 是一个全路径
        if (url.trim().startsWith("http")) {
            return url;
        }

        // A URL with no "//" gives null, and lookups with a null key find no route.
        String data[] = url.split("//");
        if (data != null && data.length <= 1) {
            return null;
        }

        // 验证是否有 插件名称 或者 页面名称
        String havePageName[] = data[1].split("/");
        if (havePageName == null) {
            return null;
        }

        if (havePageName.length > 1) {
            String tempInfo = havePageName[0] + "/" + havePageName[1];
            return data[0] + "//" + tempInfo;
        }
        return url;
    }

    /**
     * 解析路由
     * @param context Android 上下文
     * @param filePath 文件路径
     * @return
     */
    public static Map<String, RouteBean> parseRouteToRouteBean(Context context, String filePath) {
        long start = System.currentTimeMillis();
        // The table is keyed by the normalised source URL, so source entries that differ only in
        // sequence or parameters collide. The later entry overwrites the earlier one, and because
        // the map is a HashMap, which one is later is not defined.
        if (context == null || filePath == null || filePath.trim().length() < 0) {
            return null;
        }

        String value = JsonFileUtils.getJosnFromFile(context, filePath);

        Map<String, String> mapValue = parseJsonToMapByRegular(value);

        // An empty or unreadable file gives null, not an empty map.
        if (mapValue == null || mapValue.size() <= 0) {
            Logger.d(TAG, "parseRouteToRouteBean 耗时 " + (System.currentTimeMillis() - start) + "ms");
            return null;
        }
        // 满足条件的路由
        Set<String> keys = mapValue.keySet();
        Map<String, RouteBean> returnData = new HashMap();
        for (String routeKey : keys) {
            // 解析出去掉参数的
            String key = parseUrlWithoutSeqParam(routeKey);
            if (key == null) {
                Logger.d(TAG, "parseRouteToRouteBean parseUrlWithoutSeqParam find key is null");
                continue;
            }
            if (returnData.containsKey(key)) {
                Logger.w(TAG, "当前key 已经有路由信息，这边重复 ");
            }
            if (routeKey == null || mapValue.get(routeKey) == null) {
                Logger.w(TAG, "key 或者对应的值是 null");
                continue;
            }
            // The bean keeps the full trimmed source URL, whose sequence and parameters
            // goPageRoute later uses as defaults.
            RouteBean bean = new RouteBean(routeKey.trim(), mapValue.get(routeKey).trim());
            returnData.put(key, bean);
        }

        long end = System.currentTimeMillis();
        Logger.d(TAG, "parseRouteToRouteBean 耗时 " + (end - start) + "ms");
        return returnData;
    }

    /**
     * 解析路由
     * @param jsonFactory 路由对应的 json 配置信息
     * @return
     */
    public static Map<String, RouteBean> parseRouteToRouteBean(IJsonFactory jsonFactory) {
        // Same normalisation and collision rules as the file-based overload, except that the
        // source-to-destination pairs come from Json2JavaUtil.presetRouteToRouteBean.
        long start = System.currentTimeMillis();

        Map<String, String> mapValue = Json2JavaUtil.presetRouteToRouteBean(jsonFactory);

        if (mapValue == null || mapValue.size() <= 0) {
            Logger.d(TAG, "[parseRouteToRouteBean] through IJsonFactory costs" + (System.currentTimeMillis() - start) + "ms");
            return null;
        }
        // 满足条件的路由
        Set<String> keys = mapValue.keySet();
        Map<String, RouteBean> returnData = new HashMap();
        for (String routeKey : keys) {
            // 解析出去掉参数的
            String key = parseUrlWithoutSeqParam(routeKey);
            if (key == null) {
                Logger.d(TAG, "parseRouteToRouteBean parseUrlWithoutSeqParam find key is null");
                continue;
            }
            if (returnData.containsKey(key)) {
                Logger.w(TAG, "当前key 已经有路由信息");

            }
            // Entries with a null destination are skipped, so every stored bean has both URLs.
            if (routeKey != null && mapValue.get(routeKey) != null) {
                RouteBean bean = new RouteBean(routeKey.trim(), mapValue.get(routeKey).trim());
                returnData.put(key, bean);
            } else {
                Logger.w(TAG, "key 或者对应的值是 null");
            }
        }

        long end = System.currentTimeMillis();
        Logger.d(TAG, "[parseRouteToRouteBean] through IJsonFactory costs" + (end - start) + "ms");
        return returnData;
    }

    public static String getPageRoute(String url, Map<String, RouteBean> mapPage) {
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        url = url.trim();
        if (mapPage == null || mapPage.size() == 0) {
            return null;
        }

        // 首先解析出 url 不包含参数的
        String routeKey = parseUrlWithoutSeqParam(url);

        RouteBean routeBean = mapPage.get(routeKey);

        // 当前 路由没有额外的路由
        if (routeBean == null) {
            return null;
        }

        String desUrl = routeBean.getDestinationUrl();
        // 路由 的目标 地址是空，就认为是 错误的
        if (desUrl == null || desUrl.trim().length() == 0) {
            Logger.d(TAG, "goPageRoute 目标路由是空");
            return null;
        }

        // 处理 property 开头的
        desUrl = getRoutePropertyPage(desUrl);
        if (desUrl == null || desUrl.trim().length() == 0) {
            Logger.d(TAG, "goPageRoute 目标路由是空");
            return null;
        }
        return desUrl;
    }

    public static PageUri goPageRoute(String url, Map<String, RouteBean> mapPage) {
        if (url == null || url.trim().length() == 0) {
            return null;
        }

        url = url.trim();
        long start = System.currentTimeMillis();
        // When there is no route, or its destination is empty, the original URL is wrapped as it
        // is, so callers always get a PageUri for non-empty input.
        String desUrl = getPageRoute(url, mapPage);
        // 路由 的目标 地址是空，就认为是 错误的，直接返回原系的 地址
        if (desUrl == null || desUrl.trim().length() == 0) {
            Logger.d(TAG, "goPageRoute 目标路由是空");
            return new PageUri(url);
        }

        String routeKey = parseUrlWithoutSeqParam(url);

        // The lookup key is built the same way getPageRoute built it, so a non-empty desUrl
        // guarantees routeBean is non-null here.
        RouteBean routeBean = mapPage.get(routeKey);

        desUrl = desUrl.trim();

        // 生成路由的 地址
        StringBuilder builder = new StringBuilder();
        // 去掉 参数
        String desUrlTemp = parseUrlWithoutSeqParam(desUrl.trim());
        boolean isEndWithDividingLine = false;
        if (desUrlTemp != null) {
            builder.append(desUrlTemp);
            isEndWithDividingLine = desUrlTemp.endsWith("/");
        }

        // 获得页面id
        String urlPageId = ProtocolUtils.parsePageSeq(url);
        String destPageId = ProtocolUtils.parsePageSeq(desUrl);
        String sourcePageId = ProtocolUtils.parsePageSeq(routeBean.getSourceUrl());

        // 目标 url
        Map<String, String> urlParams = ProtocolUtils.parseParam(url);
        Map<String, String> destParams = ProtocolUtils.parseParam(desUrl);
        Map<String, String> sourceParams = ProtocolUtils.parseParam(routeBean.getSourceUrl());


        String newId = null;
        // 目标 和源 页面 id都是空；就不加入
        if (urlPageId != null && urlPageId.trim().length() != 0) {
            newId = urlPageId;
        }

        if (newId == null || newId.trim().length() == 0) {
            newId = destPageId;
        }

        if (newId == null || newId.trim().length() == 0) {
            newId = sourcePageId;
        }
        // 生成页面路由
        if (newId != null && newId.trim().length() > 0) {
            // 如果是以斜杠结尾
            if (isEndWithDividingLine) {
                builder.append(newId);
            } else {
                builder.append("/" + newId);
            }
        } else {
            // 去掉最后一个斜杠
            if (isEndWithDividingLine) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }

        // 参数 路由
        Map<String, String> mapLast = new HashMap();
        // Parameters are merged source first, then destination, then the incoming URL, so later
        // maps win on the same key. Example: source k=src&s=1, destination k=dst&d=2 and url
        // k=url&u=3 merge to k=url, s=1, d=2, u=3.
        if (sourceParams != null && sourceParams.size() > 0) {
            Set<String> keySet = sourceParams.keySet();

            for (String key : keySet) {
                mapLast.put(key, sourceParams.get(key));
            }
        }
        if (destParams != null && destParams.size() > 0) {
            Set<String> keySet = destParams.keySet();

            for (String key : keySet) {
                mapLast.put(key, destParams.get(key));
            }
        }

        if (urlParams != null && urlParams.size() > 0) {
            Set<String> keySet = urlParams.keySet();

            for (String key : keySet) {
                mapLast.put(key, urlParams.get(key));
            }
        }

        if (mapLast != null && mapLast.size() > 0) {
            builder.append("?");
            Set<String> keySet = mapLast.keySet();
            // The pairs are written without re-encoding and in HashMap order, so their order in
            // the URL is not fixed. The trailing "&" is removed afterwards.
            for (String key : keySet) {
                builder.append(key + "=" + mapLast.get(key) + "&");
            }
            if (builder.toString().endsWith("&")) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }

        String routeUrl = builder.toString().trim();
        long end = System.currentTimeMillis();
        Logger.d(TAG, "goPageRoute 耗时 " + (end - start) + "ms ");

        PageUri uri = new PageUri(routeUrl);
        // If the rebuilt URL is not a valid PageUri, the original URL is used, so a bad route
        // falls back to the unrouted page.
        if (!uri.isValid()) {
            Logger.d(TAG, "goPageRoute 路由以后的地址非法 使用原始的地址");
            uri = new PageUri(url);
        }
        return uri;
    }

    /**
     * route 中 property 都是以 property:// 开头的，以区分 http://
     * 例如
     * property://com.nd.smartcan.frame.safe.pwdcheckphone/${_property_port}
     * property://com.nd.smartcan.frame.safe.pwdcheckphone/$_property_port
     *
     * @param propertyStr 属性详细信息
     * @return 对应组件下该属性的值；不是 property: 开头的原样返回
     */
    public static String getRoutePropertyPage(String propertyStr) {

        String prefix;

        if (TextUtils.isEmpty(propertyStr)) {
            Logger.w(TAG, "route的值为空");
            return null;
        }

        String valueTemp = propertyStr.trim();
        prefix = "property:";
        if (!propertyStr.startsWith(prefix)) {
            return propertyStr;
        }
        prefix = "property://";
        if (!propertyStr.startsWith(prefix)) {
            Logger.w(TAG, "route的property必须以property://打头");
            return null;
        }

        // 去掉前面的头
        valueTemp = valueTemp.substring(valueTemp.indexOf(prefix) + prefix.length());

        if (TextUtils.isEmpty(valueTemp)) {
            Logger.w(TAG, "route的property值为空");
            return null;
        }

        int index = valueTemp.lastIndexOf("/");

        if (index <= 0) {
            Logger.w(TAG, "route的property值不符合规范");
            return null;
        }

        // 去掉最后的 属性名称 剩下 组件id
        String comId = valueTemp.substring(0, index);
        // The component must be known to the ConfigManager, otherwise null is returned before the
        // property name is checked.
        IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean(comId);
        if (bean == null) {
            Logger.w(TAG, "route的property找不到对应组件");
            return null;
        }

        // 最后一个名称
        String propertyName = valueTemp.substring(index, valueTemp.length());

        if (TextUtils.isEmpty(propertyName)) {
            Logger.w(TAG, "route的property的属性名为空");
            return null;
        }

        index = propertyName.indexOf("$");
        // 必须含有 $
        if (index < 0 || index > propertyName.length() - 1) {
            Logger.w(TAG, "route的property的属性不符合规范");
            return null;
        }

        String realName = "";
        // 正则表达式规则，取 ${} 中的内容
        String regEx = "(?<=\\$\\{)(.+?)(?=\\})";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(propertyName);
        if (matcher.find()) {
            realName = matcher.group();
        }
        // The "$name" form without braces takes everything after the "$": "/$_port" gives "_port",
        // and a trailing "$" gives an empty name and null.
        if (realName.isEmpty()) {
            realName = propertyName.substring(index + 1);

        }
        if (TextUtils.isEmpty(realName)) {
            Logger.w(TAG, "route的property的属性不符合规范");
            return null;
        }
        // Returns null when the component has no such property, and getPageRoute treats that as no
        // route.
        String value = bean.getProperty(realName, null);

        return value;

    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        // Unlike TextUtils.isEmpty, whitespace-only text also counts as empty.
        if (str == null || str.toString().trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String UriEncode(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Uri.encode percent-encodes a space as "%20", unlike URLEncoder, which writes "+".
            // The two are not interchangeable.
            return Uri.encode(str);
        }
        return str;

    }

    /**
     * 使用 Uri.decode 解码，空字符串原样返回
     *
     * @param str
     * @return
     */
    public static String UriDecode(String str) {
        if (!TextUtils.isEmpty(str)) {
            return Uri.decode(str);
        }
        return str;

    }

    /**
     * 设置StrictMode模式相关信息
     */
    public static void startStrictMode(Context context) {
        // context must be non-null. Checks run only when the "open_strictmode" build option is a
        // Boolean true, the app is debuggable and the SDK is 9 or higher. Both the thread and the
        // VM policy are then installed.
        ApplicationInfo info = context.getApplicationInfo();
        int flags = info.flags;
        HashMap<String, Object> buildOption = AppFactory.instance().getBuildOption();
        boolean openStrictmode = getStrictModeOptionValue(buildOption, "open_strictmode");
        boolean isOpen = false;
        if (openStrictmode && (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 && Build.VERSION.SDK_INT >= 9) {
            setThreadPolicy(buildOption);
            setVmPolicy(buildOption);
            isOpen = true;
        }

        Logger.d(TAG, "------------------是否启用严格模式------------StrictMode-------------" + isOpen);
    }

    public static void setThreadPolicy(HashMap<String, Object> buildOption) {
        if (buildOption == null || buildOption.isEmpty()) {
            return;
        }
        boolean isOpenThreadPolicy = false;
        // penaltyLog is always set. isOpenThreadPolicy becomes true only when a detection is
        // enabled, so penalty options alone never install a policy.
        StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder().penaltyLog();

        //严格模式 - 检测应用中执行缓慢的代码或潜在缓慢的代码
        if (getStrictModeOptionValue(buildOption, "open_strictmode_CustomSlowCalls")) {
            Logger.d(TAG, "------------------启用严格模式------------检测应用中执行缓慢的代码或潜在缓慢的代码-------------");
            threadPolicyBuilder.detectCustomSlowCalls();
            isOpenThreadPolicy = true;
        }

        //严格模式 - 磁盘读
        if (getStrictModeOptionValue(buildOption, "open_strictmode_disk_read")) {
            Logger.d(TAG, "------------------启用严格模式------------磁盘读-------------");
            threadPolicyBuilder.detectDiskReads();
            isOpenThreadPolicy = true;
        }

        //严格模式 - 磁盘写
        if (getStrictModeOptionValue(buildOption, "open_strictmode_disk_write")) {
            Logger.d(TAG, "------------------启用严格模式------------磁盘写-------------");
            threadPolicyBuilder.detectDiskWrites();
            isOpenThreadPolicy = true;
        }

        //严格模式 - 网络请求
        if (getStrictModeOptionValue(buildOption, "open_strictmode_network")) {
            Logger.d(TAG, "------------------启用严格模式------------检查网络请求-------------");
            threadPolicyBuilder.detectNetwork();
            isOpenThreadPolicy = true;
        }

        //Api(23),严格模式 - 调用不匹配的资源
        if (getStrictModeOptionValue(buildOption, "open_strictmode_ResourceMismatches")) {
            // On SDKs below 23 this option is ignored and does not count as an enabled detection.
            if (Build.VERSION.SDK_INT >= 23) {
                Logger.d(TAG, "------------------启用严格模式------------检查资源是否匹配-------------");
                //API 23版本才可使用
                threadPolicyBuilder.detectResourceMismatches();
                isOpenThreadPolicy = true;
            }
        }


        if (isOpenThreadPolicy) {

            //严格模式 - 违规时闪屏提示
            if (getStrictModeOptionValue(buildOption, "open_strictmode_penaltyFlashScreen")) {
                Logger.d(TAG, "------------------启用严格模式------------检查到问题时，闪屏提示(VmPolicy 无效)-------------");
                threadPolicyBuilder.penaltyFlashScreen();
            }

            //当检测到违规——Dialog形式提示给用户
            if (getStrictModeOptionValue(buildOption, "open_strictmode_penaltyDialog")) {
                Logger.d(TAG, "------------------启用严格模式------------检查到问题时，对话框提示(VmPolicy 无效)-------------");
                threadPolicyBuilder.penaltyDialog();
            }

            //检查到问题时,将违规信息记录到 dropbox 系统日志目录中（/data/system/dropbox）
            if (getStrictModeOptionValue(buildOption, "open_strictmode_penaltyDropBox")) {
                Logger.d(TAG, "------------------启用严格模式------------检查到问题时,将违规信息记录到 dropbox 系统日志目录中（/data/system/dropbox），你可以通过如下命令进行查看：adb shell dumpsys dropbox dataappstrictmode-------------");
                threadPolicyBuilder.penaltyDropBox();
            }

            // Replaces the calling thread's current thread policy with the one built here.
            StrictMode.setThreadPolicy(threadPolicyBuilder.build());

        }


    }

    public static void setVmPolicy(HashMap<String, Object> buildOption) {

        if (buildOption == null || buildOption.isEmpty()) {
            return;
        }
        boolean isOpenVmPolicy = false;
        // Same pattern as the thread policy: penaltyLog is always set, and the policy is installed
        // only when at least one detection below is enabled.
        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder().penaltyLog();

        //严格模式 - Activity泄露检测
        if (getStrictModeOptionValue(buildOption, "open_strictmode_ActivityLeaks")) {
            Logger.d(TAG, "------------------启用严格模式------------检查Activity泄露-------------");
            isOpenVmPolicy = true;
            vmPolicyBuilder.detectActivityLeaks();
        }

        //Api(23),严格模式 - 检测明文的网络
        if (getStrictModeOptionValue(buildOption, "open_strictmode_CleartextNetwork")) {
            // Options that need a newer SDK are skipped on older devices and do not count as
            // enabled. Here that is SDK 23, and 18 and 16 for the two below.
            if (Build.VERSION.SDK_INT >= 23) {
                Logger.d(TAG, "------------------启用严格模式------------检测明文的网络-------------");
                isOpenVmPolicy = true;
                //API 23版本才可使用
                vmPolicyBuilder.detectCleartextNetwork();
            }
        }

        //Api(18),严格模式 - 检查文件uri暴露
        if (getStrictModeOptionValue(buildOption, "open_strictmode_FileUriExposure")) {
            if (Build.VERSION.SDK_INT >= 18) {
                Logger.d(TAG, "------------------启用严格模式------------检查文件uri暴露-------------");
                isOpenVmPolicy = true;
                //API 18版本才可使用
                vmPolicyBuilder.detectFileUriExposure();
            }
        }

        //严格模式 - 检查未关闭的Closable对象泄露
        if (getStrictModeOptionValue(buildOption, "open_strictmode_LeakedClosableObjects")) {
            Logger.d(TAG, "------------------启用严格模式------------检查未关闭的Closable对象泄露-------------");
            isOpenVmPolicy = true;
            vmPolicyBuilder.detectLeakedClosableObjects();
        }

        //Api(16),严格模式 - 检查广播或者服务等未注销导致泄漏
        if (getStrictModeOptionValue(buildOption, "open_strictmode_LeakedRegistrationObjects")) {
            if (Build.VERSION.SDK_INT >= 16) {
                Logger.d(TAG, "------------------启用严格模式------------检查广播或者服务等未注销导致泄漏 -------------");
                isOpenVmPolicy = true;
                //API 16版本才可使用
                vmPolicyBuilder.detectLeakedRegistrationObjects();
            }
        }

        //严格模式 - 检查泄露的Sqlite对象
        if (getStrictModeOptionValue(buildOption, "open_strictmode_LeakedSqlLiteObjects")) {
            Logger.d(TAG, "------------------启用严格模式------------检查泄露的Sqlite对象 -------------");
            isOpenVmPolicy = true;
            vmPolicyBuilder.detectLeakedSqlLiteObjects();
        }

        if (isOpenVmPolicy) {

            //检查到问题时,将违规信息记录到 dropbox 系统日志目录中
            if (getStrictModeOptionValue(buildOption, "open_strictmode_penaltyDropBox")) {
                Logger.d(TAG, "------------------启用严格模式------------检查到问题时,将违规信息记录到 dropbox 系统日志目录中（/data/system/dropbox），你可以通过如下命令进行查看：adb shell dumpsys dropbox dataappstrictmode -------------");
                vmPolicyBuilder.penaltyDropBox();
            }

            StrictMode.setVmPolicy(vmPolicyBuilder.build());


        }
    }

    private static boolean getStrictModeOptionValue(HashMap<String, Object> buildOption, String optKey) {
        boolean isOpen = false;
        if (buildOption == null || buildOption.isEmpty()) {
            return isOpen;
        }

        if (TextUtils.isEmpty(optKey)) {
            return isOpen;
        }

        Object openOp = buildOption.get(optKey);
        // Only a real Boolean enables an option, so a String "true" or the number 1 counts as off.
        // A missing option or an empty map gives false.
        if (openOp != null && openOp instanceof Boolean) {
            isOpen = Boolean.valueOf(openOp.toString());

        }
        return isOpen;
    }

    public static void addClientErrorHandler() {

        SecurityDelegate.getInstance().addErrorHandler(new ErrorHandler() {
            @Override
            public int handle(IRequestDelegate iRequestDelegate, ResourceException exception) {

                //只处理资源异常
                if (exception != null) {
                    // Only a ResourceException with status 409 and extra error code
                    // "MAF/CLIENT_NOT_MATCH" shows the dialog. Every other error passes through
                    // untouched.
                    Status status = exception.getStatus();
                    if (status != null) {
                        if (409 == status.getCode()) {

                            Logger.w(TAG, "发现不兼容的服务端接口, code = 409");
                            ExtraErrorInfo extraErrorInfo = exception.getExtraErrorInfo();
                            if (extraErrorInfo != null) {
                                String errCode = extraErrorInfo.getCode();
                                if (errCode != null && "MAF/CLIENT_NOT_MATCH".equals(errCode)) {

                                    // 服务端提供的信息
                                    String errorMsg = extraErrorInfo.getMessage();
                                    String errId = extraErrorInfo.getID();
                                    String errHost = extraErrorInfo.getHost();
                                    String errServerTime = extraErrorInfo.getServerTime();

                                    // 自定义业务：服务端的自定义信息
                                    int forceUpdate = 0;
                                    // A "force_update" value that is not an Integer throws on the
                                    // cast. The exception is caught and forceUpdate stays 0, which
                                    // means a normal update.
                                    Object forceUpdateValue = extraErrorInfo.getExInfo("force_update");
                                    if (forceUpdateValue != null) {
                                        try {
                                            forceUpdate = (Integer) extraErrorInfo.getExInfo("force_update");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Context context = AppFactory.instance().getCurrentActivityContext();
                                    // AlertDialog needs an Activity context. Without one, only a
                                    // warning is logged and no dialog appears.
                                    if (context != null && (context instanceof Activity)) {
                                        final Context finalContext = context;
                                        boolean forceUpdateType = (forceUpdate == 1);
                                        // The dialog is built and shown through the UI handler,
                                        // because Android views must be created and shown on the
                                        // main thread.
                                        AppFactory.instance().getUiHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 显示提示框
                                                AlertDialog.Builder builder = new AlertDialog.Builder(finalContext)
                                                        .setPositiveButton(R.string.appfactory_409_ok, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                Log.i(TAG, "点击升级， 发一个检查更新事件");
                                                                // Choosing upgrade fires the check_new_version page
                                                                // event with the same Activity context.
                                                                AppFactory.instance().getIApfEvent().triggerEvent(finalContext, "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version", null);
                                                            }
                                                        })
                                                        .setCancelable(false) // 设置不能返回或点击空白部分取消提示框
                                                        .setTitle(R.string.appfactory_409_title)
                                                        .setMessage(errorMsg);

                                                // Only force_update == 1 makes cancel fire
                                                // "event_exit_application". Any other value makes
                                                // cancel just close the dialog. The dialog cannot be
                                                // dismissed by back or an outside tap in either
                                                // case.
                                                if (forceUpdateType) {
                                                    // 强制升级
                                                    builder.setNegativeButton(R.string.appfactory_409_cancel, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            Log.i(TAG, "强制升级， 用户点击取消，退出应用");
                                                            AppFactory.instance().getIApfEvent().triggerEvent(finalContext, "event_exit_application", null);
                                                        }
                                                    });
                                                } else {
                                                    // 普通升级
                                                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            Log.i(TAG, "非强制升级， 用户点击取消");
                                                        }
                                                    });
                                                }
                                                builder.create().show();
                                            }
                                        });
                                    } else {
                                        Log.w(TAG, "cannot show dialog when client not match, current context may be null or not instance of Activity");
                                    }
                                }
                            } else {
                                Log.w(TAG, "ExtraErrorInfo is null");
                            }
                        }
                    }
                }
                // 0 is returned on every path, whether the dialog was shown or not.
                return 0;
            }
        });
    }

    /**
     * 是否需要进行鉴权
     *
     * @param strURL 协议
     * @return true需要鉴权 false-无需鉴权
     */
    public static boolean needAuthCheck(String strURL) {
        return needAuthCheck(new PageUri(strURL));
    }

    /**
     * 是否需要进行鉴权
     *
     * @param pageUri pageUri 路由映射过后的地址，只支持 cmp 协议
     * @return true需要鉴权 false-无需鉴权
     */
    public static boolean needAuthCheck(PageUri pageUri) {
        boolean needAuthCheck = false;

        // A logged-in user always gets false.
        if (MemberWrapper.instance().isLogin()) {
            Logger.i(TAG, "needAuthCheck:user has login!");
        } else {
            if (pageUri == null) {
                Logger.w(TAG, "needAuthCheck:pageUri is null!");
            } else {
                String protocol = pageUri.getProtocol();
                // Only cmp URLs are checked. A null PageUri, a non-cmp protocol, an empty page URL
                // or a missing ConfigManager all give false.
                if (!TextUtils.equals("cmp", protocol)) {
                    Logger.w(TAG, "needAuthCheck:only support cmp!");
                } else {
                    String pageUrl = pageUri.getPageUrl();

                    if (TextUtils.isEmpty(pageUrl)) {
                        Logger.w(TAG, "needAuthCheck:url is empty!");
                    } else if (pageUrl.startsWith("cmp://com.nd.smartcan.appfactory.demo.main_component/main")) {
                        // main界面不需要鉴权
                        needAuthCheck = false;
                    } else {
                        ConfigManager configManager = AppFactory.instance().getConfigManagerImp();
                        if (configManager == null) {
                            Logger.w(TAG, "needAuthCheck:configManager is null!");
                        } else {
                            IConfigBean iPageConfigBean = configManager.getPageAttributesBean(pageUri.getPlugin(), pageUri.getPageName());
                            // A page without configuration needs auth. A configured page skips it
                            // only when "_allow_guest" is true.
                            if (iPageConfigBean == null) {
                                needAuthCheck = true;
                            } else {
                                if (iPageConfigBean.getPropertyBool("_allow_guest", false)) {
                                    needAuthCheck = false;
                                } else {
                                    needAuthCheck = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return needAuthCheck;
    }

    /**
     * 登录
     *
     * @param activity
     * @param command          登录完以后的回调
     * @param isForceGuestType 是否游客的强制登录
     */
    public static void goLogin(Context activity, ApfCommand command, boolean isForceGuestType) {
        if (activity == null) {
            Logger.w(TAG, "goLogin() param context is null");
            return;
        }

        // The command is passed under "key_command" and runs after login. The login page is opened
        // through the "uc_start_page_login" event.
        MapScriptable params = new MapScriptable();
        params.put("key_command", command);
        params.put("type", 1);
        // 游客强制登录
        params.put("guest_login_force", isForceGuestType);
        AppFactory.instance().triggerEvent(activity, "uc_start_page_login", params);
    }

    /**
     * @param eventName 事件
     * @param detail    协议
     * @return true 表示发生该事件
     */
    public static boolean isShouldEventSend(String eventName, String detail) {
        // The event name is first reduced to its protocol by CommonUtils, which then decides
        // whether this detail should trigger the event.
        String protocol = CommonUtils.getEventProtocol(eventName);
        return CommonUtils.isEventSend(protocol, detail);
    }

    public static String deleteEventNamePre(String fullEventName) {
        return CommonUtils.getEventName(fullEventName);
    }

    /**
     * Tests overrides against ComponentBase, so subClass must be a ComponentBase subtype for a
     * true result.
     */
    public static boolean isOverrideComponentBase(Class<?> subClass, String methodName, Class<?>... args) {
        return isOverride(subClass, ComponentBase.class, methodName, args);
    }

    /**
     * subClass是否重写了parentClass的方法
     *
     * @param subClass
     * @param parentClass
     * @param methodName
     * @param args
     * @return
     */
    public static boolean isOverride(Class<?> subClass, Class<?> parentClass, String methodName, Class<?>... args) {

        if (subClass == null ||
                parentClass == null ||
                methodName == null || methodName.length() <= 0) {
            return false;
        }

        boolean isContains = false;
        // Unrelated classes give false, and so does parentClass itself, because it cannot override
        // its own method.
        if (!parentClass.isAssignableFrom(subClass)) {
            return false;
        }

        //已经查到父类本身，说明没有重写
        boolean isParentClass = subClass.getName().equals(parentClass.getName());
        if (isParentClass) {
            return false;
        }

        try {
            //获取当前类对应的方法
            Method subMethod = subClass.getMethod(methodName, args);
            if (subMethod != null) {
                //获取声明这个方法的类
                Class<?> declaringClass = subMethod.getDeclaringClass();
                //如果声明这个方法的类等于当前类则说明覆写了
                if (declaringClass != null) {
                    String declaringClassName = declaringClass.getName();
                    // The method counts as overridden when its declaring class is subClass.
                    // Otherwise the search moves to the superclass. Example: A extends
                    // ComponentBase and overrides onX, and B extends A without it. For B the
                    // declaring class is A, so the search continues with A and returns true. An
                    // override anywhere between subClass and parentClass therefore counts.
                    if (subClass.getName().equals(declaringClassName)) {
                        return true;
                    } else {
                        //去父类中再查一次
                        isContains = isOverride(subClass.getSuperclass(), parentClass, methodName, args);
                    }
                }
            } else {
                //去父类中再查一次
                isContains = isOverride(subClass.getSuperclass(), parentClass, methodName, args);
            }
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, e.getMessage());
        }
        return isContains;
    }

}
