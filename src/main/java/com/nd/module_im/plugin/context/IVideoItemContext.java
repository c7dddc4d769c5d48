/*
 * Adds the content container of a video message row and its masked preview image view to the
 * chat-item context.
 */
package com.nd.module_im.plugin.context;

import android.support.annotation.Keep;
import android.widget.RelativeLayout;

import com.nd.module_im.common.widget.MaskShapImageView;

@Keep
public interface IVideoItemContext extends IChatItemContext {

    RelativeLayout getVideoContentView();

    MaskShapImageView getVideoImageView();
}
