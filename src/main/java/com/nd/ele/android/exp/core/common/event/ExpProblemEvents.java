package com.nd.ele.android.exp.core.common.event;

import com.nd.hy.android.problem.core.common.ProblemCoreEvent;

/**
 * 题库相关事件
 */
public class ExpProblemEvents extends ProblemCoreEvent {

    /**
     * 重置试卷播放器
     */
    public static final String ON_RESET_PAPER_PLAYER = "exp.core.ON_RESET_PAPER_PLAYER";


    /**
     * CS 上传任务
     */
    public static final String ON_CS_UPLOAD_TASK = "ele.exam.ON_CS_UPLOAD_TASK";


    /**
     * 设置每道题答题保存的时间间隔
     */
    public static final String SAVE_ANSWER_INTERVAL_TIME = "exp.core.SAVE_ANSWER_INTERVAL_TIME";
}
