package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A pre-training with the signed-in user's standing in it (user_train_status 0: not yet passed).
 */
public class UserPreTrainInfo implements Serializable {

    @JsonProperty("pre_train_detail")
    private PreTrainDetail preTainDetail;

    @JsonProperty("user_train_status")
    private int userTrainStatus;

    public PreTrainDetail getPreTainDetail() {
        return preTainDetail;
    }

    public void setPreTainDetail(PreTrainDetail preTainDetail) {
        this.preTainDetail = preTainDetail;
    }

    public int getUserTrainStatus() {
        return userTrainStatus;
    }

    public void setUserTrainStatus(int userTrainStatus) {
        this.userTrainStatus = userTrainStatus;
    }


}
