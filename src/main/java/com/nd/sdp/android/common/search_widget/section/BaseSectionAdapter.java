package com.nd.sdp.android.common.search_widget.section;

/**
 * A section of the search results with one kind of item (its view type is the section's own),
 * whose header can be hidden.
 */
public abstract class BaseSectionAdapter extends StatefulSectionAdapter {

    @Override
    public int getItemViewType(int section, int sectionStartAt) {
        return sectionStartAt;
    }

    public void setHeaderVisible(boolean visible) {
        hasHeader = visible;
    }
}
