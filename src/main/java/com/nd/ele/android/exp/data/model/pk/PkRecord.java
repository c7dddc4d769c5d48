package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UcUserDisplay;
import java.io.Serializable;

/**
 * One PK duel: its challenger and defender, their answers and points, its status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PkRecord implements Serializable {

    @JsonProperty("pk_record_id")
    private long pkRecordId;
    @JsonProperty("pk_id")
    private String pkId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("status")
    private int status;
    @JsonProperty("update_time")
    private String updateTime;
    @JsonProperty("challenger")
    private UcUserDisplay challenger;
    @JsonProperty("defender")
    private UcUserDisplay defender;
    @JsonProperty("challenger_pk_answer")
    private PkAnswer challengerPkAnswer;
    @JsonProperty("defender_pk_answer")
    private PkAnswer defenderPkAnswer;
    @JsonProperty("challenger_pk_point")
    private int challengerPkPoint;
    @JsonProperty("defender_pk_point")
    private int defenderPkPoint;

    public long getPkRecordId() {
        return pkRecordId;
    }

    public String getPkId() {
        return pkId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public UcUserDisplay getChallenger() {
        return challenger;
    }

    public UcUserDisplay getDefender() {
        return defender;
    }

    public PkAnswer getChallengerPkAnswer() {
        return challengerPkAnswer;
    }

    public PkAnswer getDefenderPkAnswer() {
        return defenderPkAnswer;
    }

    public int getChallengerPkPoint() {
        return challengerPkPoint;
    }

    public int getDefenderPkPoint() {
        return defenderPkPoint;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
