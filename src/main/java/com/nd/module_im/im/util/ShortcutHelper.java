package com.nd.module_im.im.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

/**
 * Puts a shortcut that opens intent on the launcher, named and drawn as given; duplicate says
 * whether a second one with the same name may be made.
 */
public final class ShortcutHelper {
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    private ShortcutHelper() {
    }

    public static void addShortcut(Context context, Intent intent, String name, boolean duplicate, Bitmap icon) {
        if (intent.getAction() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null && manager.isRequestPinShortcutSupported()) {
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, name)
                        .setShortLabel(name)
                        .setIntent(intent);
                if (icon != null) {
                    builder.setIcon(Icon.createWithBitmap(icon));
                }
                manager.requestPinShortcut(builder.build(), null);
            }
            return;
        }
        Intent install = new Intent(ACTION_INSTALL_SHORTCUT);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        install.putExtra("duplicate", duplicate);
        if (icon != null) {
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        }
        context.sendBroadcast(install);
    }
}
