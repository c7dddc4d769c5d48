/*
 * Reply of the upload-authorization call, filled by Jackson from snake_case keys. getTokenInfo
 * copies the five credential fields into a TokenInfo for the authorize layer. The path field feeds
 * getServiceName and, through AuthUploadToken, becomes the remote destination path.
 */
package com.nd.sdp.livepush.core.cs.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.TokenInfo;

public class GetAuthUploadResp extends MarsNetEntity {

    @JsonProperty("error_info")
    private String error_info;

    @JsonProperty("date_time")
    private String date_time;

    @JsonProperty("token")
    private String token;

    @JsonProperty("policy")
    private String policy;

    @JsonProperty("expire_at")
    private String expire_at;

    @JsonProperty("path")
    private String path;

    public GetAuthUploadResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a new TokenInfo on each call without copying path; any field absent from the reply
     * stays null in the result.
     */
    public TokenInfo getTokenInfo() {
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.errorInfo = error_info;
        tokenInfo.dateTime = date_time;
        tokenInfo.token = token;
        tokenInfo.policy = policy;
        tokenInfo.expireAt = expire_at;
        return tokenInfo;
    }

    public String getError_info() {
        return error_info;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    //path 按 "/" 分割后的第二段是上传的服务，没有时返回整个 path
    @JsonIgnore
    public String getServiceName() {
        // path must be non-null. With "/broadcast/live" the split gives ["", "broadcast", "live"]
        // and returns "broadcast". With "broadcast" the split gives a single element, so the whole
        // path is returned. With "/" split drops trailing empty strings and gives an empty array,
        // so "/" itself is returned. JsonIgnore keeps this derived value out of serialization.
        String[] index = path.split("/");
        return index.length > 1 ? index[1] : path;
    }
}
