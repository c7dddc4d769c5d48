/*
 * Shows user avatars for UserStatus items held in the base adapter's list. addUsers appends
 * batches and redraws. getView sizes each new row to a square taken from the lbs_share_avatar_bg
 * dimension and loads the avatar for the item's user id.
 */
package com.nd.social.lbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.smartcan.content.CsManager;
import com.nd.social.sblssdk.bean.UserStatus;

import java.util.ArrayList;
import java.util.List;

public class UserStatusAdapter  extends BaseListAdapter2<UserStatus> {

    public UserStatusAdapter(Context context) {
        super(context);
    }

    /**
     * Null input is ignored; otherwise the list is created on first use and appended to, so
     * repeated calls accumulate users rather than replace them.
     */
    public void addUsers(List<UserStatus> data){
        if (data != null){
            if (items == null){
                items = new ArrayList<>();
            }
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        try {
            ViewHolder holder;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.lbs_location_share_adapter_item, null);
                // Width and height both come from the same dimension, which makes the cell square.
                // This is set only when a row is first inflated, and recycled rows keep their
                // size.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height = (int) (context.getResources().getDimension(R.dimen.lbs_share_avatar_bg));
                params.width = (int) (context.getResources().getDimension(R.dimen.lbs_share_avatar_bg));
                convertView.setLayoutParams(params);
                holder = new ViewHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.img_avatar);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            UserStatus item = (UserStatus) getItem(position);
            holder.position = position;
            // The avatar is requested at the SIZE_80 file size and bound into the holder's
            // ImageView.
            NDAvatarLoader.with(context).forceSize(CsManager.CS_FILE_SIZE.SIZE_80.getSize()).uid(item.getUserId()).into(holder.avatarView);
            convertView.setContentDescription(context.getString(R.string.lbs_read_click_to_position));
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    protected static class ViewHolder{
        public ImageView avatarView;
        public int position;
    }
}
