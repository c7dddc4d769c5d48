/*
 * Bundles the data for one user's view of an ability exam: the exam, the user's exam record, a
 * session, a numeric user status, the server's time and an enrollment flag. The status constants
 * name the known codes. isNormal covers the start-now and retake cases, and isContinue covers the
 * resume case. needEnroll is the only field with a setter, so it alone can change after parsing.
 */
package com.nd.ele.android.exp.data.model.ability;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.sdp.imapp.fix.Hack;

public class AbilityExamDetail {

    /**
     * 即将开考
     */
    public static final int UPCOMING_EXAM = 1;
    /**
     * 立即开考（考试进行时，考试中）
     */
    public static final int IMMEDIATELY_EXAM = 2;

    /**
     * 继续考
     */
    public static final int CONTINUE_EXAM = 3;

    /**
     * 再考一次
     */
    public static final int AGAIN_EXAM_SESSION = 4;

    /**
     * 考试结束
     *
     */
    public static final int END_EXAM = 6;

    @JsonProperty("ability_exam")
    private AbilityExam abilityExam;

    @JsonProperty("ability_exam_user")
    private AbilityExamUser abilityExamUser;

    @JsonProperty("ability_exam_user_session")
    private UserExamSession userExamSession;

    /**
     * A missing key leaves 0, which matches none of the constants, so isNormal and isContinue both
     * return false.
     */
    @JsonProperty("ability_exam_user_status")
    private int abilityExamUserStatus;

    @JsonProperty("server_time")
    private String serverTime;

    @JsonProperty("need_enroll")
    private boolean needEnroll;

    public AbilityExamDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取考试
     * @return
     */
    public AbilityExam getAbilityExam() {
        return abilityExam;
    }

    /**
     * 获取考生
     * @return
     */
    public AbilityExamUser getAbilityExamUser() {
        return abilityExamUser;
    }

    /**
     * 获取考生session
     * @return
     */
    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    /**
     * 获取考生状态
     * @return
     */
    public int getAbilityExamUserStatus() {
        return abilityExamUserStatus;
    }

    /**
     * 获取服务器时间
     * @return
     */
    public String getServerTime() {
        return serverTime;
    }

    /**
     * 获取考试详情
     * @return
     */
    public AbilityExam.Exam getExam() {
        // Returns null when either ability_exam or its nested exam is absent, so callers need only
        // one null check.
        return abilityExam == null ? null : abilityExam.getExam();
    }

    /**
     * 判断考试是否是立即开考或者再考一次
     * @return
     */
    public boolean isNormal() {
        // Status 2 or 4 gives true. Status 3 gives false here but true in isContinue. Statuses 1
        // and 6 give false in both.
        return (abilityExamUserStatus == AGAIN_EXAM_SESSION) || (abilityExamUserStatus == IMMEDIATELY_EXAM);
    }

    /**
     * 判断考试是否是继续考
     * @return
     */
    public boolean isContinue() {
        return abilityExamUserStatus == CONTINUE_EXAM;
    }

    public boolean isNeedEnroll() {
        return needEnroll;
    }

    public void setNeedEnroll(boolean needEnroll){
        this.needEnroll = needEnroll;
    }
}
