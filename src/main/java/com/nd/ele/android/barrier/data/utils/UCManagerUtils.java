/*
 * Returns the current user id from UCManagerUtil as a long, or 0 when the id string is null or not
 * numeric, since parseLong throws NumberFormatException for both.
 */
package com.nd.ele.android.barrier.data.utils;

import com.nd.sdp.android.uc.client.util.UCManagerUtil;

public class UCManagerUtils {

    /**
     * 当前用户 id，无法解析时返回 0
     */
    public static long getUserId() {
        long userId = 0;
        try {
            userId = Long.parseLong(UCManagerUtil.getUserId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return userId;
    }
}
