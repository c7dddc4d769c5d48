/*
 * Shows a row of group avatars for a list of group id strings, and each avatar has one ImageView
 * holder. Callers change the list through setItems, addItem and removeItem, and each of these
 * refreshes the whole list with notifyDataSetChanged. An optional ItemListener receives click and
 * long-click positions.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 选中的群聊内容的显示器
 */
public class SelectedGroupAdapter extends RecyclerView.Adapter{

    /**
     * Holds group ids; addItem keeps them unique, but setItems copies whatever list it is given.
     */
    private List<String> items = new ArrayList<>();
    private Context context;
    private ItemListener listener;

    public interface ItemListener{
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    public SelectedGroupAdapter(Context context){
        this.context = context;
    }

    /**
     * A null or empty list is ignored and keeps the current items, so the adapter cannot be
     * emptied through this method; a non-empty list replaces the contents.
     */
    public void setItems(@Nullable List<String> items){
        if(items == null || items.size() ==0){
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes by value with List.remove(Object); returns false without a refresh when the id is
     * absent.
     */
    public boolean removeItem(String id){
        if(!items.contains(id)){
            return false;
        }

        items.remove(id);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Returns null for any position outside 0..size-1 instead of throwing.
     */
    public String getItem(int position){
        if(position >= 0 && position < items.size()){
            return items.get(position);
        }
        return null;
    }

    /**
     * Rejects an id already present, so adding the same group twice returns false and leaves the
     * list unchanged.
     */
    public boolean addItem(String item){
        if(items.contains(item)){
            return false;
        }

        this.items.add(item);
        notifyDataSetChanged();
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the IM module theme so the avatar layout picks up that theme's styles.
        LayoutInflater inflater = StyleUtils.getThemeInflater(context,
                R.style.im_chat_IMModuleTheme);

        // The layout's root must be an ImageView, because it is cast directly and used as the
        // holder's avatar.
        ImageView view = (ImageView) inflater.inflate(R.layout.im_chat_sel_group_bottom_content_avatar, parent, false);
        return new AvatarHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String item = items.get(position);
        AvatarHolder avatarHolder = (AvatarHolder)holder;
        // Each item is loaded as a group entity's avatar.
        AvatarManger.instance.displayAvatar(EntityGroupType.GROUP, item, avatarHolder.avatar, true);
        // Click handlers are attached only when a listener was set before binding, and they report
        // the position captured at bind time.
        if(listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AvatarHolder extends RecyclerView.ViewHolder{

        ImageView avatar;

        public AvatarHolder(View v) {
            super(v);
            // The item view itself serves as the avatar.
            avatar = (ImageView)v;
        }
    }


    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
