/*
 * Callbacks a provider uses to report item changes or close the grid.
 */
package com.nd.module_im.im.chatImage.grid;

public interface ItemChangeListener<T> {
    void onClose();
    void onItemRemoved(T t);
    void onItemAdded(T t);
}
