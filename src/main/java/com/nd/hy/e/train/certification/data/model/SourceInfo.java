package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The signed-in user's collection of a training: whether it is collected and under which id.
 */
public class SourceInfo implements Serializable {

    @JsonProperty("is_fav")
    private boolean isfav;

    @JsonProperty("fav_id")
    private int favId;

    public boolean isfav() {
        return isfav;
    }

    public void setIsfav(boolean isfav) {
        this.isfav = isfav;
    }

    public int getFavId() {
        return favId;
    }

    public void setFavId(int favId) {
        this.favId = favId;
    }


}
