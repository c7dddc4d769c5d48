package com.nd.module_im.friend;

import android.content.Context;

import com.nd.module_im.friend.notify.SysMsgTypeRegistry;
import com.nd.sdp.im.common.utils.ParamUtils;

/**
 * The IM's friend module: at start it registers the friend and blacklist system messages' views.
 */
public enum FriendManager2 {
    instance;
    private Context context = null;

    public void init(Context context) {
        this.context = ParamUtils.checkNotNull(context, "Context can not be null");
        SysMsgTypeRegistry.getInstance().register();
    }
}
