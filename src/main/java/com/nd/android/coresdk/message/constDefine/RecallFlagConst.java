/*
 * Integer flags for a message's recall state, running without gaps from 0 for no recall to 7 for
 * no permission. The values in between cover a recall in progress, success, failure, timeout, the
 * peer's receipt and no response.
 */
package com.nd.android.coresdk.message.constDefine;

import com.nd.sdp.imapp.fix.Hack;

public class RecallFlagConst {
    public static final int RECALL_NONE = 0;// 正常状态
    public static final int RECALLING = 1;// 撤回消息进行中
    public static final int RECALL_SUCCESS = 2;// 撤回已成功
    public static final int RECALL_FAILED = 3;// 撤回已失败
    public static final int RECALL_TIMEOUT = 4;// 撤回超时
    public static final int RECALL_RECEIVED = 5;// 对方已收到该消息的撤回通知
    public static final int RECALL_NO_RESPONSE = 6;// 对方未响应
    public static final int RECALL_NO_PERMISSION = 7;// 无该撤回消息的权限

    public RecallFlagConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
