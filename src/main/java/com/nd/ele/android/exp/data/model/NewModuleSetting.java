package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * One module switch of an exam (share, ranking...): its type and whether it is open.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewModuleSetting implements Serializable {

    @JsonProperty("type")
    private int type;
    @JsonProperty("status")
    private int status;

    public int getType() {
        return type;
    }

    public boolean isStatusOpen() {
        return status == 1;
    }
}
