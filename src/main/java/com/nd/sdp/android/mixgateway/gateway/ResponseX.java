package com.nd.sdp.android.mixgateway.gateway;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.sdp.android.mixgateway.converter.TypeConverter;
import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.utils.ObjectMapperUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * single response
 */
public class ResponseX {
    @JsonProperty
    int status;
    @JsonProperty
    String statusDesc;
    /**
     * Raw HashMap filled by Jackson; getHeaders returns it unchecked as Map<String, String>.
     */
    @JsonProperty
    HashMap headers;
    /**
     * Excluded from JSON; Result fills it separately so the body stays the raw string from the
     * response.
     */
    @JsonIgnore
    String body;

    /**
     * constructor
     */
    public ResponseX() {
    }

    /**
     * http status code
     *
     * @return status
     */
    public int getStatus() {
        return status;
    }

    /**
     * status description
     *
     * @return status description
     */
    public String getStatusDesc() {
        return statusDesc;
    }

    /**
     * request `sub` headers
     *
     * @return headers
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * request `sub` body
     *
     * @return body
     */
    public String getBody() {
        return body;
    }

    /**
     * set body
     *
     * @param body String
     */
    public void setBody(final String body) {
        this.body = body;
    }

    /**
     * @param converter converter
     * @param <R>       R
     * @return R
     * @throws GatewayException 抛出 网关服务器异常，例如：服务器内部错误（返回了错误的数据）
     * @throws IOException      抛出 IO 异常，例如：网络状态不好，请求超时等
     */
    public <R> R convertBody(final TypeConverter<R> converter)
            throws GatewayException,
            IOException {
        // A failure other than IO (a body the converter cannot read) is thrown as a GatewayException.
        R r = null;
        try {
            r = converter.convert(body);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            Log.d("MixGateway", "convertBody body: " + body);
            Log.e("MixGateway", "convertBody fail: " + e.getMessage());
            e.printStackTrace();
            throw new GatewayException(e);
        }
        return r;
    }

    @Override
    public String toString() {
        String str;
        try {
            str = ObjectMapperUtils.getMapperInstance().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            str = e.getMessage();
        }
        return str;
    }
}
