/*
 * Token request body whose public fields map to "type", "dentry_id", "path" and "params". type
 * starts as "UPLOAD_NORMAL" and dentry_id starts empty. path and params start as null, which
 * Jackson by default writes as explicit nulls.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class TokenRequest {

    @JsonProperty("type")
    public String mTokenType = "UPLOAD_NORMAL";
    @JsonProperty("dentry_id")
    public String mDentryID = "";
    @JsonProperty("path")
    public String mPath;
    @JsonProperty("params")
    public String mParams;

    public TokenRequest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
