package com.nd.module_im.common.widget.pinnedListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a PinnedHeaderListView: a list of items sorted by name in sections
 * (SectionItems), the first row of each section showing the section's title, and the title of the
 * top section pinned over the list. A filter keeps the items that matchesFilter accepts.
 */
public abstract class PinnedListAdapter<T> extends BaseAdapter implements SectionIndexer,
        AbsListView.OnScrollListener, Filterable {
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    private SectionIndexer mSectionItems = new SectionItems(new String[0], true);
    private PinnedHeaderListView mListView;
    private Integer mHeaderTextColor;
    private Integer mHeaderBackgroundColor;
    private List<T> mFiltered;
    private Filter mFilter;

    /** The items, in their sorted order. */
    public abstract List<T> getData();

    /** The title of a section. */
    public abstract CharSequence getSectionTitle(int section);

    /** Whether an item is kept by the filter's text. */
    public abstract boolean matchesFilter(T item, CharSequence filter);

    private List<T> getShown() {
        return mFiltered != null ? mFiltered : getData();
    }

    @Override
    public int getCount() {
        List<T> data = getShown();
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        List<T> data = getShown();
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSectionItems(SectionIndexer sectionItems) {
        mSectionItems = sectionItems;
        mFiltered = null;
    }

    @Override
    public Object[] getSections() {
        return mSectionItems.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        return mSectionItems.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return mSectionItems.getSectionForPosition(position);
    }

    public void setPinnedHeaderTextColor(int color) {
        mHeaderTextColor = color;
    }

    public void setPinnedHeaderBackgroundColor(int color) {
        mHeaderBackgroundColor = color;
    }

    void setListView(PinnedHeaderListView listView) {
        mListView = listView;
    }

    /**
     * Shows the section's title in the header view of a row when the row is its section's first
     * (while the list is not filtered), and hides it otherwise; the divider, if any, shows between
     * rows of one section.
     */
    protected void bindSectionHeader(TextView headerView, View dividerView, int position) {
        int section = getSectionForPosition(position);
        boolean first = mFiltered == null && section >= 0 && getPositionForSection(section) == position;
        if (headerView != null) {
            if (first) {
                headerView.setText(getSectionTitle(section));
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        }
        if (dividerView != null) {
            dividerView.setVisibility(first ? View.GONE : View.VISIBLE);
        }
    }

    /** Whether the pinned header shows at position, and whether the next section pushes it up. */
    public int getPinnedHeaderState(int position) {
        if (position < 0 || getCount() == 0 || mFiltered != null) {
            return PINNED_HEADER_GONE;
        }
        int section = getSectionForPosition(position);
        if (section < 0) {
            return PINNED_HEADER_GONE;
        }
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    /** Writes the title of position's section into the pinned header. */
    public void configurePinnedHeader(View header, int position) {
        int section = getSectionForPosition(position);
        TextView title = findTextView(header);
        if (title != null && section >= 0) {
            title.setText(getSectionTitle(section));
            if (mHeaderTextColor != null) {
                title.setTextColor(mHeaderTextColor);
            }
        }
        if (mHeaderBackgroundColor != null) {
            header.setBackgroundColor(mHeaderBackgroundColor);
        }
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            PinnedHeaderListView listView = (PinnedHeaderListView) view;
            listView.configureHeaderView(firstVisibleItem - listView.getHeaderViewsCount());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<T> data = getData();
                    if (constraint == null || constraint.length() == 0 || data == null) {
                        results.values = null;
                        results.count = data == null ? 0 : data.size();
                        return results;
                    }
                    List<T> kept = new ArrayList<>();
                    for (T item : new ArrayList<>(data)) {
                        if (matchesFilter(item, constraint)) {
                            kept.add(item);
                        }
                    }
                    results.values = kept;
                    results.count = kept.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    mFiltered = (List<T>) results.values;
                    notifyDataSetChanged();
                    if (mListView != null) {
                        mListView.configureHeaderView(mListView.getFirstVisiblePosition()
                                - mListView.getHeaderViewsCount());
                    }
                }
            };
        }
        return mFilter;
    }
}
