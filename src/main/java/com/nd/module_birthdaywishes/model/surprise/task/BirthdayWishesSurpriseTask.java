/*
 * Jackson-bound node of the task list. It pairs the birthday user's id and date strings with a
 * nested extra object and a task type enum; unknown JSON keys are ignored.
 */
package com.nd.module_birthdaywishes.model.surprise.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 任务列表节点
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesSurpriseTask {
    @JsonProperty("birth_user_id")
    private String birth_user_id;
    /**
     * bless_day and expiry stay raw strings; no date parsing or comparison happens in this class.
     */
    @JsonProperty("bless_day")
    private String bless_day;
    @JsonProperty("expiry")
    private String expiry;
    @JsonProperty("extra_data")
    private BirthdayWishesSurpriseTaskExtra extra_data;
    /**
     * Jackson's default enum handling binds this by matching the JSON string against the constant
     * names, such as SURPRISE_CHAT; the int codes play no part here.
     */
    @JsonProperty("type")
    private BirthdayWishesSurpriseTaskType type;

    public BirthdayWishesSurpriseTask() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBirth_user_id() {
        return birth_user_id;
    }

    public String getBless_day() {
        return bless_day;
    }

    public String getExpiry() {
        return expiry;
    }

    public BirthdayWishesSurpriseTaskExtra getExtra_data() {
        return extra_data;
    }

    public BirthdayWishesSurpriseTaskType getType() {
        return type;
    }

    public void setBirth_user_id(String birth_user_id) {
        this.birth_user_id = birth_user_id;
    }

    public void setBless_day(String bless_day) {
        this.bless_day = bless_day;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setExtra_data(BirthdayWishesSurpriseTaskExtra extra_data) {
        this.extra_data = extra_data;
    }

    public void setType(BirthdayWishesSurpriseTaskType type) {
        this.type = type;
    }
}
