/*
 * One rule for picking a chat theme: resolveTheme returns a theme when the rule matches, or null
 * to let the next strategy decide, and getPriority sets where it is consulted, lowest first.
 */
package com.nd.module_im.im.theme;

import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.viewInterface.burn.BurnControl;
import com.trello.rxlifecycle.ActivityLifecycleProvider;

public interface ChatThemeStrategy {
    int getPriority();

    ChatTheme resolveTheme(Class<? extends ChatFragment> fragmentCls,
                           String sessionId,
                           BurnControl burnControl, String chatBackgroundPhoto,
                           ActivityLifecycleProvider activityLifecycleProvider);

}
