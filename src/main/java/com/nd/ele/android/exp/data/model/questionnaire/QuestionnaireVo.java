/*
 * Models one questionnaire as Jackson binds it: ids for itself, its exam and its paper, display
 * text and cover, answer time and chance, closing settings, QR codes, audit fields, organisation,
 * visibility and counters. Closing is spread over two fields: closeType holds one of the
 * CLOSE_TYPE_ constants, and the nested CloseRuleVo holds a close time and a paper count. All
 * fields are read-only after binding, and when the JSON omits a key, numbers default to 0,
 * booleans to false and objects to null.
 */
package com.nd.ele.android.exp.data.model.questionnaire;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.period.VisibleConfig;
import com.nd.sdp.imapp.fix.Hack;

public class QuestionnaireVo {
    /**
     * These are the values of closeType: 0 auto close, 1 timing off, 2 given number.
     */
    public static final int CLOSE_TYPE_AUTO_CLOSE = 0;
    public static final int CLOSE_TYPE_TIMING_OFF = 1;
    public static final int CLOSE_TYPE_GIVEN_NUMBER = 2;

    @JsonProperty("id")
    private String id;

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("paper_id")
    private String paperId;

    @JsonProperty("name")
    private String name;

    @JsonProperty("cover")
    private String cover;

    @JsonProperty("cover_url")
    private String coverUrl;

    @JsonProperty("description")
    private String description;

    @JsonProperty("answer_time")
    private int answerTime;

    @JsonProperty("chance")
    private int chance;

    @JsonProperty("close_type")
    private int closeType;

    @JsonProperty("close_rule")
    private CloseRuleVo closeRule;

    @JsonProperty("web_qr_code")
    private String webQrCode;

    @JsonProperty("mobile_qr_code")
    private String mobileQrCode;

    @JsonProperty("web_qr_code_url")
    private String webQrCodeUrl;

    @JsonProperty("mobile_qr_code_url")
    private String mobileQrCodeUrl;

    /**
     * Create and update times stay the raw JSON strings, and nothing here parses them, so callers
     * must convert them themselves.
     */
    @JsonProperty("create_time")
    private String createTime;

    /**
     * User ids are bound as long, unlike the String ids above.
     */
    @JsonProperty("create_user")
    private long createUser;

    @JsonProperty("update_time")
    private String updateTime;

    @JsonProperty("update_user")
    private long updateUser;

    @JsonProperty("enabled")
    private boolean enabled;

    /**
     * The organisation node and root are longs and stay 0 when the JSON omits them.
     */
    @JsonProperty("affiliated_org_node")
    private long affiliatedOrgNode;

    @JsonProperty("affiliated_org_root")
    private long affiliatedOrgRoot;

    @JsonProperty("visible_config")
    private VisibleConfig visibleConfig;

    @JsonProperty("context_id")
    private String contextId;

    @JsonProperty("project_id")
    private long projectId;

    /**
     * This counter is copied as sent, and nothing here checks it against chance.
     */
    @JsonProperty("user_exam_session_count")
    private int userExamSessionCount;

    /**
     * The explicit key ties the JSON "is_close" to this field. Without it, Jackson would take the
     * property name "close" from the isClose getter.
     */
    @JsonProperty("is_close")
    private boolean isClose;

    /**
     * The guarded print is skipped, because Boolean.FALSE unboxes to false.
     */
    public QuestionnaireVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public String getExamId() {
        return examId;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public int getChance() {
        return chance;
    }

    public int getCloseType() {
        return closeType;
    }

    public CloseRuleVo getCloseRule() {
        return closeRule;
    }

    public String getWebQrCode() {
        return webQrCode;
    }

    public String getMobileQrCode() {
        return mobileQrCode;
    }

    public String getWebQrCodeUrl() {
        return webQrCodeUrl;
    }

    public String getMobileQrCodeUrl() {
        return mobileQrCodeUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCreateUser() {
        return createUser;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUpdateUser() {
        return updateUser;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getAffiliatedOrgNode() {
        return affiliatedOrgNode;
    }

    public long getAffiliatedOrgRoot() {
        return affiliatedOrgRoot;
    }

    public VisibleConfig getVisibleConfig() {
        return visibleConfig;
    }

    public String getContextId() {
        return contextId;
    }

    public long getProjectId() {
        return projectId;
    }

    public int getUserExamSessionCount() {
        return userExamSessionCount;
    }

    public boolean isClose() {
        return isClose;
    }

    /**
     * The class is static nested, so Jackson can create it without an enclosing QuestionnaireVo
     * instance. The close time stays a raw string and the paper number an int, defaulting to null
     * and 0 when absent.
     */
    public static class CloseRuleVo {

        @JsonProperty("close_time")
        private String closeTime;

        @JsonProperty("close_paper_number")
        private int closePaperNumber;

        public CloseRuleVo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getCloseTime() {
            return closeTime;
        }

        public int getClosePaperNumber() {
            return closePaperNumber;
        }
    }
}
