package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 选课状态
 */
public enum EnrollStatus {
    /**
     * 不需要选课
     *
     * <P TYPE="NEEDLESS_ENROLL">不需要选课</P>
     */
    NEEDLESS_ENROLL,

    /**
     * 需要选课
     *
     * <P TYPE="NEED_ENROLL">需要选课</P>
     */
    NEED_ENROLL,

    /**
     * 已经选课
     *
     * <P TYPE="ALREADY_ENROLL">已经选课</P>
     */
    ALREADY_ENROLL;

    /**
     * Constants are declared in order, so ordinal values run 0, 1, 2; reordering them changes any
     * stored ordinals.
     */
    EnrollStatus() {
        // Never true; keeps a class reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
