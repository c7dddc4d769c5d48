/*
 * Keeps a per-user font size level from 0 (small) to 4 through RememberHolder, under a key made by
 * filling KEY_UID into KEY_FONT_STYLE, and maps it to and from the FontStyle_* style resources.
 * Callers should call setUserId first, because every read and write builds its key from KEY_UID at
 * the time of the call. Levels 3 and 4 are kept only while the default locale equals Locale.CHINA.
 * On any other locale, reading either level rewrites the stored value to 2 and returns the Large
 * style. The name helpers pair the style list with the FontStyleName string array by position.
 */
package com.nd.sdp.android.common.res;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.StyleRes;
import android.support.annotation.StyleableRes;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.setting.RememberHolder;

import java.util.Locale;

public class FontPref {
    /**
     * Stored level values; each FontStyle_* style has one, and the getters use 1 when nothing is
     * stored.
     */
    private static final int PREF_SMALL = 0;
    private static final int PREF_MEDIUM = 1;
    private static final int PREF_LARGE = 2;
    private static final int PREF_XLARGE = 3;
    private static final int PREF_XXLARGE = 4;
    public static final String KEY_FONT_STYLE = "sdp_common_font_style_%s";
    /**
     * Until setUserId runs this is null, and String.format then gives a key ending in the text
     * "null", which all users share.
     */
    public static String KEY_UID;

    public static void setUserId(String mId){
        KEY_UID = mId;
    }

    /**
     * 根据要获取的相应的size来返回对应的px值
     */
    public static int getSizeByLevel(Context context, @StyleRes
    int styleRes, @StyleableRes
    int index) {
        int result = 0;
        // Reads the FontSize attributes that the given style defines; index must be one of the
        // R.styleable.FontSize indices.
        TypedArray typedArray = context.obtainStyledAttributes(styleRes, R.styleable.FontSize);
        // Gives 0 when the style does not set the attribute at index.
        result = typedArray.getDimensionPixelSize(index, 0);
        // The TypedArray must be recycled before returning; the int result stays valid after that.
        typedArray.recycle();
        return result;
    }

    public static int getFontStyle() {
        int style;

        // A user with no stored value gets level 1 (Medium); a stored value outside 0..4 also
        // falls to the Medium style through default.
        switch (RememberHolder.INSTANCE.getInt(String.format(KEY_FONT_STYLE, KEY_UID), PREF_MEDIUM)) {
            case PREF_SMALL:
                style = R.style.FontStyle_Small;
                break;
            case PREF_LARGE:
                style = R.style.FontStyle_Large;
                break;
            case PREF_XLARGE:
                // Only an exact match with Locale.CHINA keeps XLarge; for example zh_TW or en_US
                // takes the else branch.
                boolean isCna = Locale.CHINA.equals(Locale.getDefault());
                if (isCna) {
                    style = R.style.FontStyle_XLarge;
                } else {
                    // Writes level 2 back, so later reads skip this branch. For example, stored 3
                    // on en_US becomes 2 and FontStyle_Large is returned.
                    setFontStyle(R.style.FontStyle_Large);
                    style = R.style.FontStyle_Large;
                }
                break;
            case PREF_XXLARGE:
                boolean isCna1 = Locale.CHINA.equals(Locale.getDefault());
                if (isCna1) {
                    style = R.style.FontStyle_XXLarge;
                } else {
                    setFontStyle(R.style.FontStyle_Large);
                    style = R.style.FontStyle_Large;
                }
                break;
            default:
                style = R.style.FontStyle_Medium;
                break;
        }

        return style;
    }

    public static void setFontStyle(int style) {
        int value;

        // Compares style resource ids one by one; an id that matches none of them is stored as
        // level 1, Medium.
        if (style == R.style.FontStyle_Small) {
            value = PREF_SMALL;
        } else if (style == R.style.FontStyle_Medium) {
            value = PREF_MEDIUM;
        } else if (style == R.style.FontStyle_Large) {
            value = PREF_LARGE;
        } else if (style == R.style.FontStyle_XLarge) {
            value = PREF_XLARGE;
        } else if (style == R.style.FontStyle_XXLarge) {
            value = PREF_XXLARGE;
        } else {
            value = PREF_MEDIUM;
        }

        RememberHolder.INSTANCE.putInt(String.format(KEY_FONT_STYLE, KEY_UID), value);
    }

