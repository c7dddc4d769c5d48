/*
 * Resolves resources against a skin package by name. Each getter translates a host resource id, or
 * a type and name, into the id of the entry with the same type and name in the skin's resources,
 * and reads the value there. It falls back to the superclass getter when the translation gives 0
 * or the skin read throws NotFoundException. isOriginal decides whether translation happens at
 * all: when the host and skin package names match, or either is null, host ids pass through
 * unchanged and are read from getResources(). The subclass supplies the skin package and resources
 * by overriding getPackageName and getResources.
 */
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

class SkinContextBase extends SkinContextWrapper {
    SkinContextBase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The id is read as type and entry name from the base context's resources, then looked up
     * under that pair in the skin; for example a host color named primary becomes the skin's color
     * primary, or 0 if the skin lacks it.
     */
    @Override
    public final int convertResourceId(int resourceId) {
        if (!isOriginal()) {
            try {
                resourceId = convertResourceId(getBaseContext().getResources().getResourceTypeName(resourceId), getBaseContext().getResources().getResourceEntryName(resourceId));
            } catch (Resources.NotFoundException e) {
                Logger.w(getClass(), "the resource " + resourceId + " is not exists in this skin package");
                return 0;
            }
        }
        return resourceId;
    }

    @Override
    public final int convertResourceId(String type, String name) {
        int identifier = 0;
        // An empty or null type or name returns 0 without a lookup; getIdentifier also returns 0
        // for a missing entry, so 0 is the single not-found value and is only logged here.
        if (!(TextUtils.isEmpty(type) || TextUtils.isEmpty(name))) {
            identifier = getResources().getIdentifier(name, type, getPackageName());
            if (identifier == 0) {
                Logger.w(getClass(), "the resource " + name + " is not exists in this skin package");
            }
        }
        return identifier;
    }

    @Override
    public int getAttrIdentifier(int resourceId) {
        // 0 means the skin has no entry of that type and name, so the superclass id is used
        // instead.
        int convertResourceId = convertResourceId(resourceId);
        return convertResourceId == 0 ? super.getAttrIdentifier(resourceId) : convertResourceId;
    }

    /**
     * The name is searched under the attr type only.
     */
    @Override
    public int getAttrIdentifier(String name) {
        int convertResourceId = convertResourceId("attr", name);
        return convertResourceId == 0 ? super.getAttrIdentifier(name) : convertResourceId;
    }

