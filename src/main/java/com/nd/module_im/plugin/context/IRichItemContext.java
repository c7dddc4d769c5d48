/*
 * Context for rich-text rows; it adds nothing to the text-item context.
 */
package com.nd.module_im.plugin.context;

import android.support.annotation.Keep;

@Keep
public interface IRichItemContext extends ITextItemContext {
    //目前内容为TextView，同文本
}
