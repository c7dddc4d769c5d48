/*
 * Shared base for the normal, department and recommend group models: it opens the chat screen from
 * the group's id, conversation id and name, and its system-message supplier returns null.
 */
package com.nd.module_im.group.domainModel;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.Group;

import org.json.JSONObject;

import rx.Observable;

/**
 * 群模型的默认实现基类
 */
public abstract class DefaultGroupModel extends BaseGroupModel {

    public DefaultGroupModel(Group group) {
        super (group);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void enterChatUI(Context context) {
        // The numeric gid is converted to text before being passed to ActivityUtil, while the
        // conversation id and group name go through as stored on the Group.
        ActivityUtil.goChatActivity(context, mGroup.getGid() + "", mGroup.getConvid(), mGroup.getGroupName(), true);
    }

    /**
     * None of the three subclasses overrides this, so each returns null here rather than an
     * Observable, and callers must check for null.
     */
    @Override
    public Observable<Pair<Boolean, CharSequence>> getSysMsgContentSupplier(Context context, String sysMsgType, JSONObject itemValueAttrs) {
        return null;
    }

}
