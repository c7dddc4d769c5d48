/*
 * Callback interface whose one method, remove, receives a module name string.
 */
package com.nd.android.coresdk.conversation.interfaces;

public interface OnConversationRemovedListener {
    void remove(String moduleName);
}
