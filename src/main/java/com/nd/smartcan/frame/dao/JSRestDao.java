/*
 * Lets script code send REST GET, POST, PUT, PATCH and DELETE requests whose URI, query parameters
 * and body arrive as strings. Each method percent-encodes the query part of the URI and appends
 * "/" plus the object id when one is given. The JSON parameter string has its values encoded and
 * is turned into a map. The result goes to a RestDaoByUri delegate with String as the result type,
 * and the short overloads pass null options.
 */
package com.nd.smartcan.frame.dao;

import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * helper class to allow JS developpers to use sdk's REST service.
 */
public class JSRestDao implements IJSHttpBaseDao {
    @SuppressWarnings("unused")
    private static final String TAG = "JSRestDao";

    private static final String BACK_SLAH = "/";

    /**
     * The delegate's own resource URI is empty; each call passes the full target URI.
     */
    private RestDaoByUri<String> daoHandler = null;

    /**
     * 构造函数
     */
    public JSRestDao() {
        daoHandler = new RestDaoByUri<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            protected String getResourceUri() {
                return "";
            }
        };
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String get(String strUri, String strObjID, String strParam) throws com.nd.smartcan.frame.exception.DaoException {
        return get(strUri, strObjID, strParam, null);
    }

    public String get(String strUri, String strObjID, String strParam, Map<String, Object> options) throws com.nd.smartcan.frame.exception.DaoException {
        String strDestUri = encodeUri(strUri);

        // A null or empty id leaves the URI unchanged; otherwise "/users" with id "7" becomes
        // "/users/7".
        if ((strObjID != null) && (strObjID.length() != 0)) {
            strDestUri += BACK_SLAH + strObjID;
        }

        return daoHandler.getByUri(strDestUri, ClientResourceUtils.turnJsonStringToMapByJson2Std(encodeParam(strParam)),
                String.class, options);
    }

    @Override
    public String post(String strUri, String strParam, String strData) throws com.nd.smartcan.frame.exception.DaoException {
        return post(strUri, strParam, strData, null);
    }

    public String post(String strUri, String strParam, String strData, Map<String, Object> options) throws com.nd.smartcan.frame.exception.DaoException {
        // POST takes no object id, and the body string is passed unchanged.
        return daoHandler.postByUri(encodeUri(strUri), strData, ClientResourceUtils
                .turnJsonStringToMapByJson2Std(encodeParam(strParam)), String.class, options);
    }

    @Override
    public String put(String strUri, String strObjID, String strParam, String strData) throws com.nd.smartcan.frame.exception.DaoException {
        return put(strUri, strObjID, strParam, strData, null);
    }

    public String put(String strUri, String strObjID, String strParam, String strData, Map<String, Object> options) throws com.nd.smartcan.frame.exception.DaoException {
        String strDestUri = encodeUri(strUri);

        if ((strObjID != null) && (strObjID.length() != 0)) {
            strDestUri += BACK_SLAH + strObjID;
        }

        return daoHandler.putByUri(strDestUri, strData,
                ClientResourceUtils.turnJsonStringToMapByJson2Std(encodeParam(strParam)), String.class, options);
    }

    @Override
    public String patch(String strUri, String strObjID, String strParam, String strData) throws com.nd.smartcan.frame.exception.DaoException {
        return patch(strUri, strObjID, strParam, strData, null);
    }

    public String patch(String strUri, String strObjID, String strParam, String strData, Map<String, Object> options) throws com.nd.smartcan.frame.exception.DaoException {
        String strDestUri = encodeUri(strUri);

        if ((strObjID != null) && (strObjID.length() != 0)) {
            strDestUri += BACK_SLAH + strObjID;
        }

        // Unlike put, patch turns the body JSON into a map, and its values are not URL-encoded.
        return daoHandler.patchByUri(strDestUri, ClientResourceUtils.turnJsonStringToMapByJson2Std(strData),
                ClientResourceUtils.turnJsonStringToMapByJson2Std(encodeParam(strParam)), String.class, options);
    }

    @Override
    public String delete(String strUri, String strObjID, String strParam) throws com.nd.smartcan.frame.exception.DaoException {
        return delete(strUri, strObjID, strParam, null);
    }

    @Override
    public String getTraceId() {
        return daoHandler.getTraceId();
    }

    public String delete(String strUri, String strObjID, String strParam, Map<String, Object> options) throws com.nd.smartcan.frame.exception.DaoException {
        String strDestUri = encodeUri(strUri);

        if ((strObjID != null) && (strObjID.length() != 0)) {
            strDestUri += BACK_SLAH + strObjID;
        }

        return daoHandler.deleteByUri(strDestUri,
                ClientResourceUtils.turnJsonStringToMapByJson2Std(encodeParam(strParam)), String.class, options);
    }

    /**
     * Each value goes through toString and then Uri.encode, e.g. {"q":"a b","n":5} becomes
     * {"q":"a%20b","n":"5"}, so numbers become strings and nested objects become encoded JSON
     * text. Null input returns null, and so does invalid JSON after its stack trace is printed.
     */
    public String encodeParam(String strParam) {
        // encode the parameter;
        if (strParam != null) {
            try {
                JSONObject srcJson = new JSONObject(strParam);
                JSONObject dstJson = new JSONObject();
                Iterator it = srcJson.keys();

                while (it.hasNext()) {
                    String key = it.next().toString();
                    String value = srcJson.get(key).toString();
                    value = Uri.encode(value);
                    dstJson.put(key, value);
                }

                return dstJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Only the text after the first "?" changes. In each key=value pair the key and the value are
     * encoded with Uri.encode, except that a value wrapped in "${" and "}" is kept as written.
     * Pairs without "=" are copied unchanged.
     */
    public String encodeUri(String strUri) {
        // encode the query parameters;
        String ret = strUri;

        if (ret != null) {
            int tmpIndex = ret.indexOf("?");

            if (tmpIndex != -1) {
                String strParamters = ret.substring(tmpIndex + 1);
                String[] keyValues = strParamters.split("&");
                String newParamStr = "";

                for (int i = 0; i < keyValues.length; i++) {
                    String keyValue = keyValues[i];
                    String newKeyValue = keyValue;
                    int equalIndex = keyValue.indexOf("=");

                    if (equalIndex != -1) {
                        String key = keyValue.substring(0, equalIndex);
                        String value = keyValue.substring(equalIndex + 1, keyValue.length());

                        // Example: the query "a b=x y&t=${tok}&flag" becomes
                        // "a%20b=x%20y&t=${tok}&flag".
                        if (value.startsWith("${") && value.endsWith("}")) {
                            value = Uri.encode(key) + "=" + value;
                        } else {
                            value = Uri.encode(key) + "=" + Uri.encode(value);
                        }

                        newKeyValue = value;
                    }

                    newParamStr = newParamStr + newKeyValue + "&";
                }

                // Every pair was followed by "&", so the last one is removed; an empty query such
                // as "x?" stays "x?".
                if (newParamStr.endsWith("&")) {
                    newParamStr = newParamStr.substring(0, newParamStr.length() - 1);
                }

                ret = ret.substring(0, tmpIndex + 1) + newParamStr;
            }
        }

        return ret;
    }
}
