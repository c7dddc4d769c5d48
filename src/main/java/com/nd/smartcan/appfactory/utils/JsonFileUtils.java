/*
 * Reads JSON text from the app's assets, from a local file or from an http address, and turns it
 * into maps keyed by widget id, component id or plugin id. For assets, getAssetsJsonFile opens the
 * stream, getInputStreamString drains it, closes it and decodes it as UTF-8, and getJosnFromFile
 * wraps both so that callers get a string and never an IOException. Most parse methods share one
 * pattern. They check their arguments, fetch the text, and return null when the text is empty or a
 * JSONException occurs. The "properties" text of each entry goes through parseProMap and Json2Std.
 * parserNewComponent reads nothing from the given path: it builds its result from the preset
 * component data of AppFactory's json factory, and falls back to preset announce data. Every
 * member is static, and no mutable state is shared.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.ComponentJsonBean;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取Json 文件 帮助类 <br>
 *
 */
public final class JsonFileUtils {


    /**
     * Log tag used by every warning and error in this class.
     */
    private static final String TAG = "JsonFileUtils";

    /**
     * 该类为工具类，不提供构造方法
     */
    private JsonFileUtils() {
    }

    /**
     * 获取应用的Assets 目录下的Json 文件流 <br>
     * context 为空或 fileName 为空时返回 null <br>
     *
     * @param context
     * @param fileName 文件名称
     * @return
     * @throws IOException
     */
    public static InputStream getAssetsJsonFile(Context context, String fileName) throws IOException {
        // Null is returned instead of throwing, and getJosnFromFile passes that null on to
        // getInputStreamString, which turns it into "".
        if ((context == null) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        AssetManager am = context.getAssets();
        // AssetManager.open throws IOException when no asset has this name; the exception goes to
        // the caller.
        return am.open(fileName);
    }

    /**
     * 获取InputStream 中所有数据,读取完成之后 自动关闭 InputStream <br>
     * <p>
     * <b>注意</b> <br>
     * 1、该方法主要用来读取Assets 读取，文件内容必须是以 "utf-8"的格式保存。<br>
     * 2、在调用完成之后自动关闭 inputStream <br>
     * </p>
     *
     * @param inputStream
     * @return
     */
    public static String getInputStreamString(InputStream inputStream) {
        // The result is "" for a null stream or a failed read, never null.
        String ret = "";
        if (inputStream != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // read returns -1 at end of stream, and each pass copies only the len bytes
                // actually read, so a final chunk of 300 bytes adds 300 bytes, not 1024.
                while ((len = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] data = baos.toByteArray();
                baos.close();
                // The bytes are decoded in one piece after reading, so a multi-byte UTF-8
                // character that straddles two 1024-byte chunks still decodes correctly.
                ret = new String(data, "utf-8");
            } catch (IOException e) {
                // ret is assigned only after a full read, so bytes read before the failure are
                // discarded and "" is returned.
                LogHandler.w(TAG, "读取 getInputStreamString  失败，请检查文件是否存在" + e.getMessage());
            } finally {
                //关闭读取,避免读取失败InputStream
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    Logger.w(TAG, "" + e.getMessage());
                }
            }
        }
        return ret;
    }

    /**
     * 返回描述应用Assets 文件夹文件内容字符串内容 <br>
     * <p>
     * <b>注意</b><br>
     * 该方法不会开启多线程读取，不适合放在UI 线程 进行调用 <br>
     * </p>
     *
     * @return 读取失败时返回空字符串
     */
    public static String getJosnFromFile(Context context, String fileName) {
        InputStream st = null;
        try {
            // A null stream (missing context or name) becomes "" inside getInputStreamString. Only
            // the IOException from opening the asset is caught here, because read errors are
            // handled in getInputStreamString.
            st = getAssetsJsonFile(context, fileName);
            return getInputStreamString(st);
        } catch (IOException e) {
            LogHandler.w(TAG, "读取 fileName=" + fileName + " 失败，请检查文件是否存在" + e.getMessage());
            return "";
        }
    }

