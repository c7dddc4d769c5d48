package com.nd.module_cloudalbum.ui.widget.pinnedListView;

/**
 * A named section of a pinned list and its items.
 */
public abstract class SimpleSection {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract Object getItem(int position);

    public abstract int getItemsCount();
}
