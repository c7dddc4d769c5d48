/*
 * Binds section search results, held by the CommonPageCtrlAdapter base and read through getList(),
 * to list rows. Each row shows the section avatar, the name with the search keyword highlighted, a
 * keyword snippet of the intro, the post count when positive, and the first tag equal to the
 * keyword wrapped in '#'. Tapping a row opens CommunityHomeActivity for that section id.
 * updateResults passes the new list to the base with false and then stores the keyword used for
 * highlighting.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.forum.SpanTextUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.List;

/**
 * 版块搜索结果适配器
 */
public class SearchCommunityAdapter extends CommonPageCtrlAdapter {

    private Context context = null;
    // 搜索关键字
    private String keyword;

    public SearchCommunityAdapter(Context context, CommonPageInfo pageInfo) {
        super(context, pageInfo);
        this.context = context;
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    @Override
    public Object getItem(int position) {
        return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchCommunityViewHolder holder;
        // Views are looked up once per inflated row and cached in the holder; recycled rows reuse
        // them through the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.forum_search_community_result_item, null);
            holder = new SearchCommunityViewHolder();
            holder.headerImage = (ImageView) convertView.findViewById(R.id.iv_search_community_result_header);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_search_community_result_name);
            holder.infoText = (TextView) convertView.findViewById(R.id.tv_search_community_result_info);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_search_community_result_tag);
            holder.postNumText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_post_num);
            convertView.setTag(holder);
        } else {
            holder = (SearchCommunityViewHolder) convertView.getTag();
        }
        // Items in the base list are cast to ForumSectionInfo, so the list must hold only that
        // type.
        ForumSectionInfo bean = (ForumSectionInfo) getList().get(position);
        if (bean != null) {
            CommunityHelper.displayAvatar(bean.getFid(), bean.getImageId(), holder.headerImage);

            CharSequence colorName = SpanTextUtils.highlightKeyword(bean.getName(), keyword, context.getResources().getColor(R.color.forum_cor_search_community_red));
            holder.nameText.setText(colorName);
            holder.nameText.setText(colorName);
            if (!TextUtils.isEmpty(bean.getIntro())) {
                // The snippet length limit comes from SpanTextUtils.getCharsPerLine, using the
                // intro view's current text size.
                int maxSize = SpanTextUtils.getCharsPerLine(context, 114, holder.infoText.getTextSize(), 1);
                String intro = SpanTextUtils.getKeywordSnippet(bean.getIntro(), keyword, maxSize);
                CharSequence colorIntro = SpanTextUtils.highlightKeyword(intro, keyword, context.getResources().getColor(R.color.forum_cor_search_community_red));
                holder.infoText.setText(colorIntro);
            } else {
                holder.infoText.setText("");
            }

            int postNum = bean.getPostNum();
            // A count of zero or less hides the field, so recycled rows never show a stale count.
            if (postNum <= 0) {
                holder.postNumText.setVisibility(View.GONE);
            } else {
                holder.postNumText.setVisibility(View.VISIBLE);
                holder.postNumText.setText(context.getString(R.string.forum_str_square_search_item_post_type) + " " + postNum);
            }

            String tags = bean.getTagList();
            // The tag field is hidden first so a recycled row does not keep an earlier match; it
            // is shown only for a case-insensitive exact match. With tags "math,art" and keyword
            // "Art", the row shows "#art#" with the keyword highlighted.
            holder.tagText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tags)) {
                String[] tagArray = tags.split(",");
                for (int i = 0; i < tagArray.length; i++) {
                    String tagName = tagArray[i];
                    if (tagName.equalsIgnoreCase(keyword)) {
                        CharSequence colorTagName = SpanTextUtils.highlightKeyword("#" + tagName + "#", keyword, context.getResources().getColor(R.color.forum_cor_search_community_red));
                        holder.tagText.setText(colorTagName);
                        holder.tagText.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            // The id is captured for the listener, which is set again on every bind so a recycled
            // row opens the section it now shows.
            final String communityID = bean.getId();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommunityHomeActivity.class);
                    intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", communityID);
                    // The context is turned into an activity through StyleUtils before
                    // startActivity is called on it.
                    StyleUtils.contextThemeWrapperToActivity(context).startActivity(intent);
                }
            });
        }
        return convertView;
    }

    @Override
    protected boolean isDuplicate(Object item1, Object item2) {
        // Both items are cast to ForumSectionInfo and compared by isSameSection.
        return isSameSection((ForumSectionInfo) item1, (ForumSectionInfo) item2);
    }

    /**
     * The list goes to updateData with false before the keyword is stored.
     */
    public void updateResults(List<ForumSectionInfo> list, String key) {
        super.updateData(list, false);
        setKeyword(key);
    }

    private void setKeyword(String key) {
        if (!TextUtils.isEmpty(key)) {
            keyword = key;
        } else {
            keyword = "";
        }
    }

    /**
     * Caches the five row views so getView avoids repeated findViewById calls.
     */
    private static class SearchCommunityViewHolder {
        public ImageView headerImage;
        public TextView nameText;
        public TextView infoText;
        public TextView tagText;
        public TextView postNumText;
    }

    /**
     * Returns false for every pair, so no two results count as the same section unless a subclass
     * overrides this protected method.
     */
    protected boolean isSameSection(ForumSectionInfo bean1, ForumSectionInfo bean2) {
        return false;
    }
}
