package com.nd.im.contactscache;

import android.support.v4.util.Pair;

import rx.functions.Func1;

/**
 * A contact's display name: first is true when second is the resolved name, false when second is
 * only the key that stands in for it until the name is known.
 */
public class NameValue extends Pair<Boolean, CharSequence> {
    public NameValue(Boolean first, CharSequence second) {
        super(first, second);
    }

    public static NameValue fromValue(CharSequence value) {
        return new NameValue(true, value);
    }

    public static NameValue fromKey(CharSequence key) {
        return new NameValue(false, key);
    }

    public static Func1<NameValue, CharSequence> toCharSequence() {
        return new Func1<NameValue, CharSequence>() {
            @Override
            public CharSequence call(NameValue nameValue) {
                return nameValue.second;
            }
        };
    }
}
