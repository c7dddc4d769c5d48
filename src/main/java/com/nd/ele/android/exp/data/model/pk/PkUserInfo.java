package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The signed-in user's PK standing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PkUserInfo implements Serializable {

    @JsonProperty("pk_user")
    private PkUser pkUser;
}
