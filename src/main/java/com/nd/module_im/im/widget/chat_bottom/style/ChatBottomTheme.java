package com.nd.module_im.im.widget.chat_bottom.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

/**
 * The look of the chat page's input bar in a theme: the input's background and cursor, and the icon of a disabled function.
 */
public interface ChatBottomTheme {
    Drawable getInputBackground(Context context, EditText editText);

    Drawable getNotIconDrawable(Context context);

    Drawable getCursorDrawable(Context context);
}
