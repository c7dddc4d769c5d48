/*
 * Names the int status codes 0, 1 and 2 as three constants and declares an empty Status
 * annotation.
 */
package com.nd.ele.android.barrier.data.model;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserExamSessionStatus {
    public static final int ANSWERING = 0;
    public static final int ANSWER_FINISHED = 1;
    public static final int SCORED = 2;

    public UserExamSessionStatus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * SOURCE retention means the annotation is discarded after compiling, so reflection cannot see
     * it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }
}
