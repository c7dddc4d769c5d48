/*
 * Two study states, each carrying an int code: NOT_START is 0 and LEARNING is 1, read back through
 * getStatus.
 */
package com.nd.hy.android.elearning.mystudy.config;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public enum StudyStatus implements Serializable {
    //未开始
    NOT_START(0),
    //学习中
    LEARNING(1);


    StudyStatus(int status) {
        this.status = status;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    int status;

    public int getStatus() {
        return status;
    }
}
