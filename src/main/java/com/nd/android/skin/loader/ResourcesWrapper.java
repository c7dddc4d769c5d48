/*
 * Resources that share the wrapped object's assets, display metrics and configuration but resolve
 * identifiers only in a fixed package. getIdentifier forwards to the wrapped Resources through
 * reflection, replacing the caller's package with the stored one. Any reflection failure returns
 * 0, the same value a missing resource gives.
 */
package com.nd.android.skin.loader;

import android.content.res.Resources;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ResourcesWrapper extends Resources {
    private String mPackageName;
    private final Resources mResources;

    public ResourcesWrapper(Resources resources, String packageName) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.mResources = resources;
        this.mPackageName = packageName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        try {
            Method declaredMethod = Resources.class.getDeclaredMethod("getIdentifier", new Class[]{String.class, String.class, String.class});
            // defPackage is ignored: a lookup of drawable icon with defPackage host still searches
            // the stored package.
            return (Integer) declaredMethod.invoke(this.mResources, new Object[]{name, defType, this.mPackageName});
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
            return 0;
        } catch (IllegalAccessException e2) {
            ThrowableExtension.printStackTrace(e2);
            return 0;
        } catch (InvocationTargetException e3) {
            ThrowableExtension.printStackTrace(e3);
            return 0;
        }
    }
}
