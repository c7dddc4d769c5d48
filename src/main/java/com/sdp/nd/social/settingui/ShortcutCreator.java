package com.sdp.nd.social.settingui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Puts a shortcut to a page on the home screen. The shortcut opens the bridge activity, which
 * opens the page's url; its icon is loaded from the icon url, else the app's icon.
 */
public final class ShortcutCreator {

    public static final String SHORTCUT_NAME_EXTRA = "com.sdp.nd.social.settingui.SHORTCUT_NAME";

    public static final String SHORTCUT_URL_EXTRA = "com.sdp.nd.social.settingui.SHORTCUT_URL";

    private ShortcutCreator() {
    }

    /**
     * What became of a shortcut request.
     */
    public static final class ShortcutResult {
        private final boolean created;
        private final boolean existsWithIntent;
        private final boolean existsByName;

        ShortcutResult(boolean created, boolean existsWithIntent, boolean existsByName) {
            this.created = created;
            this.existsWithIntent = existsWithIntent;
            this.existsByName = existsByName;
        }

        public boolean getCreated() {
            return created;
        }

        public boolean getExistsWithIntent() {
            return existsWithIntent;
        }

        public boolean getExistsByName() {
            return existsByName;
        }
    }

    public static Observable<ShortcutResult> createShortcutFromIconUrl(final Context context, final String name,
            final String url, final String iconUrl, final Class<?> bridgeActivity) {
        return Observable.create(new Observable.OnSubscribe<ShortcutResult>() {
            @Override
            public void call(Subscriber<? super ShortcutResult> subscriber) {
                try {
                    subscriber.onNext(create(context, name, url, loadIcon(iconUrl), bridgeActivity));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private static Bitmap loadIcon(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(iconUrl).openConnection();
            try {
                InputStream in = connection.getInputStream();
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static ShortcutResult create(Context context, String name, String url, Bitmap icon,
                                         Class<?> bridgeActivity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new ShortcutResult(false, false, false);
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            return new ShortcutResult(false, false, false);
        }
        List<ShortcutInfo> pinned = manager.getPinnedShortcuts();
        for (ShortcutInfo info : pinned) {
            if (url != null && url.equals(info.getId())) {
                return new ShortcutResult(false, true, false);
            }
            if (name != null && info.getShortLabel() != null && name.contentEquals(info.getShortLabel())) {
                return new ShortcutResult(false, false, true);
            }
        }
        Intent intent = new Intent(context, bridgeActivity)
                .setAction(Intent.ACTION_VIEW)
                .putExtra(SHORTCUT_NAME_EXTRA, name)
                .putExtra(SHORTCUT_URL_EXTRA, url);
        Icon shortcutIcon = icon != null ? Icon.createWithBitmap(icon)
                : Icon.createWithResource(context, context.getApplicationInfo().icon);
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, url)
                .setShortLabel(name)
                .setIcon(shortcutIcon)
                .setIntent(intent)
                .build();
        return new ShortcutResult(manager.requestPinShortcut(shortcut, null), false, false);
    }
}
