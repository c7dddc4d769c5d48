/*
 * Holds the status text and badge text read from a JSON reply to an event request. It is a plain
 * bean whose getters and setters do no checks, so either value may be null.
 */
package com.nd.setting.module.setting.event.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * <P>function: 接受eventController Json返回接口数据
 * </P>
 */
public class EventResultInfo {
    private String     statusText;
    private String  badgeText;

    public EventResultInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }
}
