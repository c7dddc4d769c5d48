/*
 * Told by GridAdapter the first time it sees each view type.
 */
package com.nd.module_im.im.chatImage.grid;

public interface ViewTypeListener {
    void onNewViewType(int viewType);
}
