/*
 * Builds one selectable row of the chatroom member list, showing avatar, nickname and a role
 * badge. setData binds a member: the avatar is reloaded only when the member object changes, while
 * name and role are refreshed on every call. The badge shows creator or administrator styling and
 * is hidden for every other role.
 */
package com.nd.android.im.chatroom_ui.view.widget.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomMemberRole;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 聊天室成员列表项，用于选择
 */
public class ChatroomMemberListItemView extends RelativeLayout {

    private ImageView avatarView;
    private TextView nameView, roleView;

    /**
     * Member last bound; used to skip avatar reloads when the same object is bound again.
     */
    private IChatRoomMember member;

    public ChatroomMemberListItemView(Context context) {
        super(context);
        initViews();;
    }

    private void initViews() {
        //动态加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_select_admin_item_view, this, true);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.drawable.bg_white_ripple);
        //获取子View
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        roleView = (TextView) findViewById(R.id.tv_role);
    }

    /**
     * 设置聊天室成员数据
     *
     * @param member 数据
     */
    public void setData(IChatRoomMember member) {
        // A null member leaves the row unchanged, still showing whatever was bound before.
        if (member != null) {
            //头像
            if (this.member != member) {
                // Compared by reference, so an equal but newly created member object still
                // triggers a reload.
                setAvatar(member.getId());
            }
            this.member = member;
            //昵称
            setName(this.member);
            //角色
            setRole(this.member.getRole());
        }
    }

    private void setAvatar(String id) {
        AvatarManger.instance.displayAvatar(MessageEntity.getType(id), id, avatarView, true);
    }

    private void setName(IChatUser user) {
        // A null user gives empty text instead of failing.
        String name = user == null ? "" : user.getName();
        nameView.setText(name);
    }

    private void setRole(ChatRoomMemberRole role) {
        //默认为普通成员
        role = (role == null ? ChatRoomMemberRole.MEMBER : role);
        switch (role) {
            case OWNER://主人，创建者
                roleView.setBackgroundResource(R.drawable.chatroom_member_list_owner_bg);
                roleView.setText(R.string.chatroom_creator);
                roleView.setVisibility(VISIBLE);
                break;
            case ADMIN://管理员
                roleView.setBackgroundResource(R.drawable.chatroom_member_list_admin_bg);
                roleView.setText(R.string.chatroom_administrator);
                roleView.setVisibility(VISIBLE);
                break;
            // Hiding the badge for every other role means a reused row that showed a badge before
            // does not keep it.
            default:
                roleView.setVisibility(GONE);
                break;
        }
    }
}
