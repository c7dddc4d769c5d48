/*
 * Builds rows for "article/xml" messages as ChatListItemView_PspArticle views made from the
 * context alone. isSend is ignored, so sent and received articles look the same.
 */
package com.nd.module_im.im.widget.chat_listitem.viewcreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.psp.IMRelevant.ChatListItemView_PspArticle;
import com.nd.sdp.imapp.fix.Hack;

public class PspArticleViewCreator extends BaseMessageViewCreator {

    public PspArticleViewCreator() {
        super("article/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(Context context, boolean isSend) {
        return new ChatListItemView_PspArticle(context);
    }
}
