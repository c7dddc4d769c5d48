/*
 * Enum singleton that starts the IM feature modules. init stores the application-supplied context,
 * then starts the group, friend and public-account managers in that order, passing each the same
 * checked context.
 */
package com.nd.module_im;

import android.content.Context;

import com.nd.module_im.friend.FriendManager2;
import com.nd.module_im.group.GroupManager2;
import com.nd.module_im.psp.PspManager2;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

public enum ImModuleInitializer {
    instance;

    /**
     * Null until init is called.
     */
    private Context context;

    ImModuleInitializer() {
        this.context = null;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void init(Context context){
        // The context goes through ParamUtils.checkNotNull with a message before anything else
        // runs, and the returned value is what the three managers receive.
        this.context = ParamUtils.checkNotNull(context,"Context can not be null");

        //初始化群组模块
        GroupManager2.instance.init(this.context);
        //初始化好友模块
        FriendManager2.instance.init(this.context);
        //初始化服务号模块
        PspManager2.instance.init(this.context);
    }
}
