/*
 * Top-menu entry for a conversation's notice page. Clicking it treats the conversation's chatter
 * URI as a room id and looks it up in the anonymous chat room cache. It then works out whether the
 * user's role is admin or owner and opens the notice activity with the numeric room id.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomMemberRole;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_ui.view.activity.room.RoomNoticeActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class NoticeTopMenu implements IChatTopMenu {
    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_grp_notice);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_notice;
    }

    @Override
    public String getSortName() {
        return "notice";
    }

    @Override
    public void onClick(Context context, IConversation conv) {
        String roomId = conv.getChatterURI();
        IChatRoom room = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS)
                .getCache().getChatRoomFromCache(roomId);
        // A room missing from the cache opens nothing.
        if (room != null){
            ChatRoomMemberRole mRole = room.getRole();
            // ADMIN and OWNER both count as admin; any other role passes false.
            boolean isAdmin = mRole == ChatRoomMemberRole.ADMIN || mRole == ChatRoomMemberRole.OWNER;
            try{
                // The notice activity takes a long id, so a non-numeric chatter URI is logged and
                // the page is not opened.
                RoomNoticeActivity.start(context, Long.parseLong(roomId), isAdmin);
            }catch (NumberFormatException n){
                ThrowableExtension.printStackTrace(n);
            }
        }
    }
}
