package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The user's VIP grade.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserVipGradeInfoVo implements Serializable {

    @JsonProperty("grade")
    private int grade;

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }
}
