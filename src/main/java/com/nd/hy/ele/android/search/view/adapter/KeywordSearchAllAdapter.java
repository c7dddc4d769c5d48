/*
 * Shows combined search results as one card per result category. Each card holds a title and a
 * nested SimpleListView whose rows come from an EleSearchListAdapter built for that category's
 * type. Binding shows a "more" control only when the category count reaches 5. Clicks leave
 * through EventBus: "more" posts event_search_more with the category type, and a nested row click
 * posts event_open_search_item with that row's item. The parent captured in onCreateViewHolder
 * supplies the Context for binding and for titles.
 */
package com.nd.hy.ele.android.search.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.ele.android.search.module.EleSearchItem;
import com.nd.hy.ele.android.search.module.EleSearchResult;
import com.nd.hy.ele.android.search.module.EleSearchResultItem;
import com.nd.hy.ele.android.search.view.widget.SimpleListView;
import com.nd.hy.ele.android.search.view.widget.SimpleListViewAdapterFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class KeywordSearchAllAdapter extends RecyclerView.Adapter<KeywordSearchAllAdapter.ViewHolder> {

    private List<EleSearchResult> list;
    /**
     * Set in onCreateViewHolder. bindView and getChannelName read its Context, so they only work
     * after a holder has been created, which RecyclerView does before any bind.
     */
    private ViewGroup mParent;

    public KeywordSearchAllAdapter(List<EleSearchResult> list) {
        this.list = list;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public KeywordSearchAllAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mParent = parent;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_search_keword_catalog, parent, false));
    }

    @Override
    public void onBindViewHolder(KeywordSearchAllAdapter.ViewHolder holder, int position) {

        // Binding errors are printed and swallowed, and the row keeps whatever it showed before.
        try {

            EleSearchResult model = list.get(position);

            bindView(holder, model);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter; a null list
     * throws here. Nothing is notified, so the caller has to notify the adapter for the change to
     * show.
     */
    public void setData(List<EleSearchResult> list) {
        this.list = new ArrayList<>(list);
    }

    private void bindView(ViewHolder holder, EleSearchResult object) {
        try {
            holder.tvCatalog.setText(getChannelName(object.getCustomType()));
            EleSearchResultItem item = object.getEleSearchResultItem();
            List<EleSearchItem> coursesItems = item.getItems();
            // A fresh nested adapter is built on every bind, so a recycled card always shows this
            // category's items with this category's layout.
            EleSearchListAdapter mAdapter =
                    new EleSearchListAdapter(mParent.getContext(), coursesItems, object.getCustomType());
            holder.slvResult.setAdapter(new SimpleListViewAdapterFactory(mAdapter));
            // Kept on the holder so its click handlers can post the type and the clicked item
            // without going back to the adapter.
            holder.searchType = object.getCustomType();
            holder.data = coursesItems;
            // Uses the category's reported count, not the size of the shown list. A count of 4
            // hides the control, and a count of 5 or more shows it.
            if(item.getCount()<5){
                holder.vSearchMore.setVisibility(View.GONE);
            } else {
                holder.vSearchMore.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SimpleListView.OnItemClickListener {

        View vParent;
        TextView tvCatalog;
        View  vSearchMore;
        SimpleListView slvResult;

        String searchType;
        List<EleSearchItem> data;

        public ViewHolder(View itemView) {
            super(itemView);
            vParent = itemView;
            tvCatalog = (TextView) itemView.findViewById(R.id.ele_search_catalog);
            slvResult = (SimpleListView) itemView.findViewById(R.id.ele_slv_search_result_catalog);
            slvResult.setOnItemClickListener(this);
            vSearchMore=itemView.findViewById(R.id.ele_search_more);
            vSearchMore.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    EventBus.postEvent("event_search_more", searchType);
                }
            });
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            try {

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, mParent.indexOfChild(vParent));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * position indexes data, which is the same list handed to this card's nested adapter.
         */
        @Override
        public void onItemClick(View view, int position) {
            //显示具体课程内容（发消息）
            EventBus.postEvent("event_open_search_item", data.get(position));
        }
    }


    private SimpleListView.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(SimpleListView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * This is an exact match on the type string, and every other value falls to the exam label. A
     * null channel throws in the switch, and bindView's catch absorbs the exception.
     */
    public String getChannelName(String channel) {

        String name ;

        switch (channel) {
            case "auxo-open-course":
                name = mParent.getContext().getString(R.string.ele_mysearch_public_course);
                break;

            case "auxo-train":
                name = mParent.getContext().getString(R.string.ele_mysearch_train_auth);
                break;

            default:
                name = mParent.getContext().getString(R.string.ele_mysearch_exam_auth);
                break;
        }

        return name;
    }
}
