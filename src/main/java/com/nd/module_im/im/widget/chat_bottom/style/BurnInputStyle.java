/*
 * Supplies the burn-message look for the chat input bar: the EditText's own background is tinted
 * with the burn colour, and burn-specific cursor and "not" icon drawables are loaded with
 * ContextCompat. It implements ChatBottomTheme, so the bottom bar can switch to it in place of the
 * other styles.
 */
package com.nd.module_im.im.widget.chat_bottom.style;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class BurnInputStyle implements ChatBottomTheme {
    public BurnInputStyle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Drawable getInputBackground(Context context, EditText editText) {
        final Drawable background = editText.getBackground();
        final int color = context.getResources().getColor(
                R.color.im_bottom_input_android_color_burn);
        // SRC_ATOP tints only the opaque pixels, which keeps the background's outline and
        // transparency.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // Mutating before filtering keeps the burn tint off other drawables that share this
        // resource's state, and the tinted object returned is the one the EditText already holds.
        background.mutate().setColorFilter(porterDuffColorFilter);
        return background;
    }

    @Override
    public Drawable getCursorDrawable(Context context) {
        Drawable drawable = ContextCompat
                .getDrawable(context, R.drawable.chat_bottom_input_cursor_drawable_burn);

        return drawable;
    }

    @Override
    public Drawable getNotIconDrawable(Context context) {
        Drawable drawable = ContextCompat
                .getDrawable(context, R.drawable.chat_list_icon_not_burn);

        return drawable;
    }
}
