package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The points a PK against one rival would win, draw or lose.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PkPrediction implements Serializable {

    @JsonProperty("win_pk_point")
    private int winPkPoint;
    @JsonProperty("drawn_pk_point")
    private int drawnPkPoint;
    @JsonProperty("lose_pk_point")
    private int losePkPoint;

    public int getWinPkPoint() {
        return winPkPoint;
    }

    public int getDrawnPkPoint() {
        return drawnPkPoint;
    }

    public int getLosePkPoint() {
        return losePkPoint;
    }
}
