/*
 * Aggregates everything one response gives about a user and an online exam: the periodic exam, the
 * current and next rounds, the user's latest and best sessions, the concrete OnlineExam, and flags
 * and settings that drive display. Jackson fills the private fields through their keys, and
 * callers only read them back through getters. The user's relation to the exam arrives as one int
 * status, which isNormal and isContinue map to booleans. The server time is kept as a raw string
 * so callers can compare exam times against the server clock rather than the device clock.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.RankConfig;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;

public class OnlineExamDetail {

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
     * 用户考试信息
     */
    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;

    /**
     * 用户考试历史最高信息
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

    /**
     * 考试具体信息
     */
    @JsonProperty("online_exam")
    private OnlineExam onlineExam;

    /**
     * 考试是否需要报名
     */
    @JsonProperty("need_enroll")
    private boolean needEnroll;


    /**
     * Module settings list from module_settings; it is null when the key is absent, and the getter
     * returns this same list.
     */
    @JsonProperty("module_settings")
    private List<NewModuleSetting> moduleSettings;

    /**
     * Rank configuration list from rank_configs, exposed unchanged by its getter.
     */
    @JsonProperty("rank_configs")
    private List<RankConfig> rankConfigs;
    /**
     * 题海是否展示错题
     */
    @JsonProperty("show_wrong_question")
    private boolean showWrongQuestion;

    /**
     * Raw, untyped map for biz_view_config. Jackson fills it with whatever nested structure the
     * JSON has, so callers must cast its keys and values themselves.
     */
    @JsonProperty("biz_view_config")
    private HashMap bizViewConfig;
    public OnlineExamDetail() {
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

    public OnlineExam getOnlineExam() {
        return onlineExam;
    }

    public boolean isNeedEnroll() {
        return needEnroll;
    }

    /**
     * 正常（可开始考试/考试未结束&未交卷）
     */
    public boolean isNormal() {
        // True only for status 4 or 2. Status 3 makes this false and isContinue true, so the two
        // checks never hold together; any other value, including the default 0 when the key is
        // missing, makes both false.
        return periodicExamUserStatus == 4
                || periodicExamUserStatus == 2;
    }

    /**
     * True only for status 3; it shares the same status field as isNormal and excludes the values
     * that isNormal accepts.
     */
    public boolean isContinue() {
        return periodicExamUserStatus == 3;
    }

    public List<NewModuleSetting> getModuleSettings() {
        return moduleSettings;
    }

    public List<RankConfig> getRankConfigs() {
        return rankConfigs;
    }

    public boolean isShowWrongQuestion() {
        return showWrongQuestion;
    }

    public HashMap getBizViewConfig() {
        return bizViewConfig;
    }

}
