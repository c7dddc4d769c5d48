/*
 * Adds the content container of a picture message row and its masked image view to the chat-item
 * context.
 */
package com.nd.module_im.plugin.context;

import android.support.annotation.Keep;
import android.widget.RelativeLayout;

import com.nd.module_im.common.widget.MaskShapImageView;

@Keep
public interface IPictureItemContext extends IChatItemContext {
     RelativeLayout getPictureContentView();
    MaskShapImageView getPictureImageView();
}
