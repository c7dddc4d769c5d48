package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.nd.android.skin.Skin;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import org.xmlpull.v1.XmlPullParser;

/**
 * Menus of a skinned page: after the page's inflater has built a menu, each item's icon is taken
 * from the skin (the icon resources named in the menu file).
 */
public class SkinMenuInjector implements CommonBaseCompatActivity.IMenuInjector {

    private static final String TAG = "SkinMenuInjector";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Skin mSkin;

    public SkinMenuInjector(Skin skin) {
        mSkin = skin;
    }

    @Override
    public MenuInflater getMenuInflater(final MenuInflater inflater) {
        return new MenuInflater(null) {
            @Override
            public void inflate(int menuRes, Menu menu) {
                inflater.inflate(menuRes, menu);
                applySkin(menuRes, menu);
            }
        };
    }

    private void applySkin(int menuRes, Menu menu) {
        Context context = Skin.getSystemSkinContext() == null ? null : Skin.getSystemSkinContext().getContext();
        if (context == null) {
            return;
        }
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(menuRes);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                    continue;
                }
                int id = parser.getAttributeResourceValue(ANDROID_NS, "id", 0);
                int icon = parser.getAttributeResourceValue(ANDROID_NS, "icon", 0);
                MenuItem item = id == 0 ? null : menu.findItem(id);
                if (item != null && icon != 0) {
                    Drawable drawable = mSkin.getSkinResources().getDrawable(icon);
                    if (drawable != null) {
                        item.setIcon(drawable);
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "menu icons keep the app's look: " + e.getMessage());
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }
}
