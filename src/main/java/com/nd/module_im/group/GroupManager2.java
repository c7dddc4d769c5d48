package com.nd.module_im.group;

import android.content.Context;

import com.nd.module_im.group.event.GroupEventRegistry;
import com.nd.sdp.im.common.utils.ParamUtils;

/**
 * The IM's group module: at start it registers the handlers of the groups' system messages.
 */
public enum GroupManager2 {
    instance;
    private Context context = null;

    public void init(Context context) {
        this.context = ParamUtils.checkNotNull(context, "Context can not be null");
        GroupEventRegistry.getInstance().register();
    }
}