    /**
     * 解析Widget.json 文件 中 描述的组件 Widget <br>
     * <p>
     * <b>注意</b><br>
     * 该方法必须确保 context 对象是存在，否则返回 null <br>
     * filePath 必须存在 <br>
     * </p>
     * @param path 文件路径 ：可为Assets 文件，或是本地路径、http 路径 根据isInit判断
     * @param isInit 为 true 时从Assets 读取，否则从本地路径或http 路径读取
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Map<String, Object>> parseWidget(Context context, String path, boolean isInit) {
        // The context is required even when isInit is false, although only the assets branch uses
        // it.
        if ((context == null) || (path == null) || (path.trim().length() == 0)) {
            Logger.w(TAG, "parseWidget 发现参数是空");
            return null;
        }
        String source;
        if (isInit) {
            source = getJosnFromFile(context, path);
        } else {
            // This returns null when the http load fails or the file is missing, and the emptiness
            // check below treats that like an empty file.
            source=getJsonStringFromHttpOrLocal(path);
        }
        if ((source == null) || (source.trim().length() == 0)) {
            Logger.w(TAG, "parseWidget 解析 " + path + " 文件发现内容是空");
            return null;
        }

        try {
            // The top level must be an object mapping widget id to an object. getJSONObject throws
            // when any value is not an object, and that aborts the whole parse with null instead
            // of skipping one widget.
            JSONObject widgetIds = new JSONObject(source);
            Iterator<String> iWidgetIds = widgetIds.keys();
            Map<String, Map<String, Object>> map = new HashMap<String, Map<String, Object>>();
            while (iWidgetIds.hasNext()) {
                String widgetId = iWidgetIds.next();
                JSONObject widgetProperties = widgetIds.getJSONObject(widgetId);
                // A missing "properties" gives "", which parseProMap rejects, so that widget is
                // left out. An object value comes back as its JSON text, e.g.
                // {"w1":{"properties":{"a":1}}} passes "{\"a\":1}" to parseProMap under id w1.
                String tempPros = widgetProperties.optString("properties");
                if ((widgetId != null) && (tempPros != null)) {
                    Map<String, Object> elementMap = parseProMap(tempPros, "widgets.json" + " 解析" + " id " + widgetId);
                    if (elementMap != null) {
                        map.put(widgetId, elementMap);
                    }
                }
            }
            return map;
        } catch (JSONException e) {
            LogHandler.w(TAG,
                    "解析文件" + path + " 出现异常，请检查" + e.getMessage());
        }
        // Reached only after a JSONException.
        return null;
    }

    /**
     * 解析Build.json 文件 中 描述的组件Build <br>
     * <p>
     * <b>注意</b><br>
     * 该方法必须确保 context 对象是存在，否则返回 null <br>
     * filePath 必须存在 <br>
     * </p>
     * @param context
     * @param path 文件路径
     * @param isInit 为 true 时从Assets 读取，否则从本地路径或http 路径读取
     * @return
     * @deprecated
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public static Map<String, Map<String, Object>> parseBuildProperty(Context context, String path, boolean isInit) {
        if ((context == null) || (path == null) || (path.trim().length() == 0)) {
            Logger.w(TAG, "parseBuildProperty 发现参数是空");
            return null;
        }
        String source;
        if (isInit) {
            source = getJosnFromFile(context, path);
        } else {
            source=getJsonStringFromHttpOrLocal(path);
        }
        if ((source == null) || (source.trim().length() == 0)) {
            Logger.w(TAG, "parseBuildProperty 解析 " + path + " 文件发现内容是空");
            return null;
        }

        try {
            // Expects an array of {"component":{"namespace","name"},"properties":...} entries.
            JSONArray buildArr = new JSONArray(source);
            int length = buildArr.length();
            Map<String, Map<String, Object>> map = new HashMap<String, Map<String, Object>>();

            for (int i = 0; i < length; i++) {
                JSONObject temp = buildArr.getJSONObject(i);
                JSONObject tempCom = temp.optJSONObject("component");
                String tempPros = temp.optString("properties");

                if ((tempCom != null) && (tempPros != null)) {
                    String nameSpace = tempCom.optString("namespace");
                    String name = tempCom.optString("name");
                    // The map key is derived from namespace and name. If two entries give the same
                    // id, HashMap.put keeps the later one.
                    String componentId = ProtocolUtils.getComId(nameSpace, name);
                    Map<String, Object> elementMap = parseProMap(tempPros, "build.json" + " 解析" + " id " + componentId);
                    if (elementMap != null) {
                        map.put(componentId, elementMap);
                    }
                }
            }
            return map;
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件" + path + " 出现异常，请检查" + e.getMessage());
        }
        return null;
    }

    /**
     * The source is chosen by prefix: any path starting with "http" (https included) is loaded
     * through SecurityUtils.loadJson, and anything else is read as a local file. path must be
     * non-null, which the callers in this class check first.
     */
    public static String getJsonStringFromHttpOrLocal(String path){
        String jsonString="";
        if(path.startsWith("http")){
            try{
                jsonString= SecurityUtils.loadJson(path);
            }catch (Exception e){
                Logger.w(TAG,"传入的http地址无法解析json数据:"+path);
                return null;
            }
        }else{
            //是否存在本地文件
            File file=new File(path);
            if(file.exists()){
                try {
                    // readLines uses the platform default charset and drops line terminators.
                    // Joining the lines with nothing between them turns {"a": and 1} into {"a":1}.
                    List<String> list= FileUtils.readLines(file);
                    for (int i=0;i<list.size();i++){
                        jsonString+=list.get(i);
                    }
                } catch (IOException e) {
                    Logger.w(TAG,"读取文件出错:"+path);
                    return null;
                }
            }else{
                // A missing local file gives null, not "".
                Logger.w(TAG,"传入的地址对应的文件不存在:"+path);
                return null;
            }

        }
        return jsonString;
    }


