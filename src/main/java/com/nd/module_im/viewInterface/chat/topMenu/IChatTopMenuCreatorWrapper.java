/*
 * Pairs a chat type with the top-menu creator registered for it from metadata.
 */
package com.nd.module_im.viewInterface.chat.topMenu;

public interface IChatTopMenuCreatorWrapper {
    ChatTopMenuType getType();
    IChatTopMenuCreator getCreator();
}
