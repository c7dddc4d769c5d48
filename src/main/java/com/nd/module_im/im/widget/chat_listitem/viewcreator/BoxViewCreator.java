/*
 * Builds rows for "box/xml" messages as ChatItemView_Box views whose layout depends on whether the
 * message was sent or received.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Box;
import com.nd.sdp.imapp.fix.Hack;

public class BoxViewCreator extends BaseMessageViewCreator {

    public BoxViewCreator() {
        super("box/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        // isSend picks the send or receive layout. The same flag is also passed to the view, so
        // layout and view always agree on direction.
        int layoutId = isSend ? R.layout.im_chat_list_item_box_send : R.layout.im_chat_list_item_box_receive;
        return new ChatItemView_Box(context, layoutId, isSend);
    }
}
