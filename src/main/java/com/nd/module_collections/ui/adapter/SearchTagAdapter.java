/*
 * Feeds a list of tag strings into a BaseAdapter, drawing each tag with emoticon codes decoded
 * into images and the current keyword highlighted. setTags replaces the tags and the keyword
 * together, and clear empties both. Neither calls notifyDataSetChanged, so the caller must call
 * it.
 */
package com.nd.module_collections.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热词条目
 *
 */
public class SearchTagAdapter extends BaseAdapter {

    private List<String> tags = new ArrayList<>();
    private String keyword;

    public SearchTagAdapter() {
        // EmotionManager is initialised when the adapter is built, before any getView call uses
        // its decode.
        EmotionManager.getInstance().init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        if (this.tags != null) {
            this.tags.clear();
        }
        this.keyword = null;
    }

    /**
     * 设置数据集
     * @param recomTags  数据源
     * @param keyword    keyword
     */
    public void setTags(List<String> recomTags, String keyword) {
        this.tags.clear();
        // recomTags must not be null, since addAll throws on a null collection.
        this.tags.addAll(recomTags);
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return (tags != null && !tags.isEmpty()) ? tags.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null, which getView handles like an empty tag.
        return position >= tags.size() ? null : tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagHolder holder;

        // Rows are recycled: a new view stores its TagHolder as the view tag, and reused views
        // read it back instead of looking up the TextView again.
        if (convertView == null) {
            holder = new TagHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_item_search_tag, null);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (TagHolder) convertView.getTag();
        }

        String tag = (String) getItem(position);
        // An empty tag clears whatever text the recycled view already shows.
        if (!TextUtils.isEmpty(tag)) {
            int color = parent.getContext().getResources().getColor(R.color.color3);
            // The text view's text size is used for both emoticon dimensions so the images match
            // the font, and the keyword highlight is applied to the decoded text.
            CharSequence decodeText = EmotionManager.getInstance().decode(tag, (int) holder.tagView.getTextSize(), (int) holder.tagView.getTextSize());
            holder.tagView.setText(CommonUtils.highlightKeyword(decodeText, this.keyword, color));
        } else {
            holder.tagView.setText("");
        }

        return convertView;
    }

    public class TagHolder {
        public TextView tagView;

        public TagHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
