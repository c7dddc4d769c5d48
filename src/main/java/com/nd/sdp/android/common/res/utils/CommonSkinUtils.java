/*
 * Resolves Android resources (colours, colour state lists, dimensions, drawables, bitmaps,
 * attribute ids and arrays) through one replaceable IResource manager held in a static volatile
 * field. Until init or setSkinManager installs a real manager, getSkinManager hands out an
 * EmptyResource that throws Resources.NotFoundException on every call. Each static getter except
 * decodeResource catches that exception, prints its stack trace and returns a default: 0, 0f, null
 * or the input id. init tries to create a class named by a string through reflection, and if that
 * fails it installs a NativeResource backed by the given Context. The overloads that take a
 * Context add a second lookup straight in that Context when the manager's answer is 0 or null, or
 * negative for dimensions. Their String forms first turn the name into an id with getIdentifier in
 * the Context's package.
 */
package com.nd.sdp.android.common.res.utils;

import android.content.Context;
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
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 皮肤资源 : 未初始化皮肤加载器时直接提供默认的原生资源
 */
@Deprecated
public final class CommonSkinUtils {

    /**
     * The contract every manager fulfils: int overloads take a resource id, and String overloads
     * take a bare resource name that the implementation resolves itself. The static wrappers catch
     * only Resources.NotFoundException from these methods, so a manager reports a missing resource
     * either by throwing that type or by returning 0 or null. Any other exception reaches the
     * caller of the static method.
     */
    public interface IResource {
        /**
         * Unlike the other methods, this one receives the Resources to decode from as an argument,
         * so the static decodeResource can retry with the same object after a failure.
         */
        Bitmap decodeResource(Resources skinResources, @DrawableRes int id);

        int getAttrIdentifier(@AttrRes int id);

        int getAttrIdentifier(String name);

        int getColor(@ColorRes int id);

        int getColor(String name);

        ColorStateList getColorStateList(@ColorRes int id);

        ColorStateList getColorStateList(String name);

        float getDimension(@DimenRes int id);

        float getDimension(String name);

        int getDimensionPixelSize(@DimenRes int id);

        int getDimensionPixelSize(String name);

        Drawable getDrawable(@DrawableRes int id);

        Drawable getDrawable(String name);

        /**
         * Maps an id to the id the manager wants used. NativeResource returns it unchanged, and
         * the static wrapper also falls back to the input id.
         */
        int getResourceId(int id);

        int[] getIntArray(@ArrayRes int id);

        int[] getIntArray(String name);

        String[] getStringArray(@ArrayRes int id);

        String[] getStringArray(String name);

        CharSequence[] getTextArray(@ArrayRes int id);

        CharSequence[] getTextArray(String name);

        TypedArray obtainTypedArray(@ArrayRes int id);

        TypedArray obtainTypedArray(String name);
    }

    /**
     * Placeholder manager in which every lookup throws NotFoundException; getSkinManager returns
     * it before init, so the static getters catch that exception and fall back.
     */
    public static class EmptyResource implements IResource {

        public EmptyResource() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getAttrIdentifier(int id) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getAttrIdentifier(String name) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        /**
         * Throwing here makes the static decodeResource skip the manager and decode straight from
         * the caller's Resources with BitmapFactory.
         */
        @Override
        public Bitmap decodeResource(Resources skinResources, int id) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getColor(int id) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getColor(String name) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public ColorStateList getColorStateList(int id) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public ColorStateList getColorStateList(String name) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public float getDimension(int id) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public float getDimension(String name) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getDimensionPixelSize(int id) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getDimensionPixelSize(String name) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public Drawable getDrawable(int id) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public Drawable getDrawable(String name) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getResourceId(int id) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int[] getIntArray(int id) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int[] getIntArray(String name) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public String[] getStringArray(int id) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public String[] getStringArray(String name) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public CharSequence[] getTextArray(int id) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public CharSequence[] getTextArray(String name) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public TypedArray obtainTypedArray(int id) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public TypedArray obtainTypedArray(String name) {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }
    }

