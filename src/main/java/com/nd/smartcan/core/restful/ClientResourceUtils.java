package com.nd.smartcan.core.restful;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.MultipartTypedOutput;
import com.nd.android.smartcan.network.mime.TypedByteArray;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.smartcan.commons.util.helper.ObjectMapperHelper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Conversions and header values of the REST layer: JSON to and from objects, bodies of the
 * request, the error of a failed call, language and trace headers.
 */
public final class ClientResourceUtils {

    private static final String TAG = "ClientResourceUtils";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Set<String> RFC_HEADERS = new HashSet<>(Arrays.asList(
            "accept", "accept-charset", "accept-encoding", "accept-language", "accept-ranges", "age", "allow",
            "authorization", "cache-control", "connection", "content-encoding", "content-language",
            "content-length", "content-location", "content-md5", "content-range", "content-type", "cookie",
            "date", "etag", "expect", "expires", "from", "host", "if-match", "if-modified-since",
            "if-none-match", "if-range", "if-unmodified-since", "last-modified", "location", "max-forwards",
            "pragma", "proxy-authenticate", "proxy-authorization", "range", "referer", "retry-after",
            "server", "te", "trailer", "transfer-encoding", "upgrade", "user-agent", "vary", "via",
            "warning", "www-authenticate"));

    private static volatile String sAppLanguage;
    private static ObjectMapper sMapper;

    private ClientResourceUtils() {
    }

    private static synchronized ObjectMapper mapper() {
        if (sMapper == null) {
            sMapper = ObjectMapperHelper.getObjectMapper();
        }
        return sMapper;
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.trim().length() == 0;
    }

    // ---- JSON ----

    /** The JSON text as an object of the class; text that doesn't fit is a 422 failure. */
    public static <T> T stringToObj(String json, Class<T> cls) throws ResourceException {
        try {
            return mapper().readValue(json, cls);
        } catch (IOException e) {
            Logger.w(TAG, "stringToObj " + cls.getName() + ": " + e.getMessage());
            throw new ResourceException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, null, e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T stringToObj(String json, IJsonConverter converter) throws ResourceException {
        try {
            return (T) converter.toObject(json);
        } catch (RuntimeException e) {
            throw new ResourceException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, null, e);
        }
    }

    public static String turnObjectToJsonParams(Object object) throws ResourceException {
        try {
            return mapper().writeValueAsString(object);
        } catch (IOException e) {
            Logger.w(TAG, "turnObjectToJsonParams: " + e.getMessage());
            throw new ResourceException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, null, e);
        }
    }

    /** The JSON object text as a map; null when it is no JSON object. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> turnJsonStringToMap(String json) {
        if (isEmptyString(json)) {
            return null;
        }
        try {
            return mapper().readValue(json, Map.class);
        } catch (IOException e) {
            Logger.w(TAG, "turnJsonStringToMap: " + e.getMessage());
            return null;
        }
    }

    /** The JSON object text as a map through {@link Json2Std}; null when it is no JSON object. */
    public static Map<String, Object> turnJsonStringToMapByJson2Std(String json) {
        Json2Std json2Std = new Json2Std(json);
        return json2Std.isMap() ? json2Std.getResultMap() : null;
    }

