/*
 * Lists four study states of a resource, each with a level from 1 to 4. getResLevel returns that
 * level, which is ordinal()+1, so FINISH gives 3.
 */
package com.nd.hy.android.lesson.core.model;

import com.nd.sdp.imapp.fix.Hack;

public enum ResourceStatus {
    /**
     * 未学习
     */
    UNDO(1),
    /**
     * 学习中
     */
    STUDYING(2),
    /**
     * 已完成学习
     */
    FINISH(3),

    /**
     * 锁
     */
    LOCK(4);

    private int mResLevel;

    ResourceStatus(int resLevel) {
        mResLevel = resLevel;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getResLevel() {
        return mResLevel;
    }
}
