/*
 * Reads the language settings of a config JSON. getConfigJson loads the asset into a JSONObject,
 * and the three getters take from it the language names, the default language and the groups of
 * equivalent language codes. Each getter catches JSONException, prints it and returns what it has
 * built so far.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguagesUtils {

    private static final String TAG = "LanguagesUtils";

    /**
     * @param jsonConfig config.json 转化的对象
     * @return 返回config.json中"language_list"节点中各元素"name"节点的值,
     *
     * jsonConfig 为空时返回null
     */
    public static List<String> getLanguageList(JSONObject jsonConfig){
        // The list exists before parsing, so a JSONException returns the names collected up to
        // that point. A missing language_list makes get throw, which gives an empty list. A
        // non-array value throws ClassCastException, which reaches the caller.
        List<String> list = new ArrayList<>();
        if (jsonConfig == null){
            Logger.w(TAG,"parse config.jsone 转化jsonObject失败");
            return null;
        }
        try {
            JSONArray arrLanguageList = (JSONArray)jsonConfig.get("language_list");//{"name":"en"},{"name":"zh_CN"}
            if (arrLanguageList == null){
                Logger.w(TAG,"当前json对象不存在language_list字段");
                return null;
            }

            for (int i = 0; i < arrLanguageList.length(); i++){
                JSONObject jsonObject = arrLanguageList.getJSONObject(i);//{"name":"en"}
                // An element without "name" stops the loop, so [{"name":"en"},{}] gives ["en"].
                String s = jsonObject.getString("name");//获取name节点的值
                list.add(s);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }


    /**
     * @param jsonConfig
     * @return config.json中"language_default"节点的值,
     *
     * 1："default"节点的值
     * 2.json中不存在language_default字段,返回null
     * 3.解析结果中不存在指定的节点名字default,返回null
     */
    public static String getLanguageDefault(JSONObject jsonConfig){
        String defaultType = null;
        try {
            // jsonConfig must be non-null here. A missing language_default or default makes
            // getJSONObject or getString throw, and the result is null.
            JSONObject jsonLangDefault = jsonConfig.getJSONObject("language_default");//{"default":"zh_CN"}
            if (jsonLangDefault == null){
                Logger.w(TAG, "当前json对象不存在language_default字段");
                return null;
            }
            defaultType = jsonLangDefault.getString("default");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultType;
    }

    /**
     * @param jsonConfig
     * @return 获取config.json中"language_group"节点的值组成的二维数组,
     *
     * @notice 节点理论值:{
     *      "language_group":[
     * ["en"],
     * ["zh_CN","zh-CN","zh"],
     * ["zh_TW","zh-TW","zh-HK"]
     * ]}
     *
     * 该节点的数组二维节点是等价的
     */
    public static List<List<String>> getLanguageGroup(JSONObject jsonConfig){
        List<List<String>> langGroup = new ArrayList<List<String>>();

        try {
            // A missing language_group throws and gives an empty list. An inner element that is
            // not an array throws ClassCastException to the caller.
            JSONArray arrLangGroup = (JSONArray)jsonConfig.get("language_group");
            if (arrLangGroup == null){
                Logger.w(TAG, "当前json对象不存在language_group字段");
                return null;
            }

            for (int i = 0; i < arrLangGroup.length(); i++){
                List<String> tmpList = new ArrayList<>();
                JSONArray tmpArr = (JSONArray)arrLangGroup.get(i);
                for (int j = 0; j < tmpArr.length(); j++){
                    // A failure partway through drops the partial inner list but keeps the groups
                    // already added.
                    tmpList.add(tmpArr.getString(j));
                }
                langGroup.add(tmpList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return langGroup;
    }

    /**
     * @return JSONObject
     * 将Assets 中 path 对应的config.json 转化为 JsonObject
     * 读取失败返回null
     */
    public static JSONObject getConfigJson(Context context, String path){
        // Null is returned for bad arguments, an empty or unreadable asset, or text that is not a
        // JSON object.
        JSONObject jsonObject = null;
        if ((context == null) || (path == null) || (path.trim().length() == 0)) {
            Logger.w(TAG, "parse config.json 发现参数是空");
            return null;
        }
        String source = JsonFileUtils.getJosnFromFile(context, path);//从本地读取config.json

        if ((source == null) || (source.trim().length() == 0)) {
            Logger.w(TAG, "parse config.jsone 解析 " + path + " 文件发现内容是空");
            return null;
        }

        //config.json 转化 jsonObject

        try {
            jsonObject = new JSONObject(source);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}
