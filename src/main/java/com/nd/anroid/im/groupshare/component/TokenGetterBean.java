/*
 * JSON request for a token lookup, parsed from the token provider's key; absent fields keep these
 * defaults, and the type must name an IGetToken.TokenType constant.
 */
package com.nd.anroid.im.groupshare.component;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TokenGetterBean {
    @JsonProperty("gid")
    public long mGid = 0;
    @JsonProperty("type")
    public String mTokenType = "UPLOAD_NORMAL";
    @JsonProperty("params")
    public String mParams;
    @JsonProperty("path")
    public String mPath;
    @JsonProperty("dentry_id")
    public String mDentryID = "";
}
