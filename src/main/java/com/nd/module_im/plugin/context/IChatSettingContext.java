/*
 * Gives chat-settings plugins the conversation id, the settings container layout and the layout of
 * the do-not-disturb section.
 */
package com.nd.module_im.plugin.context;

import android.support.annotation.Keep;
import android.widget.LinearLayout;

import com.nd.android.im.extend.interfaces.context.IContext;

/**
 * 聊天设置界面插件Context
 */
@Deprecated
@Keep
public interface IChatSettingContext extends IContext {
    LinearLayout getContainerView();
    String getConversationId();

    /**
     * 免打扰版块
     */
    LinearLayout getNoDisturbView() ;
}
