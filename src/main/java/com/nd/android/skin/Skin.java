package com.nd.android.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.loader.ISkinResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The skin of one screen: gives its resources and re-applies them to the views registered as
 * skin changeable. The skin in use is the app's own resources (no other skin package is loaded).
 */
public class Skin {

    private static final Map<Context, Skin> sSkins = new WeakHashMap<>();

    private final Context mContext;

    private final List<ChangeableView> mChangeableViews = new ArrayList<>();

    private final ISkinResources mSkinResources = new ISkinResources() {
        @Override
        public Drawable getDrawable(int resId) {
            return getResources().getDrawable(resId);
        }

        @Override
        public int getColor(int resId) {
            return getResources().getColor(resId);
        }
    };

    private Skin(Context context) {
        mContext = context;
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
     * @return the skin created for the context, else a skin of the context's own resources
     */
    public static Skin getSkin(Context context) {
        synchronized (sSkins) {
            Skin skin = sSkins.get(context);
            return skin != null ? skin : new Skin(context);
        }
    }

    public ISkinResources getSkinResources() {
        return mSkinResources;
    }

    /**
     * Registers a view whose attribute ("background", "drawableTop") takes the resource from the
     * skin, and applies it now.
     */
    public void addSkinChangeableView(Activity activity, View view, String attrName, int resId) {
        ChangeableView item = new ChangeableView(view, attrName, resId);
        mChangeableViews.add(item);
        item.apply(mSkinResources);
    }

    /**
     * Ends the skin of its screen: the registered views are let go.
     */
    public void destory() {
        mChangeableViews.clear();
        synchronized (sSkins) {
            sSkins.remove(mContext);
        }
    }

    private Resources getResources() {
        return mContext.getResources();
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
            if (mView == null || mResId == 0) {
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
