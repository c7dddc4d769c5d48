/*
 * Names the int codes for an exam session's state, from 0 while answering, through 1 when
 * answering is finished, to 2 once scored.
 */
package com.nd.ele.android.exp.data.model.status;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ExamSessionStatus {

    /**
     * 答题中
     */
    public static final int ANSWERING = 0;
    /**
     * 答题结束
     */
    public static final int ANSWER_FINISHED = 1;
    /**
     * 已判卷
     */
    public static final int SCORED = 2;

    public ExamSessionStatus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * With SOURCE retention the compiler discards this annotation, so reflection cannot read it at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }


}
