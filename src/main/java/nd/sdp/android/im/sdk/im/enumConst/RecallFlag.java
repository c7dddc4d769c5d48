/*
 * Lists the recall states of a message with codes 0 to 7 and converts a stored code back into a
 * state.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 撤回消息的状态枚举
 */
public enum  RecallFlag {
    /**
     * 消息撤回的默认状态
     */
    RECALL_NONE(0),

    /**
     * 消息撤回的执行中状态
     */
    RECALLING(1),

    /**
     * 消息成功被撤回的状态
     */
    RECALL_SUCCESS(2),

    /**
     * 消息撤回失败状态
     */
    RECALL_FAILED(3),

    /**
     * 消息撤回超时的状态
     */
    RECALL_TIMEOUT(4),

    /**
     * 消息被撤回的提示已经被接收的状态
     */
    RECALL_RECEIVED(5),

    /**
     * 消息撤回没有ack
     */
    RECALL_NO_RESPONSE(6),

    /**
     * 没有权限的消息撤回
     */
    RECALL_NO_PERMISSION(7);


    /**
     * The stored or transmitted code for the state; getType inverts it.
     */
    private int value;

    RecallFlag(int value) {
        this.value = value;
        // never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the eight constants. An unknown code, such as 8 or -1, returns null instead of a
     * default, so callers must check for null.
     */
    public static RecallFlag getType(int type) {
        RecallFlag[] flags = RecallFlag.values();
        for (RecallFlag s : flags) {
            if (s.getValue() == type) {
                return s;
            }
        }

        return null;
    }
}