    /** The values of the object's public getters, keyed by property name. */
    public static Map<String, Object> turnObjToMap(Object object)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Map<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        for (Method method : object.getClass().getMethods()) {
            String name = method.getName();
            if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String key = null;
            if (name.startsWith("get") && name.length() > 3) {
                key = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                key = name.substring(2);
            }
            if (key != null) {
                key = Character.toLowerCase(key.charAt(0)) + key.substring(1);
                map.put(key, method.invoke(object));
            }
        }
        return map;
    }

    /**
     * The body of a request: with files, a multipart form of the fields (the map, or the
     * object's properties) and the files; else the JSON string, the object as JSON, or the map
     * as JSON; null when nothing was added.
     */
    public static TypedOutput genTypedOutput(ParamsType type, String paramsString, Object paramsObj,
                                             Map<String, String> paramsMap, Map<String, File> uploadFileMap)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        try {
            if (uploadFileMap != null && !uploadFileMap.isEmpty()) {
                Map<String, String> fields = new HashMap<>();
                if (paramsMap != null) {
                    fields.putAll(paramsMap);
                }
                if (paramsObj != null) {
                    for (Map.Entry<String, Object> e : turnObjToMap(paramsObj).entrySet()) {
                        if (e.getValue() != null) {
                            fields.put(e.getKey(), String.valueOf(e.getValue()));
                        }
                    }
                }
                return new MultipartTypedOutput(fields, uploadFileMap);
            }
            String json = null;
            if (paramsString != null) {
                json = paramsString;
            } else if (paramsObj != null) {
                json = paramsObj instanceof String ? (String) paramsObj : mapper().writeValueAsString(paramsObj);
            } else if (paramsMap != null) {
                json = mapper().writeValueAsString(paramsMap);
            }
            return json == null ? null : new TypedByteArray("application/json; charset=UTF-8", json.getBytes(UTF8));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- responses and failures ----

    /** The body of the answer as text (UTF-8); null when there is no answer or body, or it can't be read. */
    public static String readFromInputStream(HttpResponse response) {
        if (response == null || response.getEntity() == null) {
            return null;
        }
        HttpEntity entity = response.getEntity();
        try {
            InputStream in = entity.getContent();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), UTF8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.w(TAG, "readFromInputStream: " + e.getMessage());
            return null;
        }
    }

    /**
     * The failure of a call as a ResourceException: the server's status with the error body it
     * sent ({"code", "message", "request_id", "host_id", "server_time", ...}), or a connector
     * status (timeout, connection failed) when no answer came.
     */
    public static ResourceException toResourceException(PerformException exception) {
        int code = exception.getStatusCode();
        if (code <= 0) {
            Status status = exception.isTimeout() ? Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT
                    : Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED;
            return new ResourceException(status, null, exception);
        }
        ExtraErrorInfo info = null;
        String body = exception.getResponseBody();
        Map<String, Object> map = turnJsonStringToMap(body);
        if (map != null) {
            Map<String, Object> exInfo = new HashMap<>(map);
            info = new ExtraErrorInfo(str(exInfo.remove("code")), str(exInfo.remove("message")),
                    str(exInfo.remove("request_id")), str(exInfo.remove("host_id")),
                    str(exInfo.remove("server_time")), exInfo);
            info.setJson(body);
        }
        return new ResourceException(new Status(code, exception.getStatusText()), info, exception);
    }

    private static String str(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    // ---- headers ----

    public static boolean isRfcDefinedHeadField(String key) {
        return key != null && RFC_HEADERS.contains(key.toLowerCase(Locale.ENGLISH));
    }

    /** "a=1; b=2" from the cookies; null when there are none. */
    public static String turnCookieListToString(List<NameValuePair> cookies) {
        if (cookies == null || cookies.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (NameValuePair cookie : cookies) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return sb.toString();
    }

    /** The user agent with the addition after a space (either may be empty). */
    public static String appendUserAgent(String userAgent, String append) {
        if (isEmptyString(userAgent)) {
            return append == null ? "" : append;
        }
        if (isEmptyString(append)) {
            return userAgent;
        }
        return userAgent + " " + append;
    }

    public static void setAppLanguage(String lang) {
        sAppLanguage = lang;
    }

    /** The device's language as an Accept-Language value, e.g. "zh-CN". */
    public static String getMafAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return isEmptyString(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /** The language the app chose (setAppLanguage), else the device's. */
    public static String getAppMafAcceptLanguage() {
        String lang = sAppLanguage;
        return isEmptyString(lang) ? getMafAcceptLanguage() : lang;
    }

    /** "appName/versionName versionCode (model;sdk;Android release)", URL-encoded parts. */
    public static String getMafUserAgent(Context context) {
        try {
            String appName = Uri.encode(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.format(Locale.ENGLISH, "%s/%s %d (%s;%d;%s)", appName, Uri.encode(String.valueOf(info.versionName)),
                    info.versionCode, Uri.encode(Build.MODEL), Build.VERSION.SDK_INT,
                    Uri.encode("Android " + Build.VERSION.RELEASE));
        } catch (Exception e) {
            Logger.w(TAG, "getMafUserAgent: " + e.getMessage());
            return "";
        }
    }

    public static String getPinpoint_TraceID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getPinpoint_SpanID() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public static String getPinpoint_ProxyApp(String appName) {
        return isEmptyString(appName) ? "android" : appName;
    }
}
