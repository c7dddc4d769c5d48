package com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Stand-in (stubs/java) of the sticky-headers list library the specialty course keeps in its own
 * package: a list whose rows are grouped by their adapter's header id, each group's header shown
 * above its first row. (The library also pins the current header at the top while scrolling;
 * this stand-in does not.) Row positions are the adapter's own.
 */
public class StickyListHeadersListView extends FrameLayout {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    private final ListView mList;
    private OnHeaderClickListener mOnHeaderClickListener;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new ListView(context);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getWrappedList() {
        return mList;
    }

    public void setAdapter(final StickyListHeadersAdapter adapter) {
        mList.setAdapter(new BaseAdapter() {
            {
                adapter.registerDataSetObserver(new android.database.DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
                View oldHeader = row == null ? null : row.getChildAt(0);
                View oldItem = row == null ? null : row.getChildAt(1);
                if (row == null) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(LinearLayout.VERTICAL);
                }
                row.removeAllViews();
                final View header = adapter.getHeaderView(position, oldHeader, row);
                final long headerId = adapter.getHeaderId(position);
                boolean first = position == 0 || adapter.getHeaderId(position - 1) != headerId;
                header.setVisibility(first ? View.VISIBLE : View.GONE);
                header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnHeaderClickListener != null) {
                            mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, header, position, headerId, false);
                        }
                    }
                });
                row.addView(header);
                row.addView(adapter.getView(position, oldItem, row));
                return row;
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        mList.setOnTouchListener(listener);
    }
}
