/*
 * Skin context backed by a Resources object and package name attached through attachResource. When
 * set, these override the base context's values; when null, the superclass values are used. When
 * the skin package differs from the host, getTheme and getContext use a Theme built from the skin
 * resources. That Theme applies the host's original theme translated into the skin, and is cached
 * until the resources or the theme id change. getContext wraps the base context so its resources
 * and theme are the skin ones.
 */
package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.skin.util.ContextUtils;
import com.nd.android.skin.util.PackageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;

class SkinContextForResources extends SkinContextBase implements ISkinContextForResources {
    private Resources.Theme mNewThemeCache;
    private String mNewThemeCacheKey;
    private String mPackageName;
    private Resources mResources;

    public SkinContextForResources() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SkinContextForResources(Resources resources, String packageName) {
        attachResource(resources, packageName);
    }

    private Resources.Theme getNewTheme() {
        // The host theme comes from the application info for an Application and from PackageUtils
        // for an Activity; it is 0 for any other context.
        int originalThemeId = ContextUtils.isApplication(getBaseContext()) ? getBaseContext().getApplicationInfo().theme : ContextUtils.isActivity(getBaseContext()) ? PackageUtils.getOriginalThemeId(getBaseContext()) : 0;
        if (originalThemeId != 0) {
            originalThemeId = convertResourceId(originalThemeId);
        }
        // The key is the resources hash plus the translated theme id, for example 12345 and 42
        // give "12345,42"; attaching other resources or a different theme id changes the key and
        // builds a new theme.
        String cacheKey = getResources().hashCode() + "," + originalThemeId;
        if (this.mNewThemeCache != null && cacheKey.equals(this.mNewThemeCacheKey)) {
            return this.mNewThemeCache;
        }
        Resources.Theme newTheme = getResources().newTheme();
        newTheme.applyStyle(originalThemeId, true);
        this.mNewThemeCacheKey = cacheKey;
        this.mNewThemeCache = newTheme;
        return newTheme;
    }

    private static void replaceObjMember(Object target, String fieldName, Object value) {
        try {
            // The field is looked up on ContextThemeWrapper itself, so it is found for any wrapper
            // instance; a failure is printed and the wrapper keeps its own value.
            Field declaredField = ContextThemeWrapper.class.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            declaredField.set(target, value);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e2) {
            ThrowableExtension.printStackTrace(e2);
        }
    }

    @Override
    public void attachResource(Resources resources, String packageName) {
        this.mResources = resources;
        this.mPackageName = packageName;
    }

    @Override
    public Context getContext() {
        Context baseContext = getBaseContext();
        if (!isOriginal()) {
            Resources.Theme newTheme = getNewTheme();
            if (newTheme != null) {
                Context contextThemeWrapper;
                // From API 23 the wrapper takes the theme directly and only its resources are
                // replaced; from 17 to 22 it is built with theme id 0 and both fields are
                // injected; below 17 a custom wrapper receives both through its constructor.
                if (Build.VERSION.SDK_INT >= 23) {
                    contextThemeWrapper = new ContextThemeWrapper(baseContext, newTheme);
                    replaceObjMember(contextThemeWrapper, "mResources", getResources());
                } else if (Build.VERSION.SDK_INT >= 17) {
                    contextThemeWrapper = new ContextThemeWrapper(baseContext, 0);
                    replaceObjMember(contextThemeWrapper, "mResources", getResources());
                    replaceObjMember(contextThemeWrapper, "mTheme", newTheme);
                } else {
                    contextThemeWrapper = new CustomContextThemeWrapper(baseContext, newTheme, getResources());
                }
                return contextThemeWrapper;
            }
        }
        return super.getContext();
    }

    @Override
    public String getPackageName() {
        return this.mPackageName != null ? this.mPackageName : super.getPackageName();
    }

    @Override
    public Resources getResources() {
        return this.mResources != null ? this.mResources : super.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        if (!isOriginal()) {
            Resources.Theme newTheme = getNewTheme();
            if (newTheme != null) {
                return newTheme;
            }
        }
        return super.getTheme();
    }
}
