/*
 * Gives received text messages their link colour as the resource id bound to the theme's receive
 * link colour attribute.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.util.ThemeUtils;

public class TextReceiveStragedy implements ITextStragedy{
    @Override
    public int getLinkColor(Context ctx) {
            return ThemeUtils.getAttrResourceId(ctx, R.attr.im_chat_receive_link_color);
    }
}
