/*
 * Resolves resources through a skin context so that lookups return skinned values, implementing
 * the CommonSkinUtils.IResource lookup contract. Every method forwards to the SkinContext held in
 * mSkinContext, catches Resources.NotFoundException, prints its stack trace and returns a fallback
 * instead of throwing. Lookups that map identifiers give back the input id on failure, while value
 * lookups return 0 or null. The name-based overloads skip the lookup entirely when the name is
 * null or empty. Bitmap decoding chains getResourceId with a second decode from caller-supplied
 * Resources.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

@Deprecated
public class SkinLoaderResource implements CommonSkinUtils.IResource {

    /**
     * Set from SkinManager.getInstance().getSystemSkinContext() before any constructor body runs;
     * the package-private constructor then replaces it, so all lookups in one instance go to a
     * single context.
     */
    private SkinContext mSkinContext = SkinManager.getInstance().getSystemSkinContext();

    public SkinLoaderResource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lets code in this package supply another skin context; a null argument makes later lookups
     * throw NullPointerException, which the NotFoundException handlers do not catch.
     */
    SkinLoaderResource(SkinContext skinContext) {
        mSkinContext = skinContext;
    }

    @Override
    public Bitmap decodeResource(Resources resources, @DrawableRes int id) {
        // Maps the requested id into the skin's resource space first, then decodes it from the
        // skin's own Resources.
        int resourceId = getResourceId(id);
        Bitmap bitmap = BitmapFactory.decodeResource(mSkinContext.getResources(), resourceId);
        // When the skin decode yields null, the caller's Resources are tried with the unmapped id.
        // A null resources argument skips this and null is returned. Any Exception from the
        // fallback decode is printed, and the method still returns null.
        if (bitmap == null && resources != null) {
            try {
                bitmap = BitmapFactory.decodeResource(resources, id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public int getAttrIdentifier(@AttrRes int id) {
        try {
            // When the skin cannot resolve the attribute, the caller gets back the same id it
            // passed in, unlike the name overload, which returns 0.
            return mSkinContext.getAttrIdentifier(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public int getAttrIdentifier(String name) {
        // TextUtils.isEmpty treats null and zero-length names alike, so both skip the lookup and
        // yield 0.
        if (!TextUtils.isEmpty(name)) {
            try {
                return mSkinContext.getAttrIdentifier(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public int getColor(@ColorRes int id) {
        try {
            return mSkinContext.getColor(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // 0 is also the value of fully transparent black, so a caller cannot tell a missing color
        // from a real transparent one.
        return 0;
    }

    @Override
    public int getColor(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                return mSkinContext.getColor(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public ColorStateList getColorStateList(@ColorRes int id) {
        try {
            return mSkinContext.getColorStateList(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // A missing color state list comes back as null, so callers must check before use; the
        // other object lookups below follow the same rule.
        return null;
    }

    @Override
    public ColorStateList getColorStateList(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                return mSkinContext.getColorStateList(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public float getDimension(@DimenRes int id) {
        try {
            return mSkinContext.getDimension(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // A missing dimension reads as 0, indistinguishable from a dimension defined as zero.
        return 0;
    }

    @Override
    public float getDimension(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                return mSkinContext.getDimension(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public int getDimensionPixelSize(@DimenRes int id) {
        try {
            return mSkinContext.getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getDimensionPixelSize(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                return mSkinContext.getDimensionPixelSize(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public Drawable getDrawable(@DrawableRes int id) {
        try {
            return mSkinContext.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Drawable getDrawable(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                return mSkinContext.getDrawable(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int[] getIntArray(@ArrayRes int id) {
        try {
            return mSkinContext.getIntArray(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int[] getIntArray(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                return mSkinContext.getIntArray(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Translates an app resource id into the id the skin context uses for the same resource; on
     * failure the input id is returned, so decodeResource still has an id to decode.
     */
    @Override
    public int getResourceId(int id) {
        try {
            return mSkinContext.convertResourceId(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public String[] getStringArray(@ArrayRes int id) {
        try {
            return mSkinContext.getStringArray(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String[] getStringArray(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                return mSkinContext.getStringArray(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public CharSequence[] getTextArray(@ArrayRes int id) {
        try {
            return mSkinContext.getTextArray(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CharSequence[] getTextArray(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                return mSkinContext.getTextArray(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public TypedArray obtainTypedArray(@ArrayRes int id) {
        try {
            // Only Resources.NotFoundException is caught here and in the other lookups; any other
            // runtime exception from the skin context reaches the caller.
            return mSkinContext.obtainTypedArray(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public TypedArray obtainTypedArray(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                return mSkinContext.obtainTypedArray(name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
