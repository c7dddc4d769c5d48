/*
 * Toolbar that takes its navigation icon from the first skin context in a chain whose theme
 * defines one. It also keeps a caller's title and subtitle text appearance applied when the text
 * changes. The constructor converts the attribute id through each skin context and reads it from
 * that context's theme. On the first hit it sets the drawable as the navigation icon and, through
 * reflection, as Toolbar's collapse icon. The appearance setters store a context and style id that
 * the title and subtitle setters read back each time. Lookup and reflection failures are printed
 * and skipped.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.skin.loader.SkinContext;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;

public class SkinToolbar extends Toolbar {
    /**
     * Context and style id last passed to setTitleTextAppearance; both must be set, with a
     * non-zero id, before the title setters reapply them. The subtitle pair below follows the same
     * rule.
     */
    Context titleAppearanceContext;
    int titleAppearanceResId;
    Context subtitleAppearanceContext;
    int subtitleAppearanceResId;

    public SkinToolbar(Context context, SkinContext skinContext, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Walk the skin context chain until one of them provides a navigation icon
        while (skinContext != null) {
            TypedArray typedArray = null;
            try {
                int[] attrs = new int[]{skinContext.convertResourceId(R.attr.navigationIcon)};
                typedArray = skinContext.getTheme().obtainStyledAttributes(null, attrs, 0, 0);
                // -1 is the default when the theme has no resource for the attribute; then the
                // loop moves on to the base context.
                int resourceId = typedArray.getResourceId(0, -1);
                if (resourceId != -1) {
                    Drawable drawable = skinContext.getResources().getDrawable(resourceId);
                    setNavigationIcon(drawable);
                    // The same drawable goes into the collapse-icon field and, if the collapse
                    // button already exists, onto that button, so all three places show it.
                    setToolbarField("mCollapseIcon", drawable);
                    applyCollapseIcon(drawable);
                    break;
                }
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (typedArray != null) {
                    // Runs on every path, including the break and a NotFoundException, so each
                    // obtained array is recycled once.
                    typedArray.recycle();
                }
            }
            skinContext = skinContext.getBase();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void applyCollapseIcon(Drawable drawable) {
        try {
            Field declaredField = Toolbar.class.getDeclaredField("mCollapseButtonView");
            declaredField.setAccessible(true);
            Object collapseButtonView = declaredField.get(this);
            // The field holds null when Toolbar has not created the collapse button yet; then only
            // the collapse-icon field set in the constructor carries the icon.
            if (collapseButtonView != null) {
                ((ImageButton) collapseButtonView).setImageDrawable(drawable);
            }
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void setToolbarField(String fieldName, Object value) {
        try {
            Field declaredField = Toolbar.class.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            declaredField.set(this, value);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void applySubtitleTextAppearance() {
        // A zero style id stored by the setter below is never applied here, so passing 0 leaves
        // whatever appearance the view already has.
        if (this.subtitleAppearanceContext != null && this.subtitleAppearanceResId != 0) {
            try {
                super.setSubtitleTextAppearance(this.subtitleAppearanceContext, this.subtitleAppearanceResId);
            } catch (RuntimeException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void applyTitleTextAppearance() {
        if (this.titleAppearanceContext != null && this.titleAppearanceResId != 0) {
            try {
                super.setTitleTextAppearance(this.titleAppearanceContext, this.titleAppearanceResId);
            } catch (RuntimeException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void setSubtitle(int resId) {
        // Text is set first and the stored appearance applied afterward, so the style is reapplied
        // after every subtitle change.
        super.setSubtitle(resId);
        applySubtitleTextAppearance();
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
        super.setSubtitle(charSequence);
        applySubtitleTextAppearance();
    }

    @Override
    public void setSubtitleTextAppearance(Context context, int resId) {
        this.subtitleAppearanceContext = context;
        this.subtitleAppearanceResId = resId;
        applySubtitleTextAppearance();
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        applyTitleTextAppearance();
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        applyTitleTextAppearance();
    }

    @Override
    public void setTitleTextAppearance(Context context, int resId) {
        this.titleAppearanceContext = context;
        this.titleAppearanceResId = resId;
        applyTitleTextAppearance();
    }
}
