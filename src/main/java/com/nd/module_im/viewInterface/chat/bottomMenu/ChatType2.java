/*
 * Kinds of chat with numeric values, 1 for person-to-person and 2 for group, matching PERSON_TYPE
 * and GROUP_TYPE in the click listeners.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

/**
 * 聊天类型
 */
public enum ChatType2 {
// 人聊
    P2P(1),
    // 群聊
    Group(2);
    private int value = 1;

    ChatType2(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }
}
