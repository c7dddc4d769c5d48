/*
 * Adds the title and content text views of a forwarded-messages row to the chat-item context.
 */
package com.nd.module_im.plugin.context;

import android.support.annotation.Keep;
import android.widget.TextView;

@Keep
public interface IMultiForwardItemContext extends IChatItemContext {

    /**
     * 标题栏，逐条转发/合并转发
     * @return
     */
    TextView getTitleView();

    /**
     * 内容区
     */
    TextView getContentView();
}
