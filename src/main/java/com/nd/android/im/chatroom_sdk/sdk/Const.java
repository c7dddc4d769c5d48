/*
 * Holds the JSON key names for the command and its content in chat room system message bodies.
 */
package com.nd.android.im.chatroom_sdk.sdk;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 常量
 */
public class Const {
    /**
     * 指令的字段。json体$.cmd
     */
    public static final String CMD = "cmd";

    /**
     * 指令的内容，$.content
     */
    public static final String CONTENTKEY = "content";

    public Const() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
