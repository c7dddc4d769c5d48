/*
 * Picks the Burn theme for burn-after-reading chats and defers in every other case.
 */
package com.nd.module_im.im.theme.strategy;

import com.nd.module_im.im.theme.ChatTheme;
import com.nd.module_im.im.theme.ChatThemeStrategy;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.fragment.group.ChatFragment_BurnMsgGroup;
import com.nd.module_im.viewInterface.burn.BurnControl;
import com.nd.sdp.imapp.fix.Hack;
import com.trello.rxlifecycle.ActivityLifecycleProvider;

/**
 * 阅后即焚主题的策略
 */
public class BurnThemeStrategy implements ChatThemeStrategy {
    public BurnThemeStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getPriority() {
        return ChatTheme.Burn.getPriority();
    }

    @Override
    public ChatTheme resolveTheme(Class<? extends ChatFragment> fragmentCls,
                                  String sessionId,
                                  BurnControl burnControl,
                                  String chatBackgroundPhoto,
                                  ActivityLifecycleProvider activityLifecycleProvider) {
        // Guards direct callers; ChatThemeManager already returns Normal for a null class before
        // reaching here.
        if (fragmentCls == null) {
            return null;
        }

        // The burn group fragment always gets Burn, whatever burnControl says.
        if (fragmentCls ==  ChatFragment_BurnMsgGroup.class){
            return ChatTheme.Burn;
        }

        // A one-to-one chat gets Burn only while burn mode is enabled on its burnControl; anything
        // else returns null.
        if (fragmentCls == ChatFragment_P2P.class
                && burnControl != null
                && burnControl.isBurnEnabled()) {
            return ChatTheme.Burn;
        }

        return null;
    }
}
