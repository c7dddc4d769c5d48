/*
 * Supplies the birthday look for the chat input bar: it tints the EditText's existing background
 * with a birthday colour and loads birthday-specific cursor and "not" icon drawables from the
 * app's resources. Callers use it through ChatBottomTheme, so they can swap it with the other
 * input styles without knowing which one is active.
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

public class BirthdayInputStyle implements ChatBottomTheme {
    public BirthdayInputStyle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Drawable getInputBackground(Context context, EditText editText) {
        final Drawable background = editText.getBackground();
        final int color = context.getResources().getColor(
                R.color.im_bottom_input_android_color_birthday);
        // SRC_ATOP paints the colour only over the background's non-transparent pixels, so the
        // field keeps its shape and alpha but takes the birthday colour.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // mutate() comes first so the filter tints only this drawable and not others that share
        // its resource state; the EditText must already have a background, since a null one fails
        // here.
        background.mutate().setColorFilter(porterDuffColorFilter);
        return background;
    }

    @Override
    public Drawable getCursorDrawable(Context context) {
        Drawable drawable = ContextCompat
                .getDrawable(context, R.drawable.chat_bottom_input_cursor_drawable_birthday);

        return drawable;
    }

    @Override
    public Drawable getNotIconDrawable(Context context) {
        Drawable drawable = ContextCompat
                .getDrawable(context, R.drawable.chat_list_icon_not);

        return drawable;
    }
}
