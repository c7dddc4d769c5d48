/*
 * Supplies the default look for the chat input bar. Unlike the birthday, burn and friend styles,
 * it fetches both the tint colour and the drawables through ChatPartialSkinUtils rather than
 * directly from Resources or ContextCompat. As a ChatBottomTheme it can be swapped with those
 * styles, and it reuses the same "not" icon resource as the birthday style.
 */
package com.nd.module_im.im.widget.chat_bottom.style;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

public class DefaultInputStyle implements ChatBottomTheme {
    public DefaultInputStyle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Drawable getInputBackground(Context context, EditText editText) {
        final Drawable background = editText.getBackground();
        // The colour comes from ChatPartialSkinUtils with the default resource id, so whatever
        // skin helper applies also decides the input tint.
        final int color = ChatPartialSkinUtils.getColor(context, R.color.bottom_input_android_color);
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // mutate() stops the tint from reaching other drawables that share this background's
        // state, and the EditText must already have a non-null background.
        background.mutate().setColorFilter(porterDuffColorFilter);
        return background;
    }

    @Override
    public Drawable getCursorDrawable(Context context) {
        Drawable drawable = ChatPartialSkinUtils
                .getDrawable(context, R.drawable.chat_bottom_input_cursor_drawable);

        return drawable;
    }

    @Override
    public Drawable getNotIconDrawable(Context context) {
        Drawable drawable = ChatPartialSkinUtils.getDrawable(context, R.drawable.chat_list_icon_not);

        return drawable;
    }
}
