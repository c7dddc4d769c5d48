/*
 * Jackson-mapped record of one privilege grant. It pairs a user function id with usage counters,
 * start and end times and a free-form parameter map. PrivilegeServiceHelper.usePrivilege finds it
 * by user function id and raises countUsed while it is below countLimit.
 */
package com.nd.android.rewardcentersdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class PrivilegeIdItem {
    @JsonProperty("user_function_id")
    private String userFunctionId;
    /**
     * Changed in memory by usePrivilege, which stops increasing it at countLimit; a value from the
     * server is kept as received.
     */
    @JsonProperty("count_used")
    private int countUsed;
    @JsonProperty("start_time")
    private long startTime;
    @JsonProperty("end_time")
    private long endTime;
    @JsonProperty("count_limit")
    private int countLimit;
    /**
     * Raw, untyped Map, so its values keep whatever types Jackson gives the members of the JSON
     * object.
     */
    @JsonProperty("parameters")
    private Map parameters;

    public PrivilegeIdItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserFunctionId() {
        return userFunctionId;
    }

    public void setUserFunctionId(String userFunctionId) {
        this.userFunctionId = userFunctionId;
    }

    public int getCountUsed() {
        return countUsed;
    }

    public void setCountUsed(int countUsed) {
        this.countUsed = countUsed;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }

    public Map getParameters() {
        return parameters;
    }

    public void setParameters(Map parameters) {
        this.parameters = parameters;
    }
}
