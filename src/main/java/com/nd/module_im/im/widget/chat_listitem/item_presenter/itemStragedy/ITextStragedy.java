package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.content.Context;

/**
 * How a text chat item shows its text.
 */
public interface ITextStragedy {
    int getLinkColor(Context ctx);
}
