/*
 * Displays forum sections as list rows on top of the ghostV-paged adapter, which owns the backing
 * list and the merging of pages. getView inflates or recycles a row. bindView then fills the name,
 * intro, avatar, member count and post count from the section at that position. It also sets a
 * click that opens CommunityHomeActivity with the section id.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.view.widget.pagination.GhostPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.GhostPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 热门班级Adapter
 */
public class HotCommunityAdapter extends GhostPageCtrlAdapter<ForumSectionInfo> {

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static class HotCommunityViewHolder {
        RelativeLayout rootLayout;
        ImageView headerImage;
        TextView nameView;
        LinearLayout joinLayout;
        RelativeLayout connectLayout;
        TextView joinCountView;
        TextView introView;
        TextView connectView;

        TextView contentView;
        TextView postNumView;

        private HotCommunityViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private LayoutInflater inflater = null;

    public HotCommunityAdapter(Context context, GhostPageInfo pageInfo) {
        super(context, pageInfo);
        inflater = LayoutInflater.from(mCtx);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        // The row count follows the base class's list, which updateData rewrites.
        return getList().size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read their section through getList rather than getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCommunityViewHolder holder;

        if (convertView == null) {
            holder = new HotCommunityViewHolder();
            convertView = inflater.inflate(R.layout.forum_community_square_hot_community_item, null);

            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_square_hot_community_item);
            holder.headerImage = (ImageView) convertView.findViewById(R.id.iv_square_hot_community_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_square_hot_community_name);
            holder.joinLayout = (LinearLayout) convertView.findViewById(R.id.ll_square_hot_community_join);
            holder.connectLayout = (RelativeLayout) convertView.findViewById(R.id.ll_square_hot_community_connect);
            holder.joinCountView = (TextView) convertView.findViewById(R.id.tv_square_hot_community_join);
            holder.introView = (TextView) convertView.findViewById(R.id.tv_square_hot_community_intro);
            holder.connectView = (TextView) convertView.findViewById(R.id.tv_square_hot_community_connect);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_square_hot_community_content);
            holder.postNumView = (TextView)convertView.findViewById(R.id.tv_square_hot_community_post_num);

        } else {
            // Recycled rows already carry their holder as the tag.
            holder = (HotCommunityViewHolder) convertView.getTag();
        }

        bindView(position, holder);
        // The tag is set on every call, after binding, for new and recycled rows alike.
        convertView.setTag(holder);

        return convertView;
    }

    private void bindView(int position, HotCommunityViewHolder holder) {
        // Declared final so the click listener below can capture this row's section.
        final ForumSectionInfo bean = getList().get(position);

        holder.nameView.setText(bean.getName());
        holder.introView.setText(bean.getIntro());

        CommunityHelper.displayAvatar(bean.getFid(), bean.getImageId(), holder.headerImage);

        // The join area is shown and the connect area hidden on every bind, since a recycled row
        // may come from any position.
        holder.joinLayout.setVisibility(View.VISIBLE);
        holder.connectLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty("" + bean.getMemberNum())) {
            // Concatenation turns the count into text, so setText shows it as characters rather
            // than treating it as a resource id; 35 shows "35".
            holder.joinCountView.setText("" + bean.getMemberNum());
        }

        // A new listener is set on every bind, replacing the one left from the row's previous
        // position.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mCtx, CommunityHomeActivity.class);
                // Passes the section id under this extra key.
                intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", bean.getId());
                mCtx.startActivity(intent);
            }
        });

        // Zero posts hide the label; otherwise 12 posts show the localized prefix, a space and 12.
        if (bean.getPostNum() == 0) {
            holder.postNumView.setVisibility(View.GONE);
        } else {
            holder.postNumView.setVisibility(View.VISIBLE);
            holder.postNumView.setText(mCtx.getString(R.string.forum_str_square_search_item_post_type) + " "
                    + bean.getPostNum());
        }

    }

    /**
     * Returns the same list as getList.
     */
    public List<ForumSectionInfo> getSectionList() {
        return getList();
    }

    @Override
    protected boolean isDuplicate(ForumSectionInfo firstObj,
                                  ForumSectionInfo secondObj) {
        return isSameSection(firstObj, secondObj);
    }

    protected boolean isSameSection(ForumSectionInfo section,
                                    ForumSectionInfo otherSection) {
        return false;
    }
}
