/*
 * Holds one PK detail response, with Jackson binding the JSON keys such as "id", "pk" and
 * "user_pk_times" onto private fields. Callers read the values through getters, and the enroll
 * flag alone also has a setter, so it is the only value that can change after binding. Because the
 * class is Serializable, its non-null PkVo and UserExamSession fields must also be serializable
 * for Java serialization to succeed.
 */
package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class PkDetailV2 implements Serializable {
    @JsonProperty("id")
    private String pkId;

    @JsonProperty("rule_description")
    private String ruleDescription;

    @JsonProperty("pk")
    private PkVo mPkVo;

    @JsonProperty("need_enroll")
    private boolean needEnroll;   // 是否需要注册

    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession; // 用户考试

    @JsonProperty("user_pk_times")
    private int userPkTimes;

    /**
     * Jackson needs this no-argument constructor. The print never runs, because Boolean.FALSE
     * unboxes to false.
     */
    public PkDetailV2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPkId() {
        return pkId;
    }

    public String getRuleDescription() {
        return ruleDescription;
    }

    public PkVo getPkVo() {
        return mPkVo;
    }

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public int getUserPkTimes() {
        return userPkTimes;
    }

    public boolean isNeedEnroll() {
        return needEnroll;
    }

    public void setNeedEnroll(boolean needEnroll) {
        this.needEnroll = needEnroll;
    }


}
