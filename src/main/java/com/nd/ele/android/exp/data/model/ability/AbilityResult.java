/*
 * Carries the result view of an ability exam: the exam itself, the module settings list, a share
 * link and a user report link. Jackson fills all of them from JSON, and there are no setters.
 */
package com.nd.ele.android.exp.data.model.ability;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.ShareLink;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 考试结果
 */
public class AbilityResult {

    @JsonProperty("ability_exam")
    private AbilityExam abilityExam;

    /**
     * Null, not empty, when the JSON lacks "module_settings".
     */
    @JsonProperty("module_settings")
    private List<NewModuleSetting> moduleSettings;

    @JsonProperty("share_link")
    private ShareLink shareLink;

    /**
     * Kept as a raw string; this class does not check or build the link.
     */
    @JsonProperty("user_report_link")
    private String userReportLink;

    public AbilityResult(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取考试详情
     * @return
     */
    public AbilityExam getAbilityExam() {
        return abilityExam;
    }

    /**
     * 获取分享链接
     * @return
     */
    public ShareLink getShareLink() {
        return shareLink;
    }

    /**
     * 获取用户报表链接
     * @return
     */
    public String getUserReportLink() {
        return userReportLink;
    }

    /**
     * 获取模块设置
     * @return
     */
    public List<NewModuleSetting> getModuleSettings() {
        return moduleSettings;
    }

    /**
     * 获取考试详情
     * @return
     */
    public AbilityExam.Exam getExam() {
        // Unwraps the nested exam, returning null when ability_exam is absent instead of throwing.
        return abilityExam == null ? null : abilityExam.getExam();
    }

}
