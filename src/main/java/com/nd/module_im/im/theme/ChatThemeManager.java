/*
 * Chooses the chat theme for a conversation by asking a priority-ordered list of strategies, and
 * maps each theme to the input-bar style that goes with it. The single INSTANCE builds both tables
 * in its constructor and does not change them afterwards. resolveTheme returns the first non-null
 * answer and falls back to Normal. Strategies that must load data asynchronously answer null at
 * first and later call notifyChanged, which emits on the stream returned by getPriority so
 * listeners can resolve again.
 */
package com.nd.module_im.im.theme;

import android.text.TextUtils;
import android.util.Log;

import com.nd.module_im.im.theme.strategy.BirthdayThemeStrategy;
import com.nd.module_im.im.theme.strategy.BurnThemeStrategy;
import com.nd.module_im.im.theme.strategy.FestivalThemeStrategy;
import com.nd.module_im.im.theme.strategy.FriendThemeStrategy;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.widget.chat_bottom.style.BirthdayInputStyle;
import com.nd.module_im.im.widget.chat_bottom.style.BurnInputStyle;
import com.nd.module_im.im.widget.chat_bottom.style.ChatBottomTheme;
import com.nd.module_im.im.widget.chat_bottom.style.DefaultInputStyle;
import com.nd.module_im.im.widget.chat_bottom.style.FriendInputStyle;
import com.nd.module_im.viewInterface.burn.BurnControl;
import com.nd.sdp.imapp.fix.Hack;
import com.trello.rxlifecycle.ActivityLifecycleProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public enum ChatThemeManager {
    INSTANCE;

    private List<ChatThemeStrategy> themeStrategies = new ArrayList<>();
    private HashMap<ChatTheme, ChatBottomTheme> themeHandlers = new HashMap<>();
    /**
     * Emits without a value and does not replay, so only listeners subscribed at the moment
     * notifyChanged runs are told.
     */
    private PublishSubject<Void> changeSubject = PublishSubject.create();

    ChatThemeManager() {
        initStrategies();
        initThemeHandlers();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 监听主题变化
     *
     * @return 不需要值，只需要通知
     */
    public Observable<Void> getPriority() {
        return changeSubject.asObservable();
    }

    public void notifyChanged() {
        changeSubject.onNext(null);
    }

    public ChatTheme resolveTheme(Class<? extends ChatFragment> fragmentCls,
                                  String sessionId,
                                  BurnControl burnControl,
                                  String chatBackgroundPhoto,
                                  ActivityLifecycleProvider activityLifecycleProvider) {
        // Any missing required argument gives Normal without consulting strategies;
        // chatBackgroundPhoto is not checked and may be null.
        if (fragmentCls == null
                || TextUtils.isEmpty(sessionId)
                || burnControl == null
                || activityLifecycleProvider == null) {
            Log.w("ChatActivityTheme", "getTheme Some of the params is invalid");
            return ChatTheme.Normal;
        }

        ChatTheme resolvedTheme;
        // Order comes from initStrategies: Burn (1), Birthday (2), Festival (3), Friend (4). A
        // burn-enabled chat therefore gets Burn even when Birthday would also match.
        for (ChatThemeStrategy themeStrategy : themeStrategies) {
            resolvedTheme = themeStrategy.resolveTheme(fragmentCls, sessionId, burnControl, chatBackgroundPhoto, activityLifecycleProvider);
            if (resolvedTheme != null) {
                return resolvedTheme;
            }
        }

        return ChatTheme.Normal;
    }

    public ChatBottomTheme getThemeHandler(ChatTheme theme) {

        ChatBottomTheme themeHandler = themeHandlers.get(theme);

        if (themeHandler != null) {
            return themeHandler;
        }

        // Every ChatTheme value has an entry, so this fallback only serves a null theme.
        return new DefaultInputStyle();
    }

    private void initStrategies() {
        themeStrategies.clear();
        themeStrategies.add(new BurnThemeStrategy());
        themeStrategies.add(new BirthdayThemeStrategy());
        themeStrategies.add(new FestivalThemeStrategy());
        themeStrategies.add(new FriendThemeStrategy());

        Collections.sort(themeStrategies, new Comparator() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByPriority((ChatThemeStrategy) lhs, (ChatThemeStrategy) rhs);
            }

            private int compareByPriority(ChatThemeStrategy lhs, ChatThemeStrategy rhs) {
                // Sorts ascending by priority; the small fixed values keep the subtraction from
                // overflowing.
                return lhs.getPriority() - rhs.getPriority();
            }
        });
    }

    private void initThemeHandlers() {
        themeHandlers.clear();
        themeHandlers.put(ChatTheme.Burn, new BurnInputStyle());
        themeHandlers.put(ChatTheme.Birthday, new BirthdayInputStyle());
        themeHandlers.put(ChatTheme.Friend, new FriendInputStyle());
        themeHandlers.put(ChatTheme.Festival, new DefaultInputStyle());
        themeHandlers.put(ChatTheme.Normal, new DefaultInputStyle());
    }
}
