/*
 * Groups one response about a user and a periodic exam: the exam template, the active and next
 * rounds, the user's last round record, and the user's latest and highest-scoring sessions. It
 * carries the same fields as OnlineExamDetail minus the concrete OnlineExam, the enrollment flag
 * and the display settings. Jackson fills the fields by key, and the getters return them
 * unchanged. The integer user status is turned into booleans by isNormal and isContinue.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.sdp.imapp.fix.Hack;

public class PeriodicExamDetail {

    /**
     * 周期考试
     */
    @JsonProperty("periodic_exam")
    private PeriodicExam periodicExam;

    /**
     * 当前生效的周期考试轮次
     */
    @JsonProperty("periodic_exam_session")
    private PeriodicExamSession periodicExamSession;


    /**
     * 用户最后一条考试轮次
     */
    @JsonProperty("periodic_exam_session_user")
    private PeriodicExamSessionUser periodicExamSessionUser;


    /**
     * 用户考试信息（最新）
     */
    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;

    /**
     * 用户考试信息
     */
    @JsonProperty("highest_score_user_exam_session")
    private UserExamSession highestScoreUserExamSession;

    /**
     * 下一个轮次配置
     */
    @JsonProperty("next_periodic_exam_session")
    private NextPeriodicExamSession nextPeriodicExamSession;


    /**
     * 周期考试与用户关系状态
     */
    @JsonProperty("periodic_exam_user_status")
    private int periodicExamUserStatus;

    /**
     * hts服务器时间
     */
    @JsonProperty("server_time")
    private String serverTime;


    public PeriodicExamDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PeriodicExam getPeriodicExam() {
        return periodicExam;
    }

    public PeriodicExamSession getPeriodicExamSession() {
        return periodicExamSession;
    }

    public PeriodicExamSessionUser getPeriodicExamSessionUser() {
        return periodicExamSessionUser;
    }

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public UserExamSession getHighestScoreUserExamSession() {
        return highestScoreUserExamSession;
    }

    public NextPeriodicExamSession getNextPeriodicExamSession() {
        return nextPeriodicExamSession;
    }

    public int getPeriodicExamUserStatus() {
        return periodicExamUserStatus;
    }

    public String getServerTime() {
        return serverTime;
    }

    /**
     * 正常（可开始考试/考试未结束&未交卷）
     */
    public boolean isNormal() {
        // True only for status 4 or 2; the default 0 from a missing key and status 3 both give
        // false.
        return periodicExamUserStatus == 4 ||
                periodicExamUserStatus == 2;
    }

    /**
     * True only for status 3, which isNormal rejects, so the two checks never hold at the same
     * time.
     */
    public boolean isContinue() {
        return periodicExamUserStatus == 3;
    }
}
