/*
 * Base context handed to chat-item plugins, carrying the message bound to the row and the views
 * every message row shares: the content parent, a progress bar and the read tip.
 */
package com.nd.module_im.plugin.context;

import android.support.annotation.Keep;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.im.extend.interfaces.context.IContext;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 会话界面，Item中包含的Context
 */
@Keep
public interface IChatItemContext extends IContext {
    ISDPMessage getMessage();

    /***
     *
     * @return 内容依附的父控件
     */
    ViewGroup getContentParentView();

    ProgressBar getProgressBarView();

    /***
     * 获取已读提示
     * @return
     */
    TextView getReadTipView();
}
