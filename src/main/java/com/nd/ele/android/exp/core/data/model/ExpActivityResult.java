/*
 * Pairs a UUID with the Intent returned by the exercise-playing screen, so a receiver can tell
 * which request a result belongs to by comparing ids. Both fields stay mutable through setters.
 */
package com.nd.ele.android.exp.core.data.model;

import android.content.Intent;

import java.io.Serializable;
import java.util.UUID;

/**
 * 习题播放页面返回值的存储结构
 */
public class ExpActivityResult implements Serializable {

    private UUID uuid;
    private Intent data;

    public ExpActivityResult(UUID uuid, Intent data) {
        this.uuid = uuid;
        this.data = data;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }
}
