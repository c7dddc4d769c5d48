/*
 * Defines a one-to-one top-menu entry with the settings label and icon and the sort key "setting".
 * A click opens the friend detail page. For the file assistant, the intent is built at once with a
 * fixed name and the blacklist, add-friend and concern options hidden. For any other chatter, the
 * display name is looked up asynchronously in the user contact cache first. The page is then
 * started with the person entity and that name, or the chatter URI when the name is missing.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;

/**
 * 聊天页面顶部菜单-点对点设置的默认实现。
 *
 */
public class ChatTopMenu_P2P_Setting implements IChatTopMenu {
    public ChatTopMenu_P2P_Setting() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_p2p_setting);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_setting;
    }

    @Override
    public String getSortName() {
        return "setting";
    }

    @Override
    public void onClick(final Context context, final IConversation conversation) {

        // The file assistant is not a real contact, so it skips the cache lookup and starts the
        // page synchronously.
        if (conversation.getChatterEntity() == MessageEntity.FILE_ASSISTANT) {
            Intent intent = new Intent(context, FriendDetailActivity.class);
            // The three SHOW_ flags are set to false only in this branch. The other branch leaves
            // them unset, so the detail page uses its own defaults there.
            intent.putExtra("SHOW_ADD_BLACKLIST", false);
            intent.putExtra("SHOW_ADD_FRIEND", false);
            intent.putExtra("SHOW_CONCERN_SETTING", false);
            intent.putExtra("MESSAGE_ENTITY", MessageEntity.FILE_ASSISTANT);
            // The conversation name is a fixed localized string, not a cached display name.
            intent.putExtra("CONVERSATION_NAME", context.getString(R.string.im_chat_file_assistant));
            intent.putExtra("CONVERSATION_ID", conversation.getConversationId());
            // FRIEND_ID is the chatter URI in both branches.
            intent.putExtra("FRIEND_ID", conversation.getChatterURI());
            context.startActivity(intent);
        } else {
            // id is the cache lookup key and also the fallback display name when the cache gives
            // nothing usable.
            final String id = conversation.getChatterURI();
            ContactCacheType cacheType = ContactCacheType.USER;
            // The detail page opens only after the name lookup emits a value or fails, so there
            // may be a delay after the click.
            ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(cacheType, id).subscribe(new Subscriber<CharSequence>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompleted() {

                }

                // If the lookup fails, the detail page still opens and uses the chatter URI as the name.
                @Override
                public void onError(Throwable e) {
                    onNext(null);
                }

                @Override
                public void onNext(CharSequence displayName) {
                    // The intent is rebuilt inside the callback, so every emitted name starts the
                    // detail page once. A lookup that emits twice would open it twice.
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    intent.putExtra("CONVERSATION_ID", conversation.getConversationId());

                    intent.putExtra("FRIEND_ID", conversation.getChatterURI());
                    String sDisplayName = id;
                    // A null or empty name keeps the chatter URI. The error path passes null, so a
                    // failed lookup also shows the URI, as in a URI of "10001" becoming the name.
                    if (!TextUtils.isEmpty(displayName)) {
                        sDisplayName = displayName.toString();
                    }
                    // MESSAGE_ENTITY is always PERSON in this branch, whatever the chatter entity
                    // is, as long as it is not the file assistant.
                    intent.putExtra("MESSAGE_ENTITY", MessageEntity.PERSON);
                    intent.putExtra("CONVERSATION_NAME", sDisplayName);
                    context.startActivity(intent);
                }
            });
        }
    }
}
