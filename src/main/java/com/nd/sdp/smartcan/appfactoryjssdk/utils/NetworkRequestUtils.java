/*
 * Static helpers that prepare request data. getOption turns the options object of a JS parameter
 * into a map, and the two encoders percent-encode JSON values or URL query parts with Uri.encode.
 * The methods keep no state and do not depend on each other.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public final class NetworkRequestUtils {
    public NetworkRequestUtils() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Map<String, Object> getOption(JSONObject param) {
        // A new map is built on each call, so callers may change it freely.
        Map<String, Object> map = new HashMap<String, Object>();

        if (param != null) {
            JSONObject jsonObject = param.optJSONObject("options");
            if (jsonObject != null) {
                Iterator<String> keyIterator = jsonObject.keys();
                while (keyIterator.hasNext()) {
                    Object object = null;
                    String key = keyIterator.next();
                    object = jsonObject.opt(key);
                    map.put(key, object);
                }
            }
        }
        // An _maf_no_authorization entry given in options is kept as it is; otherwise false is
        // added, so a null param still returns {_maf_no_authorization=false}.
        if (!map.containsKey("_maf_no_authorization")) {
            map.put("_maf_no_authorization", false);
        }
        return map;
    }


    /** 对传入的参数字符串进行编码 */
    @SuppressWarnings("unchecked")
    public static String encodeParam(String strParam) {
        // Each top-level value is turned into text with toString and then encoded, so {"q":"a b"}
        // becomes {"q":"a%20b"}, and a nested object becomes encoded JSON text; null input or
        // invalid JSON returns null.
        if (strParam != null) {
            try {
                JSONObject tmpJson = new JSONObject(strParam);
                JSONObject resultJson = new JSONObject();
                Iterator iterator = tmpJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next()
                                         .toString();
                    String value = tmpJson.get(key)
                                          .toString();
                    resultJson.put(key, Uri.encode(value));
                }
                return resultJson.toString();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** 对传入的URI进行编码 */
    public static String encodeUri(String strUri) {
        if (strUri == null) {
            return null;
        }
        // Only the text after the first ? is rewritten; a URI without ? is returned unchanged.
        int firstQuesIndex = strUri.indexOf("?");
        if (firstQuesIndex != -1) {
            String query = strUri.substring(firstQuesIndex + 1);
            String[] paramList = query.split("&");
            String paramStr = "";
            for (int i = 0; i < paramList.length; i++) {
                String paramPair = paramList[i];
                int equalIndex = paramPair.indexOf("=");
                // Pairs with no = are copied verbatim; otherwise only the part after the first =
                // is the value, so x=a=b keeps key x and encodes the value a=b as a%3Db.
                if (equalIndex != -1) {
                    String paramKey = paramPair.substring(0, equalIndex);
                    String paramValue = paramPair.substring(equalIndex + 1, paramPair.length());
                    // ${...} 形式的占位变量不编码
                    if (paramValue.startsWith("${") && paramValue.endsWith("}")) {
                        paramPair = Uri.encode(paramKey) + "=" + paramValue;
                    }
                    else {
                        paramPair = Uri.encode(paramKey) + "=" + Uri.encode(paramValue);
                    }
                }
                paramStr += paramPair + "&";
            }
            // Every pair gets a trailing & and the last one is stripped here, so ?a=1 2&b=${v}
            // becomes ?a=1%202&b=${v}.
            if (paramStr.endsWith("&")) {
                paramStr = paramStr.substring(0, paramStr.length() - 1);
            }
            strUri = strUri.substring(0, firstQuesIndex + 1) + paramStr;
        }
        return strUri;
    }

}
