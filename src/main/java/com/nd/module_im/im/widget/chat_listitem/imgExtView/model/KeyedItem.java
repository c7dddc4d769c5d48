/*
 * Lets gallery items expose a string key through getKey.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.model;

public interface KeyedItem {
    String getKey();
}
