/*
 * Holds the component ID, the channel name and the property key for each backend base URL.
 * ExpDataConfig passes the first two, with one key at a time, to the host lookup. Values are
 * matched as literal strings, so changing one reads a different config entry.
 */
package com.nd.ele.android.exp.data.common;

/**
 * 服务配置的 key，通过配置文件下发获得服务url
 */
public class ServiceKeys {

    /**
     * First argument of every host lookup in ExpDataConfig; together with CHANNEL_NAME it selects
     * which component's configuration is read.
     */
    public static final String COMPONENT_ID = "com.nd.sdp.component.elearning-exam-player";

    public static final String CHANNEL_NAME = "examplayer";

    /**
     * PK API地址
     */
    public static final String PK_HOST = "pkApiHost";

    /**
     * PK gateway服务地址
     */
    public static final String PK_GATEWAY_HOST = "pkHost";

    /**
     * 试卷API地址
     */
    public static final String PERIOD_HOST = "perodicExamApiHost";

    /**
     * 试卷网关地址
     */
    public static final String PERIOD_Gateway_HOST = "perodicExamGateawayHost";

    /**
     * 在线考试远端服务url
     */
    public static final String ONLINE_EXAM_Gateway_HOST = "onlineExamGatewayHost";

    /**
     * 开放考试API url
     */
    public static final String EXAM_HOST = "examHost";

    /**
     * 资源服务url
     */
    public static final String RESOURCE_GATEWAY_HOST = "resourceGatewayHost";

    /**
     * 答题服务url
     */
    public static final String ANSWER_HOST = "answerApiHost";

    /**
     * 答题服务网关url
     */
    public static final String ANSWER_GATEWAY_HOST = "answerGatewayHost";

    /**
     * 电子学档批改api地址
     */
    public static final String MARK_HOST = "markApiHost";

    /**
     * 错题库api地址
     */
    public static final String WQ_API_HOST = "wqApiHost";

    /**
     * 错题库网关地址
     */
    public static final String WQ_GATEWAY_HOST = "wqGatewayHost";

    /**
     * 课程练习自测api
     */
    public static final String EXERCISE_COURSE_HOST = "exerciseCourseApiHost";

    /**
     * 评价网关
     */
    public static final String ABILITY_GATEWAY_HOST = "abilityGatewayHost";

    /**
     * 评价api
     */
    public static final String ABILITY_API_HOST = "abilityApiHost";

    /**
     * Key for the elearning gateway base URL, read into ExpDataConfig's elearning gateway field.
     */
    public static final String ELEARNING_GATEWAY_HOST = "elearningGatewayHost";

    /**
     * Key for the questionnaire gateway base URL.
     */
    public static final String QUESTIONNAIRE_GATEWAY_HOST = "questionnaireGatewayHost";
}
