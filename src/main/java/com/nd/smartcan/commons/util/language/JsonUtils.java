package com.nd.smartcan.commons.util.language;

import com.nd.smartcan.commons.utilsimp.language.JsonUtilsImp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * JSON conversions of the SDK, handed on to the installed {@link IJsonUtils} (Jackson's
 * {@link JsonUtilsImp} until another is set).
 */
public final class JsonUtils {

    private static volatile IJsonUtils sJsonUtils;

    private JsonUtils() {
    }

    public static void setJsonUtils(IJsonUtils jsonUtils) {
        sJsonUtils = jsonUtils;
    }

    private static IJsonUtils impl() {
        IJsonUtils utils = sJsonUtils;
        if (utils == null) {
            utils = new JsonUtilsImp();
            sJsonUtils = utils;
        }
        return utils;
    }

    public static String obj2json(Object obj) throws IOException {
        return impl().obj2json(obj);
    }

    public static <T> T json2pojo(String json, Class<T> cls) throws IOException {
        return impl().json2pojo(json, cls);
    }

    public static <T> Map<String, T> json2map(String json) throws IOException {
        return impl().json2map(json);
    }

    public static List<Object> json2list(String json) throws IOException {
        return impl().json2list(json);
    }

    public static <T> List<T> json2list(String json, Class<T> cls) throws IOException {
        return impl().json2list(json, cls);
    }

    public static String map2jsonStr(Map<?, ?> map) throws IOException {
        return impl().obj2json(map);
    }

    public static String list2jsonStr(List<?> list) throws IOException {
        return impl().obj2json(list);
    }

    /** The map as an org.json object (nested maps and lists become objects and arrays). */
    @Deprecated
    public static JSONObject map2jsonObj(Map<String, ?> map) throws JSONException {
        return new JSONObject(map);
    }
}
