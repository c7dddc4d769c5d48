/*
 * Request body for fetching a transfer token, serialised by Jackson under the keys type, path,
 * params, id and biz. Fields are public and are filled directly by the caller before posting.
 */
package com.nd.android.coresdk.common.transmit.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties( ignoreUnknown = true )
public class TransmitTokenRequest {

    /**
     * Defaults to "UPLOAD_NORMAL" when a caller leaves it unset; GetTokenImpl overwrites it with
     * the token type's enum name.
     */
    @JsonProperty( "type" )
    public String tokenType = "UPLOAD_NORMAL";

    @JsonProperty( "path" )
    public String path;

    @JsonProperty( "params" )
    public String params;

    @JsonProperty( "id" )
    public String dentryId;

    @JsonProperty( "biz" )
    public int biz;

    public TransmitTokenRequest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        return "TransmitTokenRequest{" +
                "tokenType='" + tokenType + '\'' +
                ", path='" + path + '\'' +
                ", params='" + params + '\'' +
                ", dentryId='" + dentryId + '\'' +
                ", biz=" + biz +
                '}';
    }
}
