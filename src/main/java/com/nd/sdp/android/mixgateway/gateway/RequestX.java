/*
 * Holds one sub-request (URL, alias, method, headers, body text) that is built through Builder,
 * serialized with the shared mapper and copied by clone. The body is kept as a String, but Jackson
 * sees it through getBodyJSON and setBodyString, so it is written and read as a nested JSON object
 * or array rather than as quoted text.
 */
package com.nd.sdp.android.mixgateway.gateway;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.sdp.android.mixgateway.utils.ObjectMapperUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * request
 */
public class RequestX {
    @JsonProperty
    String url;
    @JsonProperty
    String alias;
    @JsonProperty
    String method;
    @JsonProperty
    // 请使用 getBody() 或 getBodyJSON() 读取，不要直接读取此字段
    String body;
    @JsonProperty
    HashMap<String, String> headers;

    /**
     * Private, so outside code gets instances from Builder.create.
     */
    private RequestX() {
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置 alias
     *
     * @param alias alias
     */
    public void setAlias(final String alias) {
        this.alias = alias;
    }

    /**
     * @return the alias
     */
    public String getAlias() {
        return alias;
    }

    /**
     * @return the method
     */
    public String getMethod() {
        return method;
    }

    /**
     * @return the headers
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * 注意：此处返回 String 类型，请使用 getBodyJSON 来获取 JsonNode 类型的数据
     *
     * @return the body
     */
    public String getBody() {
        return body;
    }

    // 将 body 以 JSONNode 结构返回
    @JsonGetter("body")
    public JsonNode getBodyJSON() {
        // Returns the body parsed into a tree only when it is a JSON object or array. A null or
        // blank body, a parse failure or a scalar yields NullNode. For example "{\"a\":1}" comes
        // back as an ObjectNode, while "42" parses to a number node, is logged and gives NullNode.
        JsonNode node;

        try {
            if (body != null && body.trim().length() > 0) {
                // A fresh ObjectMapper is created on every call rather than reusing the shared
                // one.
                node = new ObjectMapper().readTree(body);

                if (node instanceof ObjectNode
                        || node instanceof ArrayNode) {
                    return node;
                }

                Log.e("MixGateway", "unsupport JsonNode type = " + node.getNodeType().toString()
                        + ", value = " + body);
            }
        } catch (IllegalArgumentException
                | NullPointerException
                | IOException e) {
            Log.e("MixGateway", "getBodyJSON readTree fail: " + e.getMessage());
        }

        node = NullNode.getInstance();

        return node;
    }

    // 将 JSONNode 结构内容保存在 body string 中
    @JsonSetter("body")
    public void setBodyString(final JsonNode bodyMap) {
        // A null tree leaves the current body unchanged. Otherwise the tree's JSON text replaces
        // it.
        if (bodyMap != null) {
            body = bodyMap.toString();
        }
    }

    /**
     * json 方式输出 request
     */
    @Override
    public String toString() {
        String str;
        try {
            str = ObjectMapperUtils.getMapperInstance().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // On a serialization failure the exception message is returned instead of JSON.
            str = e.getMessage();
        }
        return str;
    }

    /**
     * Builds the copy field by field without super.clone. The headers are copied into a new
     * HashMap, so changing the copy's headers leaves the source alone. The copy always gets a
     * non-null map, which is empty when the source had none.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        RequestX obj = new RequestX();
        obj.url = this.url;
        obj.alias = this.alias;
        obj.method = this.method;
        obj.headers = new HashMap<>();
        if (this.headers != null && !this.headers.isEmpty()) {
            Iterator<String> keyIt = this.headers.keySet().iterator();
            while (keyIt.hasNext()) {
                String keyTemp = keyIt.next();
                obj.headers.put(keyTemp, this.headers.get(keyTemp));
            }
        }
        obj.body = this.body;
        return obj;
    }

    /**
     * Request builder
     */
    public static class Builder {
        String mUrl;
        String mAlias;
        String mMethod;
        HashMap<String, String> mHeaders;
        String mBody;

        /**
         * 构造方法
         */
        public Builder() {
        }

        /**
         * @param url url
         * @return Builder
         */
        public Builder url(final String url) {
            mUrl = url;
            return this;
        }

        /**
         * @param alias alias
         * @return Builder
         */
        public Builder alias(final String alias) {
            mAlias = alias;
            return this;
        }

        /**
         * @param method method
         * @return Builder
         */
        public Builder method(final String method) {
            mMethod = method;
            return this;
        }

        /**
         * @param key   key
         * @param value value
         * @return Builder
         */
        public Builder header(final String key, final String value) {

            // The map is created on first use. A later headers() call replaces it and drops the
            // entries added here.
            if (mHeaders == null) {
                mHeaders = new HashMap<>();
            }
            mHeaders.put(key, value);
            return this;
        }

        /**
         * @param headers headers
         * @return Builder
         */
        public Builder headers(final HashMap<String, String> headers) {
            // Keeps the caller's map itself, not a copy, so later header() calls write into that
            // map.
            mHeaders = headers;
            return this;
        }

        /**
         * body
         *
         * @param body 字符串
         * @return Builder
         */
        public Builder body(final String body) {
            // Blank or null text is stored as null, so create gives a request with no body rather
            // than an empty one.
            if (body != null && body.trim().length() > 0) {
                mBody = body;
            } else {
                mBody = null;
            }
            return this;
        }

        /**
         * create request
         *
         * @return request
         */
        public RequestX create() {
            RequestX request = new RequestX();
            request.url = mUrl;
            request.alias = mAlias;
            request.method = mMethod;
            // The builder's map is handed over directly, so requests created from the same builder
            // share one headers map.
            request.headers = mHeaders;
            request.body = mBody;
            return request;
        }
    }
}