    /**
     * 解析Map 属性 返回标准数据对象 <br>
     *
     * @param tag     解析时发生异常时，打印日志使用的tab
     * @return
     * @see JsonFileUtils#parseBuildProperty(Context, String, boolean)
     */
    public static Map<String, Object> parseProMap(String mPropertyStr, String tag) {
        // Null or empty input and any exception thrown by Json2Std all give null. tag only labels
        // the log messages.
        try {
            if (TextUtils.isEmpty(mPropertyStr)) {
                Logger.w(TAG, tag + "解析发现是空");
                return null;
            }
            Json2Std js2td = new Json2Std(mPropertyStr);
            return js2td.getResultMap();
        } catch (Exception e) {
            Logger.w(TAG, tag + "解析发现是空" + e.getMessage());
        }
        return null;
    }


    /**
     * 解析新组件, 并且:如果assets中存在components.json，返回key为本地返回component信息map<br>
     * <p>
     * <b>注意:</b><br>
     *  context不能为空 <br>
     *  path不能为空 <br>
     *  key 不能为空 <br>
     * </p>
     *
     * @param context
     * @param path
     * @param key        namespace
     * @return
     */
    public static Map<String, AnnounceJsonBean> parserNewComponent(Context context, String path, String key) {

        // path is only validated and logged. key is the namespace passed to each
        // toAnnounceJsonBean call.
        if ((context == null) || (path == null) || (path.trim().length() == 0) || (key == null)
                || (key.trim().length() == 0)) {
            Logger.w(TAG, "parserNewComponent 发现参数是空");
            return null;
        }
        //解析本地的component 数据结构
        Map<String, ComponentJsonBean> componentMap = Json2JavaUtil.presetComponentToBeanMap(AppFactory.instance().getJsonFactory());

        if ((componentMap == null) || (componentMap.size() == 0) ) {
            Logger.w(TAG, "parserNewComponent 解析 " + path + " 文件发现内容是空");
            //如果本地没有component ，将读取本地announce构建
            return Json2JavaUtil.presetAnnounceToBeanMap(AppFactory.instance().getJsonFactory(), key);
        } else {
            Map<String, AnnounceJsonBean> returnData = new HashMap<String, AnnounceJsonBean>();
            for (java.util.Map.Entry<String, ComponentJsonBean> entry : componentMap.entrySet()) {
                // Components whose conversion for this key yields null are left out.
                AnnounceJsonBean aBean = entry.getValue().toAnnounceJsonBean(key);
                if (aBean != null) {
                    returnData.put(entry.getKey(), aBean);
                }
            }
            // Null is returned instead of an empty map when no component converts.
            if (returnData.size() <= 0) {
                return null;
            }
            return returnData;
        }
    }

