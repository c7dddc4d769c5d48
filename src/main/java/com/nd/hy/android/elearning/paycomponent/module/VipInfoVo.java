package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A VIP grade and its name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VipInfoVo implements Serializable {

    @JsonProperty("grade")
    private int grade;
    @JsonProperty("name")
    private String name;

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
