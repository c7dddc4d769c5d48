package com.nd.module_collections.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.nd.module_collections.sdk.bean.Favorite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 可多选的收藏列表适配器：按 fav_id 记下选中的收藏，最多选 {@link #MAX_SELECTED} 条
 */
public abstract class SelectableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MAX_SELECTED = 100;

    private final Map<String, Favorite> mSelected = new LinkedHashMap<>();

    public boolean isSelected(Favorite favorite) {
        return favorite != null && mSelected.containsKey(favorite.getFavId());
    }

    public void select(Favorite favorite) {
        if (favorite != null) {
            mSelected.put(favorite.getFavId(), favorite);
        }
    }

    public void unselect(Favorite favorite) {
        if (favorite != null) {
            mSelected.remove(favorite.getFavId());
        }
    }

    public boolean isMaxSelected() {
        return mSelected.size() >= MAX_SELECTED;
    }

    /** 有没有选中的收藏 */
    public boolean isSelectActive() {
        return !mSelected.isEmpty();
    }

    public void clearSelection() {
        mSelected.clear();
    }

    public List<Favorite> getSelectedFavorites() {
        return new ArrayList<>(mSelected.values());
    }

    public ArrayList<String> getSelectedIds() {
        return new ArrayList<>(mSelected.keySet());
    }
}
