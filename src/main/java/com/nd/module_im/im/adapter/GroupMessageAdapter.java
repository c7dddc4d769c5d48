/*
 * Narrows the long-click message menu in group chats to the current member's recall permission.
 * For another member's message, the member's role is looked up asynchronously and the recall entry
 * is kept only if the role allows recalling others' messages. Messages from non-member senders
 * always lose recall. Unknown groups, non-members and the user's own messages fall through to the
 * parent's full menu. The role callback runs on the main thread and reuses the parent's
 * menu-display methods.
 */
package com.nd.module_im.im.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.viewInterface.chat.longClick.MenuItemRecall;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;

import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupMessageAdapter extends SDPMessageAdapter {
    public GroupMessageAdapter(Activity context, RecyclerView recyclerView, List<ISDPMessage> sdpMessages, IConversation conversation) {
        super(context, recyclerView, sdpMessages, conversation);
    }

    /**
     * Any sender type other than a group member or a person, such as a group or system sender,
     * counts as a system message.
     */
    private boolean isSystemMessage(ISDPMessage item) {
        MessageEntity type = MessageEntity.getType(item.getSender());
        if (type != MessageEntity.GROUP_MEMBER && type != MessageEntity.PERSON) {
            return true;
        }

        return false;
    }

    @Override
    protected void showPopUpMenuDialog(final ChatListItemExtView chatListItemView) {
        // The chatter URI of a group conversation is parsed as the numeric group id for the local
        // group lookup.
        String mGroupId = mConversation.getChatterURI();
        Group group = MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(mGroupId));
        if (group == null) {
            super.showPopUpMenuDialog(chatListItemView);
            return;
        }
        // If the current user is not in the cached member list, no role is known, so the
        // unfiltered menu is shown.
        GroupMember groupMember = group.getGroupMemberByUid(IMGlobalVariable.getCurrentUri());
        if (groupMember == null) {
            super.showPopUpMenuDialog(chatListItemView);
            return;
        }
        ISDPMessage item = chatListItemView.getData();
        String sender = item.getSender();
        // The user's own messages keep the full menu, including recall, with no role check.
        if (sender.equalsIgnoreCase(IMGlobalVariable.getCurrentUri())) {
            super.showPopUpMenuDialog(chatListItemView);
            return;
        }

        if (isSystemMessage(item)) {
            List<IChatListLongClickMenu> menus = getMenusWithoutRecall(chatListItemView);
            showPopUpMenuDialogWithMenus(chatListItemView, menus);
            return;
        }

        // The role id comes from the cached member record; the permission details for that role
        // are fetched next.
        int roleId = groupMember.getRoleId();
        // The role is fetched off the main thread and the menu is shown on the main thread once it
        // arrives. On error the menu is shown without recall.
        GroupRoleManager.INSTANCE.getRoleByIdObservable(mContext, mGroupId, roleId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RoleInfo>() {

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                List<IChatListLongClickMenu> menus = getMenusWithoutRecall(chatListItemView);
                showPopUpMenuDialogWithMenus(chatListItemView, menus);
            }

            @Override
            public void onNext(RoleInfo roleInfo) {
                handleRoleInfo(roleInfo);
            }

            // A null role info is treated as permission granted, so only an explicit denial
            // removes recall.
            public void handleRoleInfo(RoleInfo roleInfo) {

                if (roleInfo == null || roleInfo.isAllowRecallOtherMessage()) {
                    // The outer class's super call is needed here; an unqualified call would
                    // resolve to this class's override and repeat the role lookup.
                    GroupMessageAdapter.super.showPopUpMenuDialog(chatListItemView);
                } else {
                    List<IChatListLongClickMenu> menus = getMenusWithoutRecall(chatListItemView);
                    showPopUpMenuDialogWithMenus(chatListItemView, menus);
                }
            }

        });
    }

    /**
     * Builds the same menu the parent would, using a fresh template from the factory, then removes
     * every MenuItemRecall entry through the iterator so the list can be changed while it is
     * walked.
     */
    private List<IChatListLongClickMenu> getMenusWithoutRecall(ChatListItemExtView chatListItemView) {
        List<IChatListLongClickMenu> menus = chatListItemView.getLongClickMenus(mLongClickMenuTemplateFactory.newTemplate());
        Iterator<IChatListLongClickMenu> iterator = menus.iterator();
        while (iterator.hasNext()) {
            IChatListLongClickMenu next = iterator.next();
            if (next instanceof MenuItemRecall) {
                iterator.remove();
            }
        }
        return menus;
    }
}
