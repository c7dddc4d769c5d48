package com.nd.hy.android.elearning.mystudy.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SimpleListView extends LinearLayout implements View.OnClickListener{

    private OnItemClickListener mOnItemClickListener;

    public SimpleListView(Context context) {
        super(context);
    }
    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimpleListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Every item view is built at once with no recycling, so this suits only short lists. Items
     * that fail are replaced by an empty placeholder, so later positions stay aligned.
     */
    public void setAdapter(SimpleListViewAdapterFactory adapter) {
        removeAllViews();
        View view;
        for (int i = 0; i < adapter.getCount(); i++){
            try {
                view = adapter.getView(this,i);
                addView(view);
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                addView(new View(getContext()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i;
        try {
            // The position comes from the child index, which matches the adapter position because
            // a failed item keeps an empty placeholder.
            i = this.indexOfChild(v);
            if (mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(v, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        mOnItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{

        void onItemClick(View view, int position);
    }
}
