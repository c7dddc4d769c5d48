/*
 * Picks the Festival theme when a chat background photo exists on disk and the skin plugin has
 * holiday backgrounds turned on. The chat type and session are not examined.
 */
package com.nd.module_im.im.theme.strategy;

import android.text.TextUtils;

import com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin.ChatBackgroundConfig;
import com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin.IChatActivitySkinFunction;
import com.nd.module_im.chatintimacy.PluginFunctions;
import com.nd.module_im.im.theme.ChatTheme;
import com.nd.module_im.im.theme.ChatThemeStrategy;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.viewInterface.burn.BurnControl;
import com.nd.sdp.imapp.fix.Hack;
import com.trello.rxlifecycle.ActivityLifecycleProvider;

import java.io.File;

public class FestivalThemeStrategy implements ChatThemeStrategy {

    public FestivalThemeStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getPriority() {
        return ChatTheme.Festival.getPriority();
    }

    @Override
    public ChatTheme resolveTheme(Class<? extends ChatFragment> fragmentCls,
                                  String sessionId,
                                  BurnControl burnControl,
                                  String chatBackgroundPhoto,
                                  ActivityLifecycleProvider activityLifecycleProvider) {
        // With no skin plugin the config stays null and the result is null.
        IChatActivitySkinFunction chatActivitySkinFunction = PluginFunctions.getChatActivitySkinFunction();
        ChatBackgroundConfig chatBackgroundConfig = null;
        if (chatActivitySkinFunction != null) {
            chatBackgroundConfig = chatActivitySkinFunction.getChatBackgroundConfig();
        }

        // An empty or null path skips the disk check, and a path to a missing file also fails.
        // Example: an existing file plus a config with holiday set gives Festival; the same file
        // with holiday unset gives null.
        boolean fileExit = !TextUtils.isEmpty(chatBackgroundPhoto) && new File(chatBackgroundPhoto).exists();
        return fileExit && chatBackgroundConfig != null && chatBackgroundConfig.isHolidySet() ?
                ChatTheme.Festival : null;
    }
}
