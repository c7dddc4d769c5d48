package com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Stand-in (stubs/java) of the sticky-headers list library the specialty course keeps in its own
 * package: a list adapter whose rows fall into groups, each group with a header view.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /** The header view of the group the row at position belongs to. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** The id of the row's group: rows with one id share one header. */
    long getHeaderId(int position);
}
