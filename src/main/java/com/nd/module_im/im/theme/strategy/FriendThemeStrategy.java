/*
 * Selects the Friend theme for one-to-one chats with an intimate friend when the skin plugin has
 * friend backgrounds turned on. The friend record comes from the contact cache, and a hit answers
 * at once. A miss answers null, starts a load bound to the activity lifecycle, and calls
 * ChatThemeManager.notifyChanged if the loaded friend qualifies, so the theme can be resolved
 * again.
 */
package com.nd.module_im.im.theme.strategy;

import com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin.ChatBackgroundConfig;
import com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin.IChatActivitySkinFunction;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.chatintimacy.PluginFunctions;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.theme.ChatTheme;
import com.nd.module_im.im.theme.ChatThemeManager;
import com.nd.module_im.im.theme.ChatThemeStrategy;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.viewInterface.burn.BurnControl;
import com.nd.sdp.imapp.fix.Hack;
import com.trello.rxlifecycle.ActivityLifecycleProvider;

import nd.sdp.android.im.sdk.friend.Friend;

import rx.Subscriber;
import rx.functions.Func1;

/**
 * 亲密关系主题策略
 */
public class FriendThemeStrategy implements ChatThemeStrategy{
    public FriendThemeStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getPriority() {
        return ChatTheme.Friend.getPriority();
    }

    @Override
    public ChatTheme resolveTheme(Class<? extends ChatFragment> fragmentCls,
                                  String sessionId,
                                  BurnControl burnControl,
                                  String chatBackgroundPhoto,
                                  ActivityLifecycleProvider activityLifecycleProvider) {
        // Only one-to-one chats qualify; sessionId is the friend cache key.
        if (fragmentCls == ChatFragment_P2P.class) {
            Friend friend = (Friend) ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.FRIEND).getFromCache(sessionId);

            if (friend != null) {
                // A cached friend who does not qualify returns null, and since Friend is the last
                // strategy the manager then falls back to Normal.
                return isFriendIntimate(friend) ? ChatTheme.Friend : null;

            } else {
                ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.FRIEND).get(sessionId)
                        //把get返回的CacheValue<Friend>转换成Friend
                        .map(CacheValue.<Friend>toValue())
                        //转换成一个值
                        .map(new Func1<Friend, Boolean>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public Boolean call(Friend friend) {
                                // The loaded value may be null, which maps to false instead of
                                // notifying.
                                return friend != null && isFriendIntimate(friend);
                            }
                        }).compose(activityLifecycleProvider.<Boolean>bindToLifecycle())
                        .subscribe(new Subscriber<Boolean>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }

                            // A failed load is ignored, leaving the current theme.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Boolean isFriendIntimate) {
                                handleResult(isFriendIntimate);
                            }

                            private void handleResult(Boolean isFriendIntimate) {
                                // Notifies only on true; a friend who does not qualify changes
                                // nothing.
                                if (isFriendIntimate) {
                                    ChatThemeManager.INSTANCE.notifyChanged();
                                }
                            }
                        });
            }

        }
        // Also returned right after starting the asynchronous load, so on a cache miss the manager
        // first falls back to Normal.
        return null;
    }

    /**
     * Intimate means either mutual following (followed and being followed) or the friend flag, and
     * the skin config must also have friend set. Example: followed true, being-followed false and
     * friend flag false gives false; the same with the friend flag true gives true when friend
     * backgrounds are on.
     */
    private boolean isFriendIntimate(Friend user) {
        IChatActivitySkinFunction chatActivitySkinFunction = PluginFunctions.getChatActivitySkinFunction();
        ChatBackgroundConfig chatBackgroundConfig = null;
        if (chatActivitySkinFunction != null) {
            chatBackgroundConfig = chatActivitySkinFunction.getChatBackgroundConfig();
        }

        return user != null
                && (
                    user.isIntimacyBeFollowed() && user.isIntimacyFollowed()
                    ||
                    user.isIntimacyFriend()
                )
                && chatBackgroundConfig != null
                && chatBackgroundConfig.isFriendSet();
    }
}
