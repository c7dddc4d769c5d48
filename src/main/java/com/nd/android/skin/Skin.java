package com.nd.android.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.loader.ISkinResources;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.smartcan.appfactory.Config.DynamicSkinConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The skin of one screen: gives its resources from the skin in use (a skin package, else the app's
 * own) and applies them again to the views registered as skin changeable when the skin changes.
 */
public class Skin {

    /**
     * Whether the app's skin has been loaded (INIT) yet.
     */
    public enum InitStatus {
        NONE,
        INIT
    }

    public static volatile InitStatus sInitStatus = InitStatus.NONE;

    private static final Map<Context, Skin> sSkins = new WeakHashMap<>();

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Context mContext;

    private SkinContext mPageSkinContext;

    private final List<ChangeableView> mChangeableViews = new ArrayList<>();

    private Skin(Context context) {
        mContext = context;
        SkinManager.getInstance().init(context);
    }

    /**
     * Loads the app's skin: the configuration's skin package when there is one, else the app's own.
     */
    public static void init(Context context, DynamicSkinConfig config, ILoaderListener listener) {
        SkinManager.getInstance().init(context);
        String path = config == null ? null : config.getCustomSkinPath(context);
        if (path == null) {
            listener.onStart();
            sInitStatus = InitStatus.INIT;
            listener.onSuccess();
        } else {
            changeSkin(context, path, listener);
        }
    }

    /**
     * Makes the skin package the app's skin (null goes back to the app's own) and applies it to
     * every screen's skin changeable views.
     */
    public static void changeSkin(Context context, String skinPath, ILoaderListener listener) {
        if (skinPath == null) {
            restore(context, listener);
            return;
        }
        listener.onStart();
        SkinManager manager = SkinManager.getInstance();
        manager.init(context);
        try {
            manager.load(skinPath);
        } catch (Exception e) {
            listener.onFailed();
            return;
        }
        sInitStatus = InitStatus.INIT;
        applyAll();
        listener.onSuccess();
    }

    /**
     * Goes back to the app's own skin.
     */
    public static void restore(Context context, ILoaderListener listener) {
        listener.onStart();
        SkinManager.getInstance().init(context);
        SkinManager.getInstance().restore();
        sInitStatus = InitStatus.INIT;
        applyAll();
        listener.onSuccess();
    }

    private static void applyAll() {
        List<Skin> skins;
        synchronized (sSkins) {
            skins = new ArrayList<>(sSkins.values());
        }
        for (Skin skin : skins) {
            skin.apply();
        }
    }

    public static SkinContext getSystemSkinContext() {
        return SkinManager.getInstance().getSystemSkinContext();
    }

    /**
     * @return the context with the resources of the skin in use
     */
    public static Context wrap(Context base) {
        SkinManager.getInstance().init(base);
        SkinContext current = SkinManager.getInstance().getCurrentSkinContext();
        if (current == null || current.isOriginal()) {
            return base;
        }
        return SkinContextFactory.getInstance().createByResources(base, current.getResources(),
                current.getPackageName(), getSystemSkinContext()).getContext();
    }

    /**
     * Creates the skin of the activity, found afterwards by {@link #getSkin(Context)}.
     */
    public static Skin create(Activity activity) {
        Skin skin = new Skin(activity);
        synchronized (sSkins) {
            sSkins.put(activity, skin);
        }
        return skin;
    }

    /**
     * @return the skin created for the context, else a skin of the skin in use
     */
    public static Skin getSkin(Context context) {
        synchronized (sSkins) {
            Skin skin = sSkins.get(context);
            return skin != null ? skin : new Skin(context);
        }
    }

    /**
     * Gives the screen its own skin (e.g. a page's partial skin) instead of the app's.
     */
    public void init(Context context, SkinContext skinContext, Object delegate, int pageKey) {
        mPageSkinContext = skinContext;
        synchronized (sSkins) {
            sSkins.put(context, this);
        }
        apply();
    }

    public ISkinResources getSkinResources() {
        return mPageSkinContext != null ? mPageSkinContext : SkinManager.getInstance().getCurrentSkinContext();
    }

    /**
     * Registers a view whose attribute ("background", "drawableTop") takes the resource from the
     * skin, and applies it now.
     */
    public void addSkinChangeableView(Activity activity, View view, String attrName, int resId) {
        ChangeableView item = new ChangeableView(view, attrName, resId);
        mChangeableViews.add(item);
        item.apply(getSkinResources());
    }

    /**
     * Gives the menu's icons (those of the menu resource it was inflated from) from the skin.
     */
    public void enableMenuChangeable(Activity activity, Menu menu, int menuRes) {
        ISkinResources resources = getSkinResources();
        XmlResourceParser parser = activity.getResources().getXml(menuRes);
        try {
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    MenuItem item = menu.findItem(parser.getAttributeResourceValue(ANDROID_NS, "id", 0));
                    int icon = parser.getAttributeResourceValue(ANDROID_NS, "icon", 0);
                    if (item != null && icon != 0 && resources != null) {
                        item.setIcon(resources.getDrawable(icon));
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.w("Skin", "menu " + menuRes + " not read", e);
        } finally {
            parser.close();
        }
    }

    private void apply() {
        ISkinResources resources = getSkinResources();
        for (ChangeableView view : mChangeableViews) {
            view.apply(resources);
        }
    }

    /**
     * Ends the skin of its screen: the registered views are let go.
     */
    public void destroy() {
        mChangeableViews.clear();
        synchronized (sSkins) {
            sSkins.remove(mContext);
        }
    }

    private static final class ChangeableView {
        private final View mView;
        private final String mAttrName;
        private final int mResId;

        ChangeableView(View view, String attrName, int resId) {
            mView = view;
            mAttrName = attrName;
            mResId = resId;
        }

        void apply(ISkinResources resources) {
            if (mView == null || mResId == 0 || resources == null) {
                return;
            }
            if ("background".equals(mAttrName)) {
                mView.setBackground(resources.getDrawable(mResId));
            } else if ("drawableTop".equals(mAttrName) && mView instanceof TextView) {
                TextView textView = (TextView) mView;
                Drawable[] old = textView.getCompoundDrawables();
                Drawable drawable = resources.getDrawable(mResId);
                if (old[1] != null) {
                    drawable.setBounds(old[1].getBounds());
                } else {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                textView.setCompoundDrawables(old[0], drawable, old[2], old[3]);
            }
        }
    }
}
