package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UcUserDisplay;
import java.io.Serializable;

/**
 * A rival offered for a PK, with his standing and the predicted points.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PkRandomUser implements Serializable {

    @JsonProperty("uc_user_display")
    private UcUserDisplay ucUserDisplay;
    @JsonProperty("pk_user_vo")
    private PkUserVo pkUserVo;
    @JsonProperty("user_rank")
    private PkUserRank userRank;
    @JsonProperty("pk_prediction")
    private PkPrediction pkPrediction;

    public UcUserDisplay getUcUserDisplay() {
        return ucUserDisplay;
    }

    public PkUserVo getPkUserVo() {
        return pkUserVo;
    }

    public PkUserRank getUserRank() {
        return userRank;
    }

    public PkPrediction getPkPrediction() {
        return pkPrediction;
    }
}
