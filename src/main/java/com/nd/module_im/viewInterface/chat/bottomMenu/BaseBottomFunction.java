/*
 * Abstract base for bottom-menu function items that supplies empty versions of the
 * conversation-initialised and add-to-parent-view callbacks, so the items here override only
 * label, icon, click and server config code.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.widget.RelativeLayout;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;

/**
 * 底部菜单功能项基类
 */
public abstract class BaseBottomFunction implements IBottomFunction {

    /**
     * Left empty, and no item here overrides it, so these items ignore conversation
     * initialisation.
     */
    @Override
    public void onConversationInited(String conversationId, String chatterUri) {
        //default no implementation
    }

    @Override
    public void addSelfToParentView(Context context, RelativeLayout bottomFunctionLayout, RelativeLayout
            secondParentLayout) {
        //default no implementation
    }
}
