package com.nd.sdp.android.mixgateway.gateway;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.nd.sdp.android.mixgateway.utils.ObjectMapperUtils;

/**
 * 全局错误
 */
public class ErrorX {

    /**
     * Fields are filled by Jackson from the gateway error JSON; the strict mapper used by Result
     * decides whether unknown keys make parsing fail.
     */
    @JsonProperty
    JsonNode cause;
    @JsonProperty
    String detail;
    @JsonProperty
    String code;
    @JsonProperty
    String localizedMessage;
    @JsonProperty
    String serverTime;
    @JsonProperty
    String requestId;
    @JsonProperty
    String hostId;
    @JsonProperty
    String message;

    /**
     * Not annotated, so it is not one of the JSON properties; it carries the raw response text
     * alongside the parsed fields.
     */
    String mResponseBody;

    /**
     * 构造方法
     */
    public ErrorX() {
    }

    /**
     * @param message message
     */
    public ErrorX(final String message) {
        this.message = message;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the detail
     */
    public String getDetail() {
        return detail;
    }

    /**
     * @return the request id
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * @return the host id
     */
    public String getHostId() {
        return hostId;
    }

    /**
     * @return the cause
     */
    public JsonNode getCause() {
        return cause;
    }

    /**
     * @return the server time
     */
    public String getServerTime() {
        return serverTime;
    }

    /**
     * @return the localized message
     */
    public String getLocalizedMessage() {
        return localizedMessage;
    }

    /**
     * 设置 body str
     *
     * @param body ResponseBody String
     */
    public void setResponseBody(final String body) {
        mResponseBody = body;
    }

    /**
     * 获取原始 body string
     *
     * @return String
     */
    public String getResponseBody() {
        return mResponseBody;
    }

    /**
     * 返回 json 字符串
     */
    @Override
    public String toString() {
        // On a serialization failure the exception message is returned instead, so callers always
        // get a string, never an exception.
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
