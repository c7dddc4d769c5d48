/*
 * Describes a questionnaire's detail as Jackson reads it: the questionnaire itself, the user's own
 * attempt, the remaining answer count, the share link, the module settings and a status code. The
 * status field takes one of the STATUS_ constants, and isNormal and isContinue reduce it to the
 * cases callers test. Fields have getters only.
 */
package com.nd.ele.android.exp.data.model.questionnaire;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.ShareLink;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class QuestionnaireDetailVo {
    /**
     * These are the values of status: 0 start now, 1 continue, 2 sit again, 3 ended.
     */
    public static final int STATUS_IMMEDIATELY_EXAM = 0;
    public static final int STATUS_CONTINUE_EXAM = 1;
    public static final int STATUS_AGAIN_EXAM_SESSION = 2;
    public static final int STATUS_END_EXAM = 3;

    /**
     * 问卷
     */
    @JsonProperty("questionnaire")
    private QuestionnaireVo questionnaire;

    /**
     * 用户考试
     */
    @JsonProperty("user_questionnaire")
    private UserQuestionnaireVo userQuestionnaire;

    /**
     * 剩余答题次数
     */
    @JsonProperty("rest_times")
    private int restTimes;

    @JsonProperty("share_link")
    private ShareLink shareLink;

    @JsonProperty("module_settings")
    private List<NewModuleSetting> moduleSettings;

    /**
     * 考试状态
     */
    @JsonProperty("status")
    private int status;

    public QuestionnaireDetailVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public QuestionnaireVo getQuestionnaire() {
        return questionnaire;
    }

    public int getStatus() {
        return status;
    }

    public UserQuestionnaireVo getUserQuestionnaire() {
        return userQuestionnaire;
    }

    public int getRestTimes() {
        return restTimes;
    }

    public ShareLink getShareLink() {
        return shareLink;
    }

    public List<NewModuleSetting> getModuleSettings() {
        return moduleSettings;
    }

    /**
     * Returns true for status 0 or 2, so start-now and sit-again both count as normal. For
     * example, status 2 returns true, while 1, 3 or any value outside 0 to 3 returns false.
     */
    public boolean isNormal() {
        return status == STATUS_AGAIN_EXAM_SESSION || status == STATUS_IMMEDIATELY_EXAM;
    }

    /**
     * Returns true only for status 1. A status of 3 makes both this method and isNormal return
     * false.
     */
    public boolean isContinue() {
        return status == STATUS_CONTINUE_EXAM;
    }
}
