/*
 * Empty serializable object that Answer uses as the monitor for its sync methods; being
 * Serializable lets Answer, which keeps one in a final field, be serialized.
 */
package com.nd.hy.android.problem.core.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 用于做同步的可序列化锁对象
 */
public class SyncObject implements Serializable {

    public SyncObject() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
