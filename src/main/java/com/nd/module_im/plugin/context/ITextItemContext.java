/*
 * Adds the text view that shows a text message to the chat-item context.
 */
package com.nd.module_im.plugin.context;

import android.support.annotation.Keep;
import android.widget.TextView;

@Keep
public interface ITextItemContext extends IChatItemContext {
    TextView getMessageTextView();
}
