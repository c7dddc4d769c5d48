/*
 * Enumerates four kinds of friend-list change (add, update, delete and initial load); each
 * constant's constructor only runs a branch that never executes.
 */
package nd.sdp.android.im.sdk.friend.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 好友操作
 */
public enum  FriendOp {

    /**
     * 添加好友
     */
    add,

    /**
     * 更新好友
     */
    modify,

    /**
     * 删除好友
     */
    delete,

    /**
     * 初始化好友
     */
    inited;

    FriendOp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
