package com.nd.module_collections.ui.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签的流式布局：视图来自 {@link TagAdapter}，点一个标签切换它的选中状态并回调
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mAdapter;
    private OnTagClickListener mOnTagClickListener;
    private final Set<Integer> mSelected = new HashSet<>();

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.mOnTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.mAdapter = adapter;
        adapter.attach(this);
        onChanged();
    }

    /** 选中的位置（副本） */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelected);
    }

    @SuppressWarnings("unchecked")
    void onChanged() {
        removeAllViews();
        mSelected.clear();
        mSelected.addAll(mAdapter.getPreCheckedList());
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View view = mAdapter.getView(this, i, mAdapter.getItem(i));
            view.setSelected(mSelected.contains(i));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelected.contains(position)) {
                        mSelected.remove(position);
                    } else {
                        mSelected.add(position);
                    }
                    view.setSelected(mSelected.contains(position));
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(view, position, TagFlowLayout.this);
                    }
                }
            });
            addView(view);
        }
    }
}
