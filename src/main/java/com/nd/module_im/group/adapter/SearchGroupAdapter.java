/*
 * Lists group search results in a RecyclerView, with the searched keyword highlighted in each
 * group's name. setResults replaces the results and appendResults adds more; both store the
 * keyword that bindResult uses for highlighting. bindResult fills in the name, the optional member
 * count and introduction from the group's detail map, and the avatar. It also sets a click action
 * that opens the group detail screen for that gid.
 */
package com.nd.module_im.group.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class SearchGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callers' lists are copied into this list, never kept.
     */
    private List<Group> results = new ArrayList<>();
    private String keyword;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindResult(((SearchResultHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Same as setResults; null or empty results give an empty list.
     */
    public SearchGroupAdapter(String keyword, final List<Group> results) {
        setResults(keyword, results);
    }

    /**
     * The keyword is replaced even when nothing is added, so every row is highlighted against the
     * newest keyword on the next bind.
     */
    public void appendResults(String keyword, List<Group> results) {
        this.keyword = keyword;
        if (results != null && results.size() > 0) {
            this.results.addAll(results);
        }
        notifyDataSetChanged();
    }

    public void setResults(String keyword, final List<Group> results) {
        this.keyword = keyword;
        this.results.clear();
        if (results != null && results.size() > 0) {
            this.results.addAll(results);
        }
        notifyDataSetChanged();
    }

    public SearchResultHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater groupHolder = StyleUtils
                .getThemeInflater(parent.getContext(), R.style.im_chat_IMModuleTheme);
        View result = groupHolder.inflate(R.layout.im_chat_search_group_list_item, parent, false);
        return new SearchResultHolder(result);
    }

    /**
     * Positions past the end and null entries leave the row as it was.
     */
    public void bindResult(final SearchResultHolder holder, final int position) {
        if (this.results == null || this.results.size() <= position) {
            return;
        }
        Group group = this.results.get(position);
        if(group == null) {
            return;
        }
        String groupName = group.getGroupName();
        // Highlights only when the keyword occurs in the name, matched case-insensitively by
        // upper-casing both. For name "Android Fans" and keyword "fan", the upper-cased index is 8
        // and end is 11, so "Fan" gets the highlight colour.
        if (TextUtils.isEmpty(keyword) || !groupName.toUpperCase().contains(keyword.toUpperCase())) {
            holder.name.setText(GroupUtil.getGroupNameWithTag(group));
        } else {
            SpannableString span = new SpannableString(groupName);
            int color = holder.itemView.getContext().getResources().getColor(R.color.im_chat_search_group_key_span_color);
            int start = groupName.toUpperCase().indexOf(keyword.toUpperCase());
            int end = start + keyword.length();
            span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.name.setText(GroupUtil.getGroupNameWithTag(span, group));
        }
        // Both optional rows are shown or hidden on every bind because holders are reused across
        // results.
        if (group.getGroupDetail() != null) {
            Map<String, Object> detail = group.getGroupDetail();
            if (detail.containsKey("member_num")) {
                // member_num must hold an Integer for this cast.
                int count = (Integer) detail.get("member_num");
                String format = holder.itemView.getContext().getString(R.string.im_chat_group_member_count_display, count);
                holder.memberCount.setText(format);
                holder.memberCount.setVisibility(View.VISIBLE);
            } else {
                holder.memberCount.setVisibility(View.GONE);
            }
            if (detail.containsKey("introduction")
                    && !TextUtils.isEmpty((String)detail.get("introduction"))) {
                holder.intro.setText((String)detail.get("introduction"));
                holder.intro.setVisibility(View.VISIBLE);
            } else {
                holder.intro.setVisibility(View.GONE);
            }
        } else {
            holder.memberCount.setVisibility(View.GONE);
            holder.intro.setVisibility(View.GONE);
        }

        AvatarManger.instance.displayAvatar(EntityGroupType.GROUP, String.valueOf(group.getGid()), holder.avatar, true);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), SearchGroupDetailActivity.class);
                // Reads the gid at click time, using the position captured when the row was bound.
                intent.putExtra("KEY_GID", results.get(position).getGid());
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change as results shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Caches the four views of a search result row.
     */
    public static class SearchResultHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView memberCount;
        TextView intro;

        public SearchResultHolder(View item) {
            super(item);
            avatar = (ImageView) item.findViewById(R.id.chat_search_group_result_head_image);
            name = (TextView) item.findViewById(R.id.chat_search_group_result_name);
            memberCount = (TextView) item.findViewById(R.id.chat_search_group_member_count);
            intro = (TextView) item.findViewById(R.id.chat_search_group_intro);
        }
    }
}
