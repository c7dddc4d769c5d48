/*
 * Names the four long-press menu slots (recall, delete, forward, more) that
 * ChatListLongClickMenuFactory keys menu classes by.
 */
package com.nd.android.im.extend.factory;

import android.support.annotation.Keep;

import com.nd.sdp.imapp.fix.Hack;

@Keep
public enum ChatListLongClickMenuType {
    //  撤回
    RECALL,
    //  删除
    DELETE,
    //  转发扩展
    FORWARD,
    //  更多扩展
    MORE;

    ChatListLongClickMenuType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