    /**
     * 解析components.json 描述的组件信息 <br>
     *
     * <p>
     * 1、当namesapce字段为空的时候，直接退出<br>
     * 2、当name字段为空的时候，直接退出<br>
     * 3、当 component字段或type字段为空的时候，直接退出<br>
     * 4、若扩展字段与type不一致，就会退出<br>
     * </p>
     *
     * <b>注意</b><br>
     * 退出的时候，直接调用 {@link System#exit(int)} <br>
     * <p>
     * 没有上述任何错误的情况下，失败的话会返回null
     * </p>
     *
     *
     * @param context
     * @param path
     * @return
     * @deprecated
     */
    @Deprecated
    public static Map<String, ComponentJsonBean> parserComponents(Context context, String path) {
        // Reads only from assets. Unlike the other parsers, a malformed structure ends the process
        // instead of returning null.
        if ((context == null) || (path == null) || (path.trim().length() == 0)) {
            Logger.w(TAG, "parserComponents 发现参数是空");
            return null;
        }
        String source = getJosnFromFile(context, path);
        if ((source == null) || (source.trim().length() == 0)) {
            Logger.w(TAG, "parserComponents 解析 " + path + " 文件发现内容是空");
            return null;
        }
        try {
            JSONArray sourceArray = new JSONArray(source);
            if ((sourceArray == null) || (sourceArray.length() == 0)) {
                return null;
            }
            int sourceLength = sourceArray.length();
            Map<String, ComponentJsonBean> returnData = new HashMap<String, ComponentJsonBean>();
            for (int i = 0; i < sourceLength; i++) {
                JSONObject temp = sourceArray.getJSONObject(i);
                JSONObject tempCom = temp.optJSONObject("component");
                JSONArray tempArray = temp.optJSONArray("type");
                // Each element needs a "component" object and a non-empty "type" array. Structural
                // problems are thrown as IllegalArgumentException and caught below.
                if ((tempCom == null) || (tempArray == null) || (tempArray.length() <= 0)) {
                    throw new IllegalArgumentException("components.json 数据结构异常 :字段与规范不一致");
                }
                String nameSpacce = tempCom.optString("namespace");
                if (TextUtils.isEmpty(nameSpacce)) {
                    throw new IllegalArgumentException("components.json 数据结构异常 : namespace字段为空");
                }
                String name = tempCom.optString("name");
                if (TextUtils.isEmpty(name)) {
                    throw new IllegalArgumentException("components.json 数据结构异常 : name字段为空");
                }
                int tempLength = tempArray.length();
                List<String> type = new ArrayList<String>();
                for (int j = 0; j < tempLength; j++) {
                    type.add(tempArray.getString(j));
                }
                // Every key except component and type (case-insensitive) must be listed in type
                // and hold an object. For example,
                // {"component":{...},"type":["react"],"react":{"page":"x"}} gives extendData
                // {react:{page:"x"}}, while an extra "web":{} not listed in type triggers the
                // exit.
                Iterator<String> temIterator = temp.keys();
                Map<String, Map> extendData = new HashMap<String, Map>();
                while (temIterator.hasNext()) {
                    String strKey = temIterator.next();
                    if (!(strKey.equalsIgnoreCase("component") || strKey.equalsIgnoreCase("type"))) {
                        //除去component & type 校验其他key 值 是否包含 type字段
                        if (!type.contains(strKey)) {
                            throw new IllegalArgumentException("components.json 数据结构异常 : type与扩展数据不一致");
                        }
                        // A listed key whose value is not an object throws JSONException, which is
                        // logged and returns null rather than exiting.
                        JSONObject extendDataJson = temp.getJSONObject(strKey);
                        Map extendDataMap = getJSONObjectAllData(extendDataJson);
                        extendData.put(strKey, extendDataMap);
                    }
                }
                // A repeated namespace and name overwrite the earlier entry.
                returnData.put(ProtocolUtils.getComId(nameSpacce, name), new ComponentJsonBean(nameSpacce, name, type,
                        extendData));
            }
            return returnData;
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件 parserComponents " + path + " 出现异常，请检查 " + e.getMessage());
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            LogHandler.e(TAG, "解析文件 parserComponents " + path + " 出现异常，请检查 " + e.getMessage());
            e.printStackTrace();
            // Exits the whole process with status 0 after logging the structural error.
            System.exit(0);
        }
        // Reached only after a JSONException.
        return null;
    }

