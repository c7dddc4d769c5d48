/*
 * Lists the four stages of a prepare flow: not started, running, and two end states that split
 * into success or failure.
 */
package com.nd.ele.android.exp.ability.common.type;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 准备流程状态
 */
public enum PrepareStatus {

    /**
     * 未开始
     */
    UN_START,
    /**
     * 进行中
     */
    STARTING,
    /**
     * 结束且成功
     */
    SUCCESS,
    /**
     * 结束且失败
     */
    ERROR;

    PrepareStatus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
