package com.nd.android.skin.loader.context;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.skin.log.Logger;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Resolves resources by type and entry name inside the skin package. Each lookup falls back to the
 * superclass when the skin has no match.
 */
class SkinContextBase extends SkinContextWrapper {
    SkinContextBase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final int convertResourceId(int resourceId) {
        // In the original package, ids are already valid, so no name-based translation is done.
        if (!isOriginal()) {
            try {
                // The host id is turned into a type and name, then looked up again in the skin
                // package. For example, drawable/ic_back becomes the skin's own drawable/ic_back
                // id.
                resourceId = convertResourceId(getBaseContext().getResources().getResourceTypeName(resourceId), getBaseContext().getResources().getResourceEntryName(resourceId));
            } catch (Resources.NotFoundException e) {
                Logger.w(getClass(), "the resource " + resourceId + " is not exists in this skin package");
                // 0 means "no skin resource". Every caller treats 0 as the signal to fall back.
                return 0;
            }
        }
        return resourceId;
    }

    @Override
    public final int convertResourceId(String str, String str2) {
        int identifier = 0;
        // An empty type or name skips the lookup and returns 0.
        if (!(TextUtils.isEmpty(str) || TextUtils.isEmpty(str2))) {
            identifier = getResources().getIdentifier(str2, str, getPackageName());
            if (identifier == 0) {
                Logger.w(getClass(), "the resource " + str2 + " is not exists in this skin package");
            }
        }
        return identifier;
    }

    @Override
    public int getAttrIdentifier(int i) {
        int convertResourceId = convertResourceId(i);
        // When the skin has no such attribute, the superclass resolves it instead.
        return convertResourceId == 0 ? super.getAttrIdentifier(i) : convertResourceId;
    }

    @Override
    public int getAttrIdentifier(String str) {
        int convertResourceId = convertResourceId("attr", str);
        return convertResourceId == 0 ? super.getAttrIdentifier(str) : convertResourceId;
    }

    @Override
    public int getColor(int i) {
        try {
            int convertResourceId = convertResourceId(i);
            if (convertResourceId != 0) {
                // A lookup failure in the skin is logged and falls through to the superclass value
                // below.
                return getResources().getColor(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getColor(i);
    }

    @Override
    public int getColor(String str) {
        try {
            int convertResourceId = convertResourceId("color", str);
            if (convertResourceId != 0) {
                return getResources().getColor(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getColor(str);
    }

    @Override
    public ColorStateList getColorStateList(int i) {
        try {
            int convertResourceId = convertResourceId(i);
            if (convertResourceId != 0) {
                return getResources().getColorStateList(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getColorStateList(i);
    }

    @Override
    public ColorStateList getColorStateList(String str) {
        try {
            int convertResourceId = convertResourceId("color", str);
            if (convertResourceId != 0) {
                return getResources().getColorStateList(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getColorStateList(str);
    }

    @Override
    public float getDimension(int i) {
        try {
            int convertResourceId = convertResourceId(i);
            if (convertResourceId != 0) {
                return getResources().getDimension(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getDimension(i);
    }

    @Override
    public float getDimension(String str) {
        try {
            int convertResourceId = convertResourceId("dimen", str);
            if (convertResourceId != 0) {
                return getResources().getDimension(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getDimension(str);
    }

    @Override
    public int getDimensionPixelSize(int i) {
        try {
            int convertResourceId = convertResourceId(i);
            if (convertResourceId != 0) {
                return getResources().getDimensionPixelSize(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getDimensionPixelSize(i);
    }

    @Override
    public int getDimensionPixelSize(String str) {
        try {
            int convertResourceId = convertResourceId("dimen", str);
            if (convertResourceId != 0) {
                return getResources().getDimensionPixelSize(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getDimensionPixelSize(str);
    }

    @Override
    public Drawable getDrawable(int i) {
        try {
            int convertResourceId = convertResourceId(i);
            if (convertResourceId != 0) {
                // Before API 22 the two-argument getDrawable is not used, so the one-argument form
                // is called there.
                if (Build.VERSION.SDK_INT < 22) {
                    return getResources().getDrawable(convertResourceId);
                }
                // A null theme is passed, so theme attributes in the skin drawable are not
                // resolved against any theme.
                return getResources().getDrawable(convertResourceId, null);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getDrawable(i);
    }

    @Override
    public Drawable getDrawable(String str) {
        try {
            int convertResourceId = convertResourceId("drawable", str);
            if (convertResourceId != 0) {
                if (Build.VERSION.SDK_INT < 22) {
                    return getResources().getDrawable(convertResourceId);
                }
                return getResources().getDrawable(convertResourceId, null);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getDrawable(str);
    }

    @Override
    public int[] getIntArray(int i) {
        try {
            int convertResourceId = convertResourceId(i);
            if (convertResourceId != 0) {
                return getResources().getIntArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getIntArray(i);
    }

    @Override
    public int[] getIntArray(String str) {
        try {
            int convertResourceId = convertResourceId("array", str);
            if (convertResourceId != 0) {
                return getResources().getIntArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getIntArray(str);
    }

    @Override
    public String[] getStringArray(int i) {
        try {
            int convertResourceId = convertResourceId(i);
            if (convertResourceId != 0) {
                return getResources().getStringArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getStringArray(i);
    }

    @Override
    public String[] getStringArray(String str) {
        try {
            int convertResourceId = convertResourceId("array", str);
            if (convertResourceId != 0) {
                return getResources().getStringArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getStringArray(str);
    }

    @Override
    public int getStyleIdentifier(int i) {
        int convertResourceId = convertResourceId(i);
        return convertResourceId == 0 ? super.getStyleIdentifier(i) : convertResourceId;
    }

    @Override
    public int getStyleIdentifier(String str) {
        int convertResourceId = convertResourceId("style", str);
        return convertResourceId == 0 ? super.getStyleIdentifier(str) : convertResourceId;
    }

    @Override
    public CharSequence[] getTextArray(int i) {
        try {
            int convertResourceId = convertResourceId(i);
            if (convertResourceId != 0) {
                return getResources().getTextArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getTextArray(i);
    }

    @Override
    public CharSequence[] getTextArray(String str) {
        try {
            int convertResourceId = convertResourceId("array", str);
            if (convertResourceId != 0) {
                return getResources().getTextArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getTextArray(str);
    }

    @Override
    public final boolean isOriginal() {
        String packageName = getBaseContext().getPackageName();
        String packageName2 = getPackageName();
        // Same package names mean the skin is the app itself.
        return packageName == null || packageName2 == null || packageName.equals(packageName2);
    }

    @Override
    public TypedArray obtainTypedArray(int i) {
        try {
            int convertResourceId = convertResourceId(i);
            if (convertResourceId != 0) {
                return getResources().obtainTypedArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.obtainTypedArray(i);
    }

    @Override
    public TypedArray obtainTypedArray(String str) {
        try {
            int convertResourceId = convertResourceId("array", str);
            if (convertResourceId != 0) {
                return getResources().obtainTypedArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.obtainTypedArray(str);
    }
}
