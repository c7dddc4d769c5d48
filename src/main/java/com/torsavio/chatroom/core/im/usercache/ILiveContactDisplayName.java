package com.torsavio.chatroom.core.im.usercache;

import com.nd.im.contactscache.IContactDisplayName;

/**
 * The name a live chat room's contact shows under (the IM contacts cache's, under the room's name).
 */
public interface ILiveContactDisplayName<T> extends IContactDisplayName<T> {
}
