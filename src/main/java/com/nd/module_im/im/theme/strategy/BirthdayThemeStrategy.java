/*
 * Selects the Birthday theme for one-to-one chats when the other user's birthday is today and the
 * skin plugin has birthday backgrounds turned on. The user is read from the contact cache, and on
 * a hit the answer is immediate. On a miss the method answers null and starts a load bound to the
 * activity lifecycle. If that user turns out to have a birthday, it calls
 * ChatThemeManager.notifyChanged so the theme can be resolved again.
 */
package com.nd.module_im.im.theme.strategy;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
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

import rx.Subscriber;
import rx.functions.Func1;

/**
 * 生日主题的策略
 */
public class BirthdayThemeStrategy implements ChatThemeStrategy {
    public BirthdayThemeStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getPriority() {
        return ChatTheme.Birthday.getPriority();
    }

    @Override
    public ChatTheme resolveTheme(Class<? extends ChatFragment> fragmentCls,
                                  String sessionId,
                                  BurnControl burnControl,
                                  String chatBackgroundPhoto,
                                  ActivityLifecycleProvider activityLifecycleProvider) {
        // Group and other chat types never get this theme; sessionId serves as the user cache key
        // here.
        if (fragmentCls == ChatFragment_P2P.class) {
            IUser user = (IUser) ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.USER).getFromCache(sessionId);

            if (user != null) {
                // A cached user without a birthday returns null so lower-priority strategies still
                // get a chance.
                return isBirthdayToday2(user) ? ChatTheme.Birthday : null;

            } else {
                //缓存未命中时异步加载，若是生日则通知主题刷新
                ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.USER).get(sessionId)
                        .map(CacheValue.<IUser>toValue())
                        .map(new Func1<IUser, Boolean>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public Boolean call(IUser user) {
                                // Runs on the loaded user; a null user yields false because
                                // isBirthdayToday2 checks for null.
                                return isBirthdayToday2(user);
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

                            // A failed load is ignored, so the theme already chosen stays in
                            // place.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Boolean isBirthdayToday) {
                                handleResult(isBirthdayToday);
                            }

                            private void handleResult(Boolean isBirthdayToday) {
                                // Only a positive answer notifies. The notification carries no
                                // data, so listeners must call resolveTheme again to pick up
                                // Birthday.
                                if (isBirthdayToday) {
                                    ChatThemeManager.INSTANCE.notifyChanged();
                                }
                            }
                        });
            }

        }
        // Returned for other chat types and for every cache miss, even when the later load finds a
        // birthday.
        return null;
    }

    /**
     * All three conditions must hold: a non-null user, the org adapter reporting a birthday today,
     * and a skin plugin whose background config has birthday set. With no plugin present the
     * result is false.
     */
    private boolean isBirthdayToday2(IUser user) {
        IChatActivitySkinFunction chatActivitySkinFunction = PluginFunctions.getChatActivitySkinFunction();
        ChatBackgroundConfig chatBackgroundConfig = null;
        if (chatActivitySkinFunction != null) {
            chatBackgroundConfig = chatActivitySkinFunction.getChatBackgroundConfig();
        }

        return user != null
                && OrgTreeAdapterManager.getInstances().getUcOrgAdapter().isBirthdayToday(user)
                && chatBackgroundConfig != null
                && chatBackgroundConfig.isBirthSet();
    }
}
