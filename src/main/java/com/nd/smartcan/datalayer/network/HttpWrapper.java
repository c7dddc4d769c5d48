package com.nd.smartcan.datalayer.network;

import android.net.Uri;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 数据层的一次GET请求：地址模板（${key}由绑定参数替换）加上查询参数，经ClientResource发送
 * （安全代理的请求头、错误处理都在其中），保存响应、状态与最后一次的异常
 */
public class HttpWrapper {
    private static final String TAG = "HttpWrapper";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String mUrlTemplate;
    private final Map<String, Object> mBindArguments = new LinkedHashMap<String, Object>();
    private final Map<String, String> mGetFields = new LinkedHashMap<String, String>();
    private Map<String, Object> mOptions = new HashMap<String, Object>();
    private String mResponse;
    private ResourceException mLastException;
    private int mHttpStatus;

    public HttpWrapper(String url) {
        mUrlTemplate = url;
    }

    /** 绑定地址模板中${key}的值 */
    public void bindArgument(String key, Object value) {
        mBindArguments.put(key, value);
    }

    public void delBindArgument(String key) {
        mBindArguments.remove(key);
    }

    /** 添加查询参数 */
    public void addGetField(String key, String value) {
        mGetFields.put(key, value);
    }

    public void setOptions(Map<String, Object> options) {
        mOptions = options == null ? new HashMap<String, Object>() : options;
    }

    public Map<String, Object> getOptions() {
        return mOptions;
    }

    public void clearOptions() {
        mOptions = new HashMap<String, Object>();
    }

    /** 绑定参数替换后的地址，带查询参数 */
    public String getUrl() {
        return withQuery(newResource(mUrlTemplate).getURI(), mGetFields);
    }

    /**
     * 发送请求
     *
     * @return true 服务端返回成功
     */
    public boolean sendRequest() {
        mResponse = null;
        mLastException = null;
        ClientResource resource = newResource(withQuery(mUrlTemplate, mGetFields));
        resource.setOptions(mOptions);
        try {
            mResponse = resource.get();
            mHttpStatus = 200;
            return true;
        } catch (ResourceException e) {
            Logger.w(TAG, "request " + mUrlTemplate + " failed: " + e.getMessage());
            mLastException = e;
            mHttpStatus = e.getStatus() == null ? 0 : e.getStatus().getCode();
            return false;
        }
    }

    public boolean isError() {
        return mLastException != null;
    }

    public ResourceException getLastException() {
        return mLastException;
    }

    /** 最后一次请求的HTTP状态，连接失败时为连接错误码 */
    public int getHttpStatus() {
        return mHttpStatus;
    }

    /** 最后一次成功请求的响应文本 */
    public String getResponseString() {
        return mResponse;
    }

    /** 最后一次成功请求的响应解析结果，没有响应时为null */
    public Json2Std getJson2Std() {
        return mResponse == null ? null : new Json2Std(mResponse);
    }

    /** 响应的JSON对象，响应不是JSON对象时为null */
    public Map<String, Object> getRetrievedJson() {
        try {
            return mResponse == null ? null : MAPPER.<Map<String, Object>>readValue(mResponse,
                    new TypeReference<Map<String, Object>>() {
                    });
        } catch (Exception e) {
            return null;
        }
    }

    /** 响应的JSON数组，响应不是JSON数组时为null */
    public List<Object> getlRetrievedJson() {
        try {
            return mResponse == null ? null : MAPPER.<List<Object>>readValue(mResponse,
                    new TypeReference<List<Object>>() {
                    });
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 请求的唯一标识（用作缓存键）：绑定后的地址（未绑定的${key}保留，与
     * ClientResource.getURIBindMap一致）、除去exceptFields之外按名字排序的查询参数，
     * 以及按名字排序的headParams，取MD5
     */
    public String uniqueIdentifier(List<String> exceptFields, Map<String, String> headParams) {
        Map<String, String> fields = new TreeMap<String, String>(mGetFields);
        if (exceptFields != null) {
            for (String except : exceptFields) {
                if (except != null) {
                    fields.remove(except);
                }
            }
        }
        StringBuilder key = new StringBuilder(withQuery(newResource(mUrlTemplate).getURIBindMap(), fields));
        if (headParams != null) {
            for (Map.Entry<String, String> e : new TreeMap<String, String>(headParams).entrySet()) {
                key.append('#').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return StringUtils.getMD5(key.toString().getBytes());
    }

    private ClientResource newResource(String url) {
        ClientResource resource = new ClientResource(url);
        if (!mBindArguments.isEmpty()) {
            resource.bindArgument(mBindArguments);
        }
        return resource;
    }

    private static String withQuery(String url, Map<String, String> fields) {
        if (fields.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(Uri.encode(e.getKey())).append('=').append(e.getValue() == null ? "" : Uri.encode(e.getValue()));
        }
        return sb.toString();
    }
}
