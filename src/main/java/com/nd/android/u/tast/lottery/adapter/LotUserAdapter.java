/*
 * Backs a list of lottery participants, where each row shows an avatar, a name looked up from the
 * user's uid, and the entry's creation time. The adapter holds one list, and clear and addUsers
 * change it in place; each call is followed by notifyDataSetChanged so the attached list view
 * redraws. Rows are recycled through a view holder stored as the row's tag, so views are looked up
 * only when a row is first inflated.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public class LotUserAdapter extends BaseAdapter {
    private Context context;

    List<LotUserData> users = new ArrayList<LotUserData>();


    public LotUserAdapter(Context context,List<LotUserData> users){
        super();
        this.context = context;
        // A null list leaves the empty default in place. Otherwise the caller's own list is kept,
        // so clear and addUsers change that same list.
        if (users != null){
            this.users = users;
        }
    }

    public void clear(){
        users.clear();
        notifyDataSetChanged();
    }

    public void addUsers(List<LotUserData> users){
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    public int getCount() {
        return users.size();
    }

    public Object getItem(int position) {
        return getUser(position);
    }

    public LotUserData getUser(int position) {
        return users.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LotUserViewHolder holder;

        if (convertView == null) {
            // The row is inflated with no parent, and the holder stored as the tag lets later
            // calls reuse it without calling findViewById again.
            convertView = LayoutInflater.from(context).inflate(R.layout.lottert_public_detail_list_item, null);
            holder = new LotUserViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.lot_user_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.lot_user_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.lot_user_time);
            convertView.setTag(holder);
        } else {
            holder = (LotUserViewHolder) convertView.getTag();
        }

        final LotUserData user = getUser(position);
        // 姓名与 UID
        holder.nameView.setTag(user.getId());
        holder.timeView.setText(user.getCreate_dt());

        // The helper fills the name text from the uid; the row sets no name text of its own.
        UserAdapterHelper.displayUser(user.getUid(), holder.nameView);

        LotteryImageLoader.loadAvatar(context, holder.avatarView, user.getUid());
        return convertView;
    }

    static final class LotUserViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView timeView;
    }

}
