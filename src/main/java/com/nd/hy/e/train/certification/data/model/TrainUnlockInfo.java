package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Whether the signed-in user has unlocked a training (unlock_status 1) and whether its pre-trainings are done (pre_train_status 1).
 */
public class TrainUnlockInfo implements Serializable {

    @JsonProperty("unlock_status")
    private int unlockStatus;

    @JsonProperty("pre_train_status")
    private int preTrainStatus;

    public int getUnlockStatus() {
        return unlockStatus;
    }

    public void setUnlockStatus(int unlockStatus) {
        this.unlockStatus = unlockStatus;
    }

    public int getPreTrainStatus() {
        return preTrainStatus;
    }

    public void setPreTrainStatus(int preTrainStatus) {
        this.preTrainStatus = preTrainStatus;
    }


}