    /**
     * 将JSONObject 对象中存储数据 装换为 Map <br>
     *
     * @param jsonObject
     * @return
     * @throws JSONException
     */
    private static Map<String, String> getJSONObjectAllData(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null) {
            return null;
        }
        Map<String, String> jsonMap = new HashMap<String, String>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String strKey = iterator.next();
            // getString turns non-string values into text, so a number 3 is stored as "3" and a
            // nested object as its JSON text.
            jsonMap.put(strKey, jsonObject.getString(strKey));
        }
        return jsonMap;
    }

    /**
     * 获取配置文件中具体组件的配置数据 <br>
     * <p>
     * <b>注意</b><br>
     * 返回的数据是 字符串 <br>
     * </p>
     *
     * @param context
     * @param path    filepath
     * @param key     查询的key
     * @return
     */
    public static String getWidgetConfigById(Context context, String path, String key) {
        // Null is returned for bad arguments, an empty file, a missing key, a missing "properties"
        // object or invalid JSON.
        String result = null;

        if ((context == null) || (path == null) || (path.trim().length() == 0) || (key == null)
                || (key.trim().length() == 0)) {
            Logger.w(TAG, "getWidgetConfigById 发现参数是空");
            return result;
        }
        String currentEnv = ProtocolUtils.getLocalConfig();

        // The asset read is prePath + path. For example, if getConfigPrePath returned "cfg/dev/"
        // for path "widgets.json", the asset opened would be "cfg/dev/widgets.json".
        String prePath = ProtocolUtils.getConfigPrePath(context, currentEnv);

        String source = getJosnFromFile(context, prePath + path);
        if ((source == null) || (source.trim().length() == 0)) {
            Logger.w(TAG, "getWidgetConfigById 解析 " + path + " 文件发现内容是空");
            return result;
        }

        try {
            JSONObject twoSource = new JSONObject(source);
            // optJSONObject gives null for a missing key or a non-object value, so no exception is
            // raised and the result stays null.
            JSONObject widgetObject = twoSource.optJSONObject(key);
            if (widgetObject != null) {
                JSONObject propertiesObject = widgetObject.optJSONObject("properties");
                if (propertiesObject != null) {
                    LogHandler.i(TAG, "解析文件 getWidgetConfigById " + path + "---" + "内容：" + propertiesObject.toString());
                    // The properties are returned as JSON text, not as a map.
                    result = propertiesObject.toString();
                }
            }
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件 getWidgetConfigById " + path + "---" + key + " 出现异常，请检查" + e.getMessage());
        }

        return result;
    }

    /**
     * Returns the text between "${" and "}" without the delimiters, e.g. "${host}" gives "host".
     * The greedy (.*) runs to the last "}" on the line, so "a${x}b${y}" gives "x}b${y". Input that
     * is null, blank or without a match is returned unchanged.
     */
    public static String extractString(String newURI) {
        if ((newURI != null) && (newURI.trim().length() != 0)) {
            Pattern p = Pattern.compile("(?<=\\$\\{)(.*)(?=\\})");
            Matcher m = p.matcher(newURI);
            if (m.find()) {
                newURI = m.group(0);
            }
        }

        return newURI;
    }

    /**
     * 解析DataSource.json 文件 Assets 中 描述的组件DataSource<br>
     * <p>主要用于解析<plugin_id,<相关配置>>的map</p>
     *
     * @param context
     * @param filePath 文件路径
     * @return
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public static Map<String, Map<String, Object>> parseDataSource(Context context, String filePath) {
        if ((context == null) || (filePath == null) || (filePath.trim().length() == 0)) {
            Logger.w(TAG, "parseDataSource 发现参数是空");
            return null;
        }

        String source = getJosnFromFile(context, filePath);
        if ((source == null) || (source.trim().length() == 0)) {
            Logger.w(TAG, "parseDataSource 解析 " + filePath + " 文件发现内容是空");
            return null;
        }

        try {
            // Expects an array of {"plugin_id":...,"properties":...} entries. A repeated plugin_id
            // keeps the later entry.
            JSONArray buildArr = new JSONArray(source);
            int length = buildArr.length();
            Map<String, Map<String, Object>> map = new HashMap<String, Map<String, Object>>();

            for (int i = 0; i < length; i++) {
                JSONObject temp = buildArr.getJSONObject(i);
                String pluginId = temp.optString("plugin_id");
                String tempPros = temp.optString("properties");

                if ((pluginId != null) && (tempPros != null)) {
                    Map<String, Object> elementMap = parseProMap(tempPros,
                            "datasources.json" + " 解析" + " id " + pluginId);
                    if (elementMap != null) {
                        map.put(pluginId, elementMap);
                    }
                }
            }
            return map;
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件" + filePath + " 出现异常，请检查" + e.getMessage());
        }
        return null;
    }
}
