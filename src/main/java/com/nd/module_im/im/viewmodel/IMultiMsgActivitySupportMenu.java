package com.nd.module_im.im.viewmodel;

import android.support.annotation.Keep;

/**
 * 查看多条消息MultiMsgActivity 支持menu
 */
@Keep
public interface IMultiMsgActivitySupportMenu {
    /**
     * 多条消息Menu enable
     *
     * @return 是否显示menu
     */
    boolean enableMultMsgActivityMenu();
}
