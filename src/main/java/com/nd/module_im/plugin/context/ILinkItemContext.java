/*
 * Adds the views of a link message row to the chat-item context: source, title and content labels
 * plus a masked preview image.
 */
package com.nd.module_im.plugin.context;

import android.support.annotation.Keep;
import android.widget.TextView;

import com.nd.module_im.common.widget.MaskShapImageView;

@Keep
public interface ILinkItemContext extends IChatItemContext {
    TextView getLinkFromView();
    TextView getLinkTitleView();
    TextView getLinkContentView();
    MaskShapImageView getLinkImageView();
}
