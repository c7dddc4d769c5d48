/*
 * Wraps a CollectionsDictAdapter and appends one footer row after its favorites; the footer's
 * loading indicator follows the loading flag. Positions below the inner count go straight to the
 * inner adapter for view type, creation and binding, so both adapters use the same indices.
 * Setters are passed through, and only setLoading and setSelectMode notify the RecyclerView. List
 * or keyword changes therefore show after one of those calls or an outside notify.
 */
package com.nd.module_collections.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.adapter.holder.BaseItem;
import com.nd.module_collections.ui.adapter.holder.FooterItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏模块词典通用适配器
 *
 */
public class CollectionsDictWrapper extends RecyclerView.Adapter {
    /**
     * Footer view type; it must differ from every layout value the inner adapter returns as a view
     * type.
     */
    private final static int TYPE_FOOTER = Integer.MAX_VALUE - 2;
    private boolean loading = false;
    private CollectionsDictAdapter adapter;
    private int footerLayoutId;

    {
        adapter = new CollectionsDictAdapter();
        footerLayoutId = R.layout.collections_dict_rv_footer;
    }

    public CollectionsDictWrapper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private boolean isFooter(int pos) {
        // Any position at or past the inner count is the footer; for example, with 10 favorites,
        // position 10 is the footer.
        return hasFooter() && pos >= adapter.getItemCount();
    }

    private boolean hasFooter() {
        // The footer layout id is set in the instance initializer, so this is true unless that id
        // is zero.
        return footerLayoutId != 0;
    }

    public List<Favorite> getFavorites() {
        // Returns the inner adapter's selected favorites, not the whole list.
        return adapter.getSelectedFavorites();
    }

    public void setItemViewType(int itemViewType) {
        adapter.setItemViewType(itemViewType);
    }

    public void setActionListener(CollectionsDictAdapter.ItemActionListener listener) {
        adapter.setActionListener(listener);
    }

    public void setClickListener(CollectionsDictAdapter.ItemClickListener listener) {
        adapter.setClickListener(listener);
    }

    public void setKeyword(String keyword) {
        adapter.setKeyword(keyword);
    }

    public void setFavorites(List<Favorite> favorites) {
        adapter.setFavorites(favorites);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        this.notifyDataSetChanged();
    }

    public Favorite getFavorite(int position) {
        return adapter.getFavorite(position);
    }

    public ArrayList<String> getSelectedIds() {
        return adapter.getSelectedIds();
    }

    public void setSelectMode(boolean selectMode) {
        adapter.setSelectMode(selectMode);
        notifyDataSetChanged();
    }

    public void setShowCheckBox(boolean showCheckBox) {
        adapter.setShowCheckBox(showCheckBox);
    }

    public boolean isSelectMode() {
        // Delegates to isSelectActive rather than to a stored mode flag.
        return adapter.isSelectActive();
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public int getItemCount() {
        int count = adapter.getItemCount();
        // Adds one row for the footer: 10 favorites give 11 rows, and 0 favorites give 1.
        if (hasFooter()) count += 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows take only the loading flag. BaseItem rows bind with the same position, which
        // is valid because the footer is always last.
        if (holder instanceof FooterItem) {
            ((FooterItem) holder).setLoadingVisible(loading);
        } else if (holder instanceof BaseItem) {
            adapter.bindItem((BaseItem) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(footerLayoutId, parent, false);
            holder = new FooterItem(v);
        } else {
            holder = adapter.createItem(parent, viewType);
        }
        return holder;
    }
}
