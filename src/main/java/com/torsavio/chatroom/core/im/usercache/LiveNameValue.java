/*
 * Pairs a name with a flag: true means second is a resolved display name (fromValue), and false
 * means second is only the lookup key, standing in until the name is known (fromKey).
 * LiveUserCacheManager.getDisplayName emits the key form first on a cache miss.
 */
package com.torsavio.chatroom.core.im.usercache;

import android.support.v4.util.Pair;

import rx.functions.Func1;

/**
 * 名称缓存值
 */
public class LiveNameValue extends Pair<Boolean, CharSequence> {

    public LiveNameValue(Boolean first, CharSequence second) {
        super(first, second);
    }

    public static LiveNameValue fromValue(CharSequence val) {
        return new LiveNameValue(true, val);
    }

    public static LiveNameValue fromKey(CharSequence key) {
        return new LiveNameValue(false, key);
    }

    public static Func1<LiveNameValue, CharSequence> toCharSequence() {
        return new Func1<LiveNameValue, CharSequence>() {
            @Override
            public CharSequence call(LiveNameValue tmNameValue) {
                // Takes the text whatever the flag is, so a key placeholder is shown just like a
                // resolved name.
                return tmNameValue.second;
            }
        };
    }
}
