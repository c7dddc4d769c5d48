package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A user's PK points and rank.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PkUserRank implements Serializable {

    @JsonProperty("pk_point")
    private int pkPoint;
    @JsonProperty("rank")
    private int rank;

    public int getPkPoint() {
        return pkPoint;
    }

    public int getRank() {
        return rank;
    }
}
