package com.nd.module_cloudalbum.ui.adapter.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.ui.util.ImUtil;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A group's members, each row its name (read from the user service) and its role; a tap hands
 * the member to the listener.
 */
public class GroupMemberListAdapter extends RecyclerView.Adapter<GroupMemberListAdapter.ViewHolder> {
    private final Context mContext;
    private final List<GroupMember> mMembers;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private OnItemClickListener mOnItemClickListener;

    public GroupMemberListAdapter(Context context, List<GroupMember> members) {
        mContext = context;
        mMembers = members;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, int pos, Object object);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Stops the name lookups still running.
     */
    public void free() {
        mSubscriptions.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_group_member, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GroupMember member = mMembers.get(position);
        holder.tvName.setText(member.getUid());
        Subscription subscription = ImUtil.displayUserNameRx(member.getUid(), holder.tvName);
        if (subscription != null) {
            mSubscriptions.add(subscription);
        }
        holder.tvRole.setText(member.getRoleName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, holder.getAdapterPosition(), member);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMembers == null ? 0 : mMembers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvName;
        public final TextView tvRole;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_member_name);
            tvRole = (TextView) itemView.findViewById(R.id.tv_member_role);
        }
    }
}