    public static int getFontStyleLevel() {
        int level;
        int defValue = PREF_MEDIUM;
        // Same lookup as getFontStyle, but it returns the level number instead of a style id.
        int preferenceLevel = RememberHolder.INSTANCE.getInt(String.format(KEY_FONT_STYLE, KEY_UID), defValue);

        switch (preferenceLevel) {
            case PREF_SMALL:
            case PREF_MEDIUM:
            case PREF_LARGE:
                // Levels 0 to 2 are returned unchanged on every locale.
                level = preferenceLevel;
                break;
            case PREF_XLARGE:
                boolean isCna = Locale.CHINA.equals(Locale.getDefault());
                if (isCna) {
                    level = preferenceLevel;
                } else {
                    // Rewrites the stored level to 2 through the clamping setter, so stored 4 on a
                    // non-China locale reads as 2 from now on.
                    setFontStyleLevel(PREF_LARGE);
                    level = PREF_LARGE;
                }
                break;
            case PREF_XXLARGE:
                boolean isCna1 = Locale.CHINA.equals(Locale.getDefault());
                if (isCna1) {
                    level = preferenceLevel;
                } else {
                    setFontStyleLevel(PREF_LARGE);
                    level = PREF_LARGE;
                }
                break;
            default:
                // Out-of-range stored values read as 1 but are left as stored.
                level = PREF_MEDIUM;
                break;
        }

        return level;
    }

    public static void setFontStyleLevel(int level) {
        // The upper bound here is always 4, whatever the locale; getMaxFontStyleLevel is not
        // consulted. For example, 7 is stored as 4 and -1 as 0.
        int max = PREF_XXLARGE;
        int min = getMinFontStyleLevel();
        if (level < min) {
            level = min;
        }

        if (level > max) {
            level = max;
        }

        RememberHolder.INSTANCE.putInt(String.format(KEY_FONT_STYLE, KEY_UID), level);
    }

    public static int[] getStyleResArray(Resources res) {
        String[] names = getStyleNameArray(res);
        int[] list;

        // The number of names in FontStyleName decides the list: exactly 3 names gives Small to
        // Large, and any other count gives all five styles, so index i matches names[i].
        if (names.length == 3) {
            list = new int[]{
                    R.style.FontStyle_Small,
                    R.style.FontStyle_Medium,
                    R.style.FontStyle_Large
            };
        } else {
            list = new int[]{
                    R.style.FontStyle_Small,
                    R.style.FontStyle_Medium,
                    R.style.FontStyle_Large,
                    R.style.FontStyle_XLarge,
                    R.style.FontStyle_XXLarge,
            };
        }

        return list;
    }

    public static String[] getStyleNameArray(Resources res) {
        String[] names = res.getStringArray(R.array.FontStyleName);

        return names;
    }

    public static String getFontStyleName(Resources res) {
        // Can return XLarge or XXLarge only on the China locale, since other locales are reset to
        // Large first.
        int currentStyle = getFontStyle();
        String name = "";
        int[] styles = getStyleResArray(res);
        String[] names = getStyleNameArray(res);
        for (int i = 0; i < styles.length; ++i) {
            int style = styles[i];

            // Finds the current style's position and takes the name at that same index. If the
            // style is not in the list, for example XLarge when only three names exist, "" is
            // returned.
            if (style == currentStyle) {
                name = names[i];
                break;
            }
        }

        return name;
    }

    public static int getMaxFontStyleLevel() {
        // Gives 4 on the China locale and 2 on any other, matching the levels that
        // getFontStyleLevel keeps.
        boolean isCna = Locale.CHINA.equals(Locale.getDefault());
        if (isCna) {
            return PREF_XXLARGE;
        } else {
            return PREF_LARGE;
        }
    }

    public static int getMinFontStyleLevel() {
        return PREF_SMALL;
    }
}
