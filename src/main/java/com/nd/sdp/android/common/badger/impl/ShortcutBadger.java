package com.nd.sdp.android.common.badger.impl;

import android.content.Context;

/**
 * The count on the app's launcher icon, through the launchers' own ways (the ShortcutBadger
 * library).
 */
public final class ShortcutBadger {

    private final Context mContext;

    private ShortcutBadger(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ShortcutBadger with(Context context) {
        return new ShortcutBadger(context);
    }

    /** Removes the count from the icon; false when the launcher has no way to show one. */
    public boolean remove() {
        return me.leolin.shortcutbadger.ShortcutBadger.removeCount(mContext);
    }
}
