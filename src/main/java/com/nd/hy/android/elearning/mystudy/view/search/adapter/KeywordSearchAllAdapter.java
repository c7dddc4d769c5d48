/*
 * Lays out the combined keyword-search screen as one RecyclerView row per result category. Each
 * row holds a heading, a nested SimpleListView filled by an EleSearchListAdapter for that
 * category's items, and a "more" control. Clicks leave through EventBus: a nested item posts
 * event_open_search_item with the tapped EleSearchItem, and "more" posts event_search_more with
 * the row's category string. The parent captured in onCreateViewHolder supplies the Context for
 * headings and nested adapters, so binding depends on a holder having been created first.
 */
package com.nd.hy.android.elearning.mystudy.view.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.mystudy.module.EleSearchItem;
import com.nd.hy.android.elearning.mystudy.module.EleSearchResult;
import com.nd.hy.android.elearning.mystudy.module.EleSearchResultItem;
import com.nd.hy.android.elearning.mystudy.widget.SimpleListView;
import com.nd.hy.android.elearning.mystudy.widget.SimpleListViewAdapterFactory;

import java.util.ArrayList;
import java.util.List;

public class KeywordSearchAllAdapter extends RecyclerView.Adapter<KeywordSearchAllAdapter.ViewHolder> {
    private ViewGroup mParent;
    private List<EleSearchResult> list;
    private SimpleListView.OnItemClickListener mOnItemClickListener;

    public KeywordSearchAllAdapter(List<EleSearchResult> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mParent = parent;
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_mystudy_item_search_keword_catalog, parent, false);
        return new ViewHolder(convertView);
    }

    /**
     * Any exception from the lookup or the binding is printed and swallowed. The row then keeps
     * showing whatever it was last bound with.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            EleSearchResult data = list.get(position);
            bindView(holder, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    /**
     * Copies the list so that later changes to the caller's list do not reach the adapter. A null
     * argument throws in the ArrayList constructor. No notify method is called, so the caller must
     * refresh the RecyclerView.
     */
    public void setData(List<EleSearchResult> list) {
        this.list = new ArrayList<>(list);
    }

    /**
     * A fresh EleSearchListAdapter is built on every bind, with the category string as its search
     * type. This way a recycled row always gets layouts that match its new category.
     */
    private void bindView(ViewHolder holder, EleSearchResult object) {
        try {
            holder.tvCatalog.setText(getChannelName(object.getCustomType()));
            EleSearchResultItem eleSearchResultItem = object.getEleSearchResultItem();
            List<EleSearchItem> coursesItems = eleSearchResultItem.getItems();
            EleSearchListAdapter searchListAdapter = new EleSearchListAdapter(mParent.getContext(), coursesItems, object.getCustomType());
            holder.slvResult.setAdapter(new SimpleListViewAdapterFactory(searchListAdapter));
            // The category and item list are kept on the holder because the click callbacks run
            // later and need the values from the row's latest binding.
            holder.searchType = object.getCustomType();
            holder.data = coursesItems;
            // "More" is shown only when the category reports at least five results: a count of 4
            // hides it and 5 shows it. The count comes from the result item itself, not from the
            // size of the items list.
            if (eleSearchResultItem.getCount() < 5) {
                holder.vSearchMore.setVisibility(View.GONE);
            } else {
                holder.vSearchMore.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(SimpleListView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * Maps a category string to its heading. As in EleSearchListAdapter, anything other than the
     * open-course or train string is treated as an exam. A null customType throws from the switch,
     * and bindView's catch absorbs it.
     */
    public String getChannelName(String customType) {
        String nameRes;
        switch (customType) {
            case "auxo-open-course":
                nameRes = mParent.getContext().getString(R.string.ele_mystudy_open_course);
                break;
            case "auxo-train":
                nameRes = mParent.getContext().getString(R.string.ele_mystudy_train_auth);
                break;
            default:
                nameRes = mParent.getContext().getString(R.string.ele_mystudy_exam_auth);
                break;
        }
        return nameRes;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SimpleListView.OnItemClickListener {

        View vParent;
        TextView tvCatalog;
        SimpleListView slvResult;
        View vSearchMore;
        String searchType;

        public ViewHolder(View itemView) {
            super(itemView);
            vParent = itemView;
            tvCatalog = (TextView) itemView.findViewById(R.id.ele_search_catalog);
            slvResult = (SimpleListView) itemView.findViewById(R.id.ele_slv_search_result_catalog);
            slvResult.setOnItemClickListener(this);
            vSearchMore = itemView.findViewById(R.id.ele_search_more);
            vSearchMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.postEvent("event_search_more", searchType);
                }
            });
        }

        @Override
        public void onClick(View v) {
            try {
                if(null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v, mParent.indexOfChild(vParent));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<EleSearchItem> data;

        /**
         * position indexes the list stored by the latest bindView, so it matches the nested
         * adapter built from that same list.
         */
        @Override
        public void onItemClick(View view, int position) {
            EventBus.postEvent("event_open_search_item", data.get(position));
        }
    }
}
