/*
 * Holds one page of UserAbilityExam entries from JSON under "items", with the total reported
 * separately, so total need not equal the list size.
 */
package com.nd.ele.android.exp.data.model.ability;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class PagerResultUserAbilityExam {

    @JsonProperty("total")
    private int total;

    /**
     * Null when the JSON has no "items" key.
     */
    @JsonProperty("items")
    private List<UserAbilityExam> userAbilityExams;

    public PagerResultUserAbilityExam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取总数
     * @return
     */
    public int getTotal() {
        return total;
    }

    /**
     * 获取用户考试数组
     * @return
     */
    public List<UserAbilityExam> getUserAbilityExams() {
        return userAbilityExams;
    }

}
