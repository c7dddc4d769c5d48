/*
 * Lists seven int codes for an exam's state, 0 to 6, from needing enrollment through ending. These
 * differ from QuestionnaireDetailVo's STATUS_ constants, where immediate exam is 0 rather than 2,
 * so a code from one set must not be read with the other.
 */
package com.nd.ele.android.exp.data.model.status;

import com.nd.sdp.imapp.fix.Hack;

public class ExamStatus {
    /**
     * 需要注册
     */
    public static final int NEED_ENROLL = 0;
    /**
     * 即将开始
     */
    public static final int UPCOMING_EXAM = 1;
    /**
     * 可以直接考试
     */
    public static final int IMMEDIATELY_EXAM = 2;
    /**
     * 继续考试
     */
    public static final int CONTINUE_EXAM = 3;
    /**
     * 再次考试
     */
    public static final int AGAIN_EXAM_SESSION = 4;
    /**
     * 下一场考试
     */
    public static final int NEXT_EXAM = 5;
    /**
     * 结束考试
     */
    public static final int END_EXAM = 6;

    public ExamStatus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
