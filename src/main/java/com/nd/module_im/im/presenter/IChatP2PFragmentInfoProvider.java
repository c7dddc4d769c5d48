package com.nd.module_im.im.presenter;

import rx.functions.Action0;

/**
 * 聊天窗口信息提供者
 */
public interface IChatP2PFragmentInfoProvider extends IChatFragmentInfoProvider{

    /**
     * 是否阅后即焚模式<br>
     */
    boolean isBurnMode();

    /**
     * 切换阅后即焚的方法
     */
    Action0 getSwitchBurnAction();

}
