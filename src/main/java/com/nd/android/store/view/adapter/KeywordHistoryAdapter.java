/*
 * Shows up to three recent search keywords, each with a close icon that removes it. The adapter
 * works directly on the list given to setKeywords, so removals also change the caller's list.
 * After a removal it reports the removed position to the listener, then reports separately once
 * the list is empty.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.store.util.EventReporter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class KeywordHistoryAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<String> keywords = new ArrayList<>();
    private OnKeywordRemoveListener listener;

    public KeywordHistoryAdapter(Context context, OnKeywordRemoveListener listener) {
        this.listener = listener;
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the rows at three: a null list gives 0 and a list of 5 gives 3, so only the first
        // three entries are ever shown.
        if (keywords == null) {
            return 0;
        } else if (keywords.size() < 3) {
            return keywords.size();
        } else {
            return 3;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the list or when no list is set.
        return keywords != null && position < keywords.size() ? keywords.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeywordViewHolder viewHolder;

        if(null == convertView) {
            viewHolder = new KeywordViewHolder();
            convertView = View.inflate(context, R.layout.store_search_item, null);
            viewHolder.closeIcon = (ImageView) convertView.findViewById(R.id.iv_store_search_close);
            // The adapter itself handles close clicks and finds the row from the position tag set
            // below.
            viewHolder.closeIcon.setOnClickListener(this);
            viewHolder.keywordText = (TextView) convertView.findViewById(R.id.tv_store_search_keyword);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (KeywordViewHolder) convertView.getTag();
        }

        // The tag is reset on every bind because a recycled row may now show another position.
        viewHolder.closeIcon.setTag(Integer.valueOf(position));

        String keyword = keywords.get(position);
        viewHolder.keywordText.setText(keyword);

        // Both accessibility descriptions embed the keyword, so a screen reader names which record
        // is read or deleted.
        viewHolder.closeIcon.setContentDescription(context.getResources().getString(R.string.store_cd_del_search_record, keyword));
        viewHolder.keywordText.setContentDescription(context.getResources().getString(R.string.store_cd_search_record, keyword));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // 事件上报
        EventReporter.getInstance().reportEvent(context, "social_shop_goodsSearch_itemClear_click");
        // Any failure while removing, such as a missing tag, is swallowed; the click then does
        // nothing beyond the event report.
        try {
            int position = (Integer) v.getTag();
            keywords.remove(position);

            // onKeywordsEmpty is called only when a listener is set, and only after
            // onKeywordRemoved.
            if (listener != null) {
                listener.onKeywordRemoved(position);
                // 搜索条空了回调
                if (keywords.size() == 0) listener.onKeywordsEmpty();
            }
            notifyDataSetChanged();
        } catch(Exception e) {}
    }

    public interface OnKeywordRemoveListener {
        void onKeywordsEmpty();

        void onKeywordRemoved(int position);
    }

    private static class KeywordViewHolder {
        ImageView closeIcon;
        TextView keywordText;

        private KeywordViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