    /**
     * Reads everything from the application's own resources, as seen from the Context given at
     * construction. Name lookups go through getIdentifier with that context's package name, and an
     * unknown name yields id 0. For colours, drawables, dimensions and arrays, that 0 then makes
     * the id lookup throw NotFoundException; for attributes, the 0 is returned as is.
     */
    public static class NativeResource implements IResource {

        /**
         * Fixed at construction. Every int lookup except those done through ContextCompat reads
         * from this object.
         */
        private final Resources mResources;
        private final String mPackageName;
        /**
         * Kept for the ContextCompat calls and for obtainTypedArray(String), which need a Context
         * rather than a bare Resources.
         */
        private Context mContext;

        /**
         * Context must be non-null: getResources is called on it immediately. init relies on this
         * when it falls back to this class.
         */
        public NativeResource(Context context) {
            mContext = context;
            mResources = mContext.getResources();
            mPackageName = mContext.getPackageName();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getAttrIdentifier(int id) {
            // Attribute ids pass through unchanged, so for this manager the static
            // getAttrIdentifier(int) is the identity function.
            return id;
        }

        @Override
        public int getAttrIdentifier(String name) {
            // An unknown name makes getIdentifier return 0, which comes back here without an
            // exception. The static Context overload therefore sees 0 and retries in the caller's
            // package.
            return getAttrIdentifier(mResources.getIdentifier(name, "attr", mPackageName));
        }

        @Override
        public Bitmap decodeResource(Resources skinResources, int id) {
            // Catches only NotFoundException and answers null instead. BitmapFactory also returns
            // null when the data cannot be decoded, so callers must handle null either way.
            Bitmap result = null;
            try {
                result = BitmapFactory.decodeResource(skinResources, id);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
            return result;
        }

        @Override
        public int getColor(int id) {
            return ContextCompat.getColor(mContext, id);
        }

        @Override
        public int getColor(String name) {
            // Example: an unknown name gives id 0, and getColor(0) then throws NotFoundException.
            // The static wrapper turns that into 0.
            return getColor(mResources.getIdentifier(name, "color", mPackageName));
        }

        @Override
        public ColorStateList getColorStateList(int id) {
            return ContextCompat.getColorStateList(mContext, id);
        }

        @Override
        public ColorStateList getColorStateList(String name) {
            // Resolves the name inline rather than through getColorStateList(int), but the two
            // routes yield the same result, including the NotFoundException for an unknown name.
            return ContextCompat.getColorStateList(mContext, mResources.getIdentifier(name, "color", mPackageName));
        }

        @Override
        public float getDimension(int id) {
            // Returns the dimension in pixels for the current display metrics as a float;
            // getDimensionPixelSize below rounds to an int instead.
            return mResources.getDimension(id);
        }

        @Override
        public float getDimension(String name) {
            return getDimension(mResources.getIdentifier(name, "dimen", mPackageName));
        }

        @Override
        public int getDimensionPixelSize(int id) {
            return mResources.getDimensionPixelSize(id);
        }

        @Override
        public int getDimensionPixelSize(String name) {
            return getDimensionPixelSize(mResources.getIdentifier(name, "dimen", mPackageName));
        }

        @Override
        public Drawable getDrawable(int id) {
            return ContextCompat.getDrawable(mContext, id);
        }

        @Override
        public Drawable getDrawable(String name) {
            return ContextCompat.getDrawable(mContext, mResources.getIdentifier(name, "drawable", mPackageName));
        }

        @Override
        public int getResourceId(int id) {
            // Identity mapping: this manager has no replacement ids.
            return id;
        }

        @Override
        public int[] getIntArray(int id) {
            return mResources.getIntArray(id);
        }

        @Override
        public int[] getIntArray(String name) {
            return getIntArray(mResources.getIdentifier(name, "array", mPackageName));
        }

        @Override
        public String[] getStringArray(int id) {
            return mResources.getStringArray(id);
        }

        @Override
        public String[] getStringArray(String name) {
            return getStringArray(mResources.getIdentifier(name, "array", mPackageName));
        }

        @Override
        public CharSequence[] getTextArray(int id) {
            return mResources.getTextArray(id);
        }

        @Override
        public CharSequence[] getTextArray(String name) {
            return getTextArray(mResources.getIdentifier(name, "array", mPackageName));
        }

        @Override
        public TypedArray obtainTypedArray(int id) {
            // The returned TypedArray must be recycled by whoever finally receives it from the
            // static wrappers.
            return mResources.obtainTypedArray(id);
        }

        @Override
        public TypedArray obtainTypedArray(String name) {
            // Resolves the name against the context's current Resources rather than the cached
            // mResources field. An unknown name still ends as id 0 and throws.
            return obtainTypedArray(mContext.getResources().getIdentifier(name, "array", mPackageName));
        }
    }

    /**
     * Starts as a placeholder and is replaced by init or setSkinManager. It is volatile so that a
     * manager written by one thread is seen by the others, which init's unlocked first check
     * depends on.
     */
    private static volatile IResource sSkinManager = new EmptyResource();

    public CommonSkinUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Tries the manager first. If that throws NotFoundException, for example from EmptyResource,
     * it decodes directly from skinResources. Any exception from that second attempt is printed
     * and null is returned.
     */
    public static Bitmap decodeResource(Resources skinResources, @DrawableRes int id) {
        Bitmap result = null;
        try {
            result = getSkinManager().decodeResource(skinResources, id);
        } catch (Resources.NotFoundException e) {
            // The catch here is broader, catching any Exception, so a failed direct decode never
            // escapes this method.
            try {
                result = BitmapFactory.decodeResource(skinResources, id);
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
        return result;
    }

    /**
     * Defaults to the input id, so when the manager throws, the caller gets back exactly what it
     * passed in. For example, getAttrIdentifier(5) returns 5 before init.
     */
    public static int getAttrIdentifier(@AttrRes int resId) {
        int result = resId;
        try {
            result = getSkinManager().getAttrIdentifier(resId);
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * A null or empty name returns 0 without consulting the manager, since TextUtils.isEmpty
     * treats null as empty.
     */
    public static int getAttrIdentifier(String name) {
        int result = 0;
        if (!TextUtils.isEmpty(name)) {
            try {
                result = getSkinManager().getAttrIdentifier(name);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * First asks the manager by name. If that yields 0, it resolves the name in the caller's own
     * package and passes the id through getAttrIdentifier(int). If the name is unknown there too,
     * getIdentifier gives 0 and the int overload returns that 0, so the result stays 0.
     */
    public static int getAttrIdentifier(Context context, String name) {
        int result = 0;
        if (!TextUtils.isEmpty(name)) {
            result = getAttrIdentifier(name);
            if (result == 0 && null != context) {
                try {
                    result = getAttrIdentifier(context.getResources().getIdentifier(name, "attr", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * Returns 0 when the manager throws. A real colour whose value is 0 (fully transparent black)
     * looks the same to callers.
     */
    public static int getColor(@ColorRes int resId) {
        int result = 0;
        try {
            result = getSkinManager().getColor(resId);
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Falls back to the Context whenever the manager's result is 0. That also happens for a
     * resource whose real colour value is 0, in which case the second lookup simply returns 0
     * again.
     */
    public static int getColor(Context context, @ColorRes int resId) {
        int result = getColor(resId);
        if (result == 0 && null != context) {
            try {
                result = ContextCompat.getColor(context, resId);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * An empty name, or a manager that throws, gives 0.
     */
    public static int getColor(String name) {
        int result = 0;
        if (!TextUtils.isEmpty(name)) {
            try {
                result = getSkinManager().getColor(name);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * Example before init: getColor(name) returns 0, the name resolves in the context's package to
     * some id N, and getColor(context, N) calls the manager again, gets 0, and then reads N
     * through ContextCompat. An unknown name gives N = 0, whose lookup throws inside
     * getColor(context, N); that exception is caught there, and 0 is returned.
     */
    public static int getColor(Context context, String name) {
        int result = 0;
        if (!TextUtils.isEmpty(name)) {
            result = getColor(name);
            if (result == 0 && null != context) {
                try {
                    result = getColor(context, context.getResources().getIdentifier(name, "color", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * A null result means the manager could not supply the list.
     */
    public static ColorStateList getColorStateList(@ColorRes int resId) {
        ColorStateList result = null;
        try {
            result = getSkinManager().getColorStateList(resId);
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * The second lookup runs only when the manager returned null. A null context skips it and
     * returns null.
     */
    public static ColorStateList getColorStateList(Context context, @ColorRes int resId) {
        ColorStateList result = getColorStateList(resId);
        if (null == result && null != context) {
            try {
                result = ContextCompat.getColorStateList(context, resId);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    public static ColorStateList getColorStateList(String name) {
        ColorStateList result = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                result = getSkinManager().getColorStateList(name);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * Same two stages as getColor(Context, String): first the manager by name, then the name
     * resolved to an id in the context's package and sent through getColorStateList(Context, int).
     */
    public static ColorStateList getColorStateList(Context context, String name) {
        ColorStateList result = null;
        if (!TextUtils.isEmpty(name)) {
            result = getColorStateList(name);
            if (null == result && null != context) {
                try {
                    result = getColorStateList(context, context.getResources().getIdentifier(name, "color", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * Returns 0f when the manager throws.
     */
    public static float getDimension(@DimenRes int resId) {
        float result = 0.00000000000f;
        try {
            result = getSkinManager().getDimension(resId);
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * The direct Context lookup runs only when the manager's value is negative. A result of 0,
     * including the 0f that getDimension(int) returns after a NotFoundException, is returned
     * unchanged.
     */
    public static float getDimension(Context context, @DimenRes int resId) {
        float result = getDimension(resId);
        if (result < 0.000000000000000f && null != context) {
            try {
                result = context.getResources().getDimension(resId);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * An empty name, or a manager that throws, gives 0f.
     */
    public static float getDimension(String name) {
        float result = 0.00000000000f;
        if (!TextUtils.isEmpty(name)) {
            try {
                result = getSkinManager().getDimension(name);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * When the name lookup gives a negative value, it resolves the name in the context's package
     * and retries through getDimension(Context, int), which again falls back only for a negative
     * result.
     */
    public static float getDimension(Context context, String name) {
        float result = 0.00000000000f;
        if (!TextUtils.isEmpty(name)) {
            result = getDimension(name);
            if (result < 0.000000000000000f && null != context) {
                try {
                    result = getDimension(context, context.getResources().getIdentifier(name, "dimen", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * Returns 0 when the manager throws.
     */
    public static int getDimensionPixelSize(@DimenRes int resId) {
        int result = 0;
        try {
            result = getSkinManager().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * As with getDimension(Context, int), only a negative value from the manager leads to the
     * direct Context lookup. A result of 0 is returned as is.
     */
    public static int getDimensionPixelSize(Context context, @DimenRes int resId) {
        int result = getDimensionPixelSize(resId);
        if (result < 0 && null != context) {
            try {
                result = context.getResources().getDimensionPixelSize(resId);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    public static int getDimensionPixelSize(String name) {
        int result = 0;
        if (!TextUtils.isEmpty(name)) {
            try {
                result = getSkinManager().getDimensionPixelSize(name);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * Resolves the name in the context's package only after the manager gave a negative size, then
     * applies the same negative-only rule again in getDimensionPixelSize(Context, int).
     */
    public static int getDimensionPixelSize(Context context, String name) {
        int result = 0;
        if (!TextUtils.isEmpty(name)) {
            result = getDimensionPixelSize(name);
            if (result < 0 && null != context) {
                try {
                    result = getDimensionPixelSize(context, context.getResources().getIdentifier(name, "dimen", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * A null result means the manager threw or had no drawable.
     */
    public static Drawable getDrawable(@DrawableRes int resId) {
        Drawable result = null;
        try {
            result = getSkinManager().getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * If the manager yields null and a context is given, it loads the drawable straight from that
     * context through ContextCompat. A missing id is caught there, and null is returned.
     */
    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        Drawable drawable = getDrawable(resId);
        if (null == drawable && null != context) {
            try {
                drawable = ContextCompat.getDrawable(context, resId);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return drawable;
    }

    public static Drawable getDrawable(String name) {
        Drawable result = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                result = getSkinManager().getDrawable(name);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * Order of lookups: the manager by name, then the name resolved in the caller's package, then
     * getDrawable(Context, int), which asks the manager by id before reading from the context. An
     * unknown name ends as id 0, whose lookup fails, so the result is null.
     */
    public static Drawable getDrawable(Context context, String name) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(name)) {
            drawable = getDrawable(name);
            if (null == drawable && null != context) {
                try {
                    drawable = getDrawable(context, context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return drawable;
    }

    /**
     * Falls back to the input id, so before init every id maps to itself.
     */
    public static int getResourceId(int id) {
        int result = id;
        try {
            result = getSkinManager().getResourceId(id);
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * A null result means the manager threw. An array that exists but is empty comes back as a
     * zero-length array, not null.
     */
    public static int[] getIntArray(@ArrayRes int resId) {
        int[] array = null;
        try {
            array = getSkinManager().getIntArray(resId);
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return array;
    }

    /**
     * The direct Resources lookup runs only when the manager returned null, so an empty array from
     * the manager is kept.
     */
    public static int[] getIntArray(Context context, @ArrayRes int id) {
        int[] result = getIntArray(id);
        if (null == result && null != context) {
            try {
                result = context.getResources().getIntArray(id);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    public static int[] getIntArray(String name) {
        int[] array = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                array = getSkinManager().getIntArray(name);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return array;
    }

    /**
     * Same two stages as the other Context and name overloads: the manager by name, then the name
     * resolved to an id in the context's package and passed to getIntArray(Context, int).
     */
    public static int[] getIntArray(Context context, String name) {
        int[] result = null;
        if (!TextUtils.isEmpty(name)) {
            result = getIntArray(name);
            if (null == result && null != context) {
                try {
                    result = getIntArray(context, context.getResources().getIdentifier(name, "array", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * Returns null when the manager throws NotFoundException.
     */
    public static String[] getStringArray(@ArrayRes int id) {
        String[] array = null;
        try {
            array = getSkinManager().getStringArray(id);
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return array;
    }

    /**
     * Falls back to the context's own Resources only when the manager gave null and a context was
     * passed.
     */
    public static String[] getStringArray(Context context, @ArrayRes int id) {
        String[] result = getStringArray(id);
        if (null == result && null != context) {
            try {
                result = context.getResources().getStringArray(id);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    public static String[] getStringArray(String name) {
        String[] array = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                array = getSkinManager().getStringArray(name);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return array;
    }

    /**
     * The name is resolved in the context's package only after the manager's name lookup gave
     * null. An unknown name becomes id 0, whose lookup throws and is caught, so the result is
     * null.
     */
    public static String[] getStringArray(Context context, String name) {
        String[] result = null;
        if (!TextUtils.isEmpty(name)) {
            result = getStringArray(name);
            if (null == result && null != context) {
                try {
                    result = getStringArray(context, context.getResources().getIdentifier(name, "array", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * Returns null when the manager throws NotFoundException; unlike getStringArray, the items
     * keep any text styling.
     */
    public static CharSequence[] getTextArray(@ArrayRes int id) {
        CharSequence[] array = null;
        try {
            array = getSkinManager().getTextArray(id);
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return array;
    }

    /**
     * Falls back to the context's own Resources only when the manager gave null and a context was
     * passed.
     */
    public static CharSequence[] getTextArray(Context context, @ArrayRes int id) {
        CharSequence[] result = getTextArray(id);
        if (null == result && null != context) {
            try {
                result = context.getResources().getTextArray(id);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    public static CharSequence[] getTextArray(String name) {
        CharSequence[] array = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                array = getSkinManager().getTextArray(name);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return array;
    }

    /**
     * Same two-stage pattern: manager by name, then name to id in the context's package, then
     * getTextArray(Context, int).
     */
    public static CharSequence[] getTextArray(Context context, String name) {
        CharSequence[] result = null;
        if (!TextUtils.isEmpty(name)) {
            result = getTextArray(name);
            if (null == result && null != context) {
                try {
                    result = getTextArray(context, context.getResources().getIdentifier(name, "array", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * The TypedArray returned from any of these overloads must be recycled by the caller once it
     * has been read.
     */
    public static TypedArray obtainTypedArray(@ArrayRes int id) {
        TypedArray result = null;
        try {
            result = getSkinManager().obtainTypedArray(id);
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Falls back to the context's own Resources only when the manager gave null and a context was
     * passed.
     */
    public static TypedArray obtainTypedArray(Context context, @ArrayRes int id) {
        TypedArray result = obtainTypedArray(id);
        if (null == result && null != context) {
            try {
                result = context.getResources().obtainTypedArray(id);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    public static TypedArray obtainTypedArray(String name) {
        TypedArray result = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                result = getSkinManager().obtainTypedArray(name);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * Resolves the name in the context's package when the manager's name lookup gave null, then
     * goes through obtainTypedArray(Context, int). An unknown name ends in null.
     */
    public static TypedArray obtainTypedArray(Context context, String name) {
        TypedArray result = null;
        if (!TextUtils.isEmpty(name)) {
            result = obtainTypedArray(name);
            if (null == result && null != context) {
                try {
                    result = obtainTypedArray(context, context.getResources().getIdentifier(name, "array", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    public static IResource getSkinManager() {
        // Every static getter below calls this, so before init or setSkinManager they get the
        // placeholder EmptyResource, whose NotFoundException their catch blocks handle.
        if (null == sSkinManager || sSkinManager.getClass().equals(EmptyResource.class)) {
            // A fresh placeholder is built on each call rather than returning the field, so
            // callers get a non-null manager even when the field itself has been set to null.
            return new EmptyResource();
        }
        return sSkinManager;
    }

    /**
     * Replaces the manager with no lock and no check; passing null or an EmptyResource makes every
     * getter use the throwing placeholder again until init runs.
     */
    public static void setSkinManager(IResource skinManager) {
        CommonSkinUtils.sSkinManager = skinManager;
    }

    /**
     * Installs a real manager once; later calls return at once while a non-placeholder manager is
     * set. It reverts to the placeholder only through setSkinManager. Context must be non-null
     * whenever the NativeResource fallback is reached.
     */
    public static void init(Context context) {
        // This first check runs without the lock, so calls made after initialization cost only one
        // volatile read.
        if (null == sSkinManager || sSkinManager.getClass().equals(EmptyResource.class)) {
            synchronized (CommonSkinUtils.class) {
                // Checked again under the lock, because another thread may have finished
                // initialization while this one waited.
                if (null == sSkinManager || sSkinManager.getClass().equals(EmptyResource.class)) {
                    Class<?> cls;
                    try {
                        // Loads the manager class by name. It needs a public no-argument
                        // constructor and must implement IResource. A missing class, a failed
                        // constructor or a failed cast is caught below as Exception, printed, and
                        // leaves the field unchanged.
                        cls = Class.forName("com.nd.sdp.android.common" +
                                ".res" +
                                ".lifecycle.SkinLoaderResource");
                        if (null != cls) {
                            sSkinManager = (IResource) cls.newInstance();
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                // Runs whenever reflection did not install a usable manager, so after a successful
                // init the field never holds null or an EmptyResource.
                if (null == sSkinManager || sSkinManager.getClass().equals(EmptyResource.class)) {
                    sSkinManager = new NativeResource(context);
                }
            }
        }
    }
}
