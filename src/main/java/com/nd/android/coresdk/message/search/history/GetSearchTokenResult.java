/*
 * Serves as an empty response type. Because unknown properties are ignored, Jackson accepts any
 * JSON object here and keeps none of its fields.
 */
package com.nd.android.coresdk.message.search.history;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetSearchTokenResult {

    public GetSearchTokenResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
