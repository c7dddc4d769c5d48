package com.nd.module_collections.ui.widget.flow;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link TagFlowLayout} 的数据：每项一个视图，以及选中的位置
 */
public abstract class TagAdapter<T> {
    private final List<T> mData;
    private final Set<Integer> mSelected = new HashSet<>();
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> data) {
        this.mData = data;
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** 设置选中的位置并刷新 */
    public void setSelectedList(Set<Integer> selected) {
        mSelected.clear();
        if (selected != null) {
            mSelected.addAll(selected);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mSelected;
    }

    void attach(TagFlowLayout layout) {
        this.mLayout = layout;
    }

    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.onChanged();
        }
    }
}
