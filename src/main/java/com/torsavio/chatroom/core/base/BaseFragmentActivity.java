package com.torsavio.chatroom.core.base;

/**
 * The chat room's base activity: the live pages' one (layout, initComponent), under the room's package.
 */
public abstract class BaseFragmentActivity extends com.nd.sdp.live.impl.base.BaseFragmentActivity {
}
