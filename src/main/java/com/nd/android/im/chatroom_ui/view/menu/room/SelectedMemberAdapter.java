/*
 * Shows one avatar per user in a list of chosen users, loaded by user id through AvatarManger. The
 * list is held by reference, so release clears the caller's own list and drops the context.
 */
package com.nd.android.im.chatroom_ui.view.menu.room;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class SelectedMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<IChatUser> users;
    private Context context;

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SelectedMemberAdapter(Context context, List<IChatUser> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_selected_members, parent, false);
        return new AvatarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AvatarViewHolder) {
            // The avatar is requested on every bind, with the entity type taken from the same uid.
            String uid = users.get(position).getId();
            AvatarManger.instance.displayAvatar(MessageEntity.getType(uid), uid, ((AvatarViewHolder) holder).avatar, true);
        }
    }


    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    /**
     * Empties the very list passed to the constructor, so its other holders see it empty too and
     * getItemCount returns 0.
     */
    public void release() {
        if (users != null) {
            users.clear();
        }
        context = null;
    }

    private class AvatarViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;

        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        public AvatarViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once per holder and reused on rebinds.
            avatar = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
