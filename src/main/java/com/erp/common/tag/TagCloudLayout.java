package com.erp.common.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.nd.sdp.android.common.search_widget.flow.FlowLayout;

/**
 * Tags in rows, made by an adapter; a click on a tag tells the listener its position.
 */
public class TagCloudLayout extends FlowLayout {

    public interface TagItemClickListener {
        void itemClick(int position);
    }

    private BaseAdapter mAdapter;
    private TagItemClickListener mListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }
    };

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        bindViews();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        mListener = listener;
    }

    private void bindViews() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View view = mAdapter.getView(i, null, this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(position);
                    }
                }
            });
            addView(view);
        }
    }
}
