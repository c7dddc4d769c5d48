/*
 * Enumerates three component kinds, each carrying a fixed lowercase identifier string set in its
 * constructor and returned by getName, for use wherever a component must be named as text.
 */
package com.nd.ele.android.exp.wq.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 组件 名称
 * <p>
 * 组件标识
 */
public enum Component implements Serializable {
    /**
     * 作业
     */
    HOMEWORK("homework"),

    /**
     * 课程
     */
    COURSE("course"),

    /**
     * 测试卷
     */
    ONLINE_EXAM("online_exam");

    private String name;

    private Component(String name) {
        this.name = name;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getName() {
        return name;
    }
}
