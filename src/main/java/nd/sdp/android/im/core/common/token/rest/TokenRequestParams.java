/*
 * Carries four public string fields that Jackson maps to the JSON keys type, id, biz and params
 * for a token request.
 */
package nd.sdp.android.im.core.common.token.rest;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Token 请求参数类
 * 用于构造请求
 */
public class TokenRequestParams {

    @JsonProperty("type")
    public String mType;
    @JsonProperty("id")
    public String mId;
    @JsonProperty("biz")
    public String mBiz;
    @JsonProperty("params")
    public String mParams;
}