    /**
     * Pattern shared by every value getter below: a non-zero skin id is read from the skin
     * resources. A 0 id, or a NotFoundException from that read, drops to the superclass getter
     * with the original host id. convertResourceId already catches NotFoundException itself, so
     * the catch here covers only the skin read.
     */
    @Override
    public int getColor(int resourceId) {
        try {
            int convertResourceId = convertResourceId(resourceId);
            if (convertResourceId != 0) {
                return getResources().getColor(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getColor(resourceId);
    }

    /**
     * Name-based getters look the name up under a fixed resource type, here color, and fall back
     * to the superclass with the same name.
     */
    @Override
    public int getColor(String name) {
        try {
            int convertResourceId = convertResourceId("color", name);
            if (convertResourceId != 0) {
                return getResources().getColor(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getColor(name);
    }

    @Override
    public ColorStateList getColorStateList(int resourceId) {
        try {
            int convertResourceId = convertResourceId(resourceId);
            if (convertResourceId != 0) {
                return getResources().getColorStateList(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getColorStateList(resourceId);
    }

    @Override
    public ColorStateList getColorStateList(String name) {
        try {
            int convertResourceId = convertResourceId("color", name);
            if (convertResourceId != 0) {
                return getResources().getColorStateList(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getColorStateList(name);
    }

    @Override
    public float getDimension(int resourceId) {
        try {
            int convertResourceId = convertResourceId(resourceId);
            if (convertResourceId != 0) {
                return getResources().getDimension(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getDimension(resourceId);
    }

    /**
     * Both dimension getters search the dimen type; getDimensionPixelSize converts the same entry
     * to whole pixels.
     */
    @Override
    public float getDimension(String name) {
        try {
            int convertResourceId = convertResourceId("dimen", name);
            if (convertResourceId != 0) {
                return getResources().getDimension(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getDimension(name);
    }

    @Override
    public int getDimensionPixelSize(int resourceId) {
        try {
            int convertResourceId = convertResourceId(resourceId);
            if (convertResourceId != 0) {
                return getResources().getDimensionPixelSize(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getDimensionPixelSize(resourceId);
    }

    @Override
    public int getDimensionPixelSize(String name) {
        try {
            int convertResourceId = convertResourceId("dimen", name);
            if (convertResourceId != 0) {
                return getResources().getDimensionPixelSize(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getDimensionPixelSize(name);
    }

    @Override
    public Drawable getDrawable(int resourceId) {
        try {
            int convertResourceId = convertResourceId(resourceId);
            if (convertResourceId != 0) {
                // Below API level 22 the one-argument getDrawable is used; from 22 on, the
                // overload taking a theme is called with null, so no theme attributes are applied
                // to the drawable.
                if (Build.VERSION.SDK_INT < 22) {
                    return getResources().getDrawable(convertResourceId);
                }
                return getResources().getDrawable(convertResourceId, null);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getDrawable(resourceId);
    }

    @Override
    public Drawable getDrawable(String name) {
        try {
            // Only the drawable type is searched, so a skin entry of another type with this name
            // is not found.
            int convertResourceId = convertResourceId("drawable", name);
            if (convertResourceId != 0) {
                if (Build.VERSION.SDK_INT < 22) {
                    return getResources().getDrawable(convertResourceId);
                }
                return getResources().getDrawable(convertResourceId, null);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getDrawable(name);
    }

    @Override
    public int[] getIntArray(int resourceId) {
        try {
            int convertResourceId = convertResourceId(resourceId);
            if (convertResourceId != 0) {
                return getResources().getIntArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getIntArray(resourceId);
    }

    @Override
    public int[] getIntArray(String name) {
        try {
            // Integer, string, text and typed arrays all share the array type, so one skin entry
            // name can serve any of these getters.
            int convertResourceId = convertResourceId("array", name);
            if (convertResourceId != 0) {
                return getResources().getIntArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getIntArray(name);
    }

    @Override
    public String[] getStringArray(int resourceId) {
        try {
            int convertResourceId = convertResourceId(resourceId);
            if (convertResourceId != 0) {
                return getResources().getStringArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getStringArray(resourceId);
    }

    @Override
    public String[] getStringArray(String name) {
        try {
            int convertResourceId = convertResourceId("array", name);
            if (convertResourceId != 0) {
                return getResources().getStringArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getStringArray(name);
    }

    @Override
    public int getStyleIdentifier(int resourceId) {
        int convertResourceId = convertResourceId(resourceId);
        return convertResourceId == 0 ? super.getStyleIdentifier(resourceId) : convertResourceId;
    }

    @Override
    public int getStyleIdentifier(String name) {
        int convertResourceId = convertResourceId("style", name);
        return convertResourceId == 0 ? super.getStyleIdentifier(name) : convertResourceId;
    }

    @Override
    public CharSequence[] getTextArray(int resourceId) {
        try {
            int convertResourceId = convertResourceId(resourceId);
            if (convertResourceId != 0) {
                return getResources().getTextArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getTextArray(resourceId);
    }

    @Override
    public CharSequence[] getTextArray(String name) {
        try {
            int convertResourceId = convertResourceId("array", name);
            if (convertResourceId != 0) {
                return getResources().getTextArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.getTextArray(name);
    }

    @Override
    public final boolean isOriginal() {
        String hostPackageName = getBaseContext().getPackageName();
        String skinPackageName = getPackageName();
        return hostPackageName == null || skinPackageName == null || hostPackageName.equals(skinPackageName);
    }

    @Override
    public TypedArray obtainTypedArray(int resourceId) {
        try {
            int convertResourceId = convertResourceId(resourceId);
            if (convertResourceId != 0) {
                return getResources().obtainTypedArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.obtainTypedArray(resourceId);
    }

    @Override
    public TypedArray obtainTypedArray(String name) {
        try {
            int convertResourceId = convertResourceId("array", name);
            if (convertResourceId != 0) {
                return getResources().obtainTypedArray(convertResourceId);
            }
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.obtainTypedArray(name);
    }
}
