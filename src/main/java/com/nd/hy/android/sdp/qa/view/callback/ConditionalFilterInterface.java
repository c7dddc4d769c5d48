package com.nd.hy.android.sdp.qa.view.callback;

import android.content.Context;

/**
 * <p>根据条件过滤，返回布尔类型结果</p>
 */

public interface ConditionalFilterInterface {
    /**
     * 判断用户是否可回复
     *
     * @param context 上下文
     * @return true:用户可进行回复
     */
    boolean isUserCanReply(Context context);
}
