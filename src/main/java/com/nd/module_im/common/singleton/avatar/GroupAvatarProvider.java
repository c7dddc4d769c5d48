/*
 * Avatar routing for conversation group types. GROUP and CNF each get their own GroupAvatarManager
 * with the same group face drawable, and P2P uses LegacyAvatarManager. Lookup never yields null,
 * because a type with no registered manager gets an UnknownAvatarManager. As a result, the
 * base-class null checks on the manager never trigger here.
 */
package com.nd.module_im.common.singleton.avatar;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.viewInterface.common.GroupAvatarManager;
import com.nd.module_im.viewInterface.common.IAvatarManager;
import com.nd.module_im.viewInterface.common.LegacyAvatarManager;
import com.nd.module_im.viewInterface.common.UnknownAvatarManager;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 群组头像提供类
 */
public class GroupAvatarProvider extends AbstractAvatarProvider<EntityGroupType> {
    /**
     * 构造方法
     */
    public GroupAvatarProvider(){
        registerManager(EntityGroupType.GROUP, new GroupAvatarManager(R.drawable.chat_group_face));
        registerManager(EntityGroupType.CNF, new GroupAvatarManager(R.drawable.chat_group_face));
        registerManager(EntityGroupType.P2P, new LegacyAvatarManager());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    IAvatarManager findManager(EntityGroupType type) {
        return findGroupManager(type);
    }

    /**
     * 获取群组类型的对应处理类
     * @param type 群组类型
     * @return IAvatarManager 对应处理类
     */
    IAvatarManager findGroupManager(EntityGroupType type) {
        IAvatarManager iAvatarManager = managers.get(type);
        if(null == iAvatarManager) {
            // A new, unregistered instance is created on each call, including for a null type
            // (HashMap.get(null) returns null here). Nothing built for an unknown type is reused
            // across calls.
            return new UnknownAvatarManager(type);
        }
        return iAvatarManager;
    }
}
