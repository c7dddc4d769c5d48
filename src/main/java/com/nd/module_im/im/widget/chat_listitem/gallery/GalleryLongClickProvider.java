/*
 * Gives access to an SDPLongClickPlugin that handles long presses in the gallery.
 */
package com.nd.module_im.im.widget.chat_listitem.gallery;

import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.SDPLongClickPlugin;

/**
 * 长按处理插件提供者。
 */
public interface GalleryLongClickProvider {

    SDPLongClickPlugin getGalleryLongClickPlugin();

}
