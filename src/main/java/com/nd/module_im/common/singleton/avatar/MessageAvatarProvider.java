/*
 * Avatar routing for message sender kinds. PERSON uses a user manager and PUBLIC_NUMBER uses a
 * public-number manager, each with its own default drawable. The five agent kinds share one
 * AgentAvatarManager. Lookup never yields null, because an unregistered kind gets a fresh
 * UnknownAvatarManager.
 */
package com.nd.module_im.common.singleton.avatar;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.psp.IMRelevant.PspAvatarManager;
import com.nd.module_im.viewInterface.common.AgentAvatarManager;
import com.nd.module_im.viewInterface.common.IAvatarManager;
import com.nd.module_im.viewInterface.common.UnknownAvatarManager;
import com.nd.module_im.viewInterface.common.UserAvatarManager;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 消息头像提供类
 */
public class MessageAvatarProvider extends AbstractAvatarProvider<MessageEntity> {
    /**
     * 构造方法
     */
    public MessageAvatarProvider(){
        registerManager(MessageEntity.PERSON, new UserAvatarManager(R.drawable.common_ui_avatar_ic_circle_default));
        registerManager(MessageEntity.PUBLIC_NUMBER, new PspAvatarManager(R.drawable.im_psp_default_circle));

        // A single instance serves APP_AGENT, FRIEND_AGENT, GROUP_AGENT, PSP_AGENT and
        // FILE_ASSISTANT. For example, clearCache(GROUP_AGENT) and clearCache(APP_AGENT) both call
        // clearCache on this same object.
        AgentAvatarManager agentAvatarManager = new AgentAvatarManager(R.drawable.chat_system_message);
        registerManager(MessageEntity.APP_AGENT, agentAvatarManager);
        registerManager(MessageEntity.FRIEND_AGENT, agentAvatarManager);
        registerManager(MessageEntity.GROUP_AGENT, agentAvatarManager);
        registerManager(MessageEntity.PSP_AGENT, agentAvatarManager);
        registerManager(MessageEntity.FILE_ASSISTANT, agentAvatarManager);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    IAvatarManager findManager(MessageEntity type) {
        return findMessageManager(type);
    }


    /**
     * 获取消息类型对应的处理类
     * @param type 消息类型
     * @return IAvatarManager 对应处理类
     */
    IAvatarManager findMessageManager(MessageEntity type) {
        IAvatarManager iAvatarManager = managers.get(type);
        if(null == iAvatarManager) {
            // Registered entries are never replaced, because registerManager keeps the first
            // manager for each key.
            return new UnknownAvatarManager(type);
        }else {
            return iAvatarManager;
        }
    }
}
