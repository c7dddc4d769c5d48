// Stand-in for the pop menu library's item (the library is not in the tree): a row's label, icon
// and the action its click runs.
package com.nd.module_popmenu.model;

public class PopMenuItem {

    private final CharSequence label;
    private final int iconResId;
    private final Runnable action;

    public PopMenuItem(CharSequence label, int iconResId, Runnable action) {
        this.label = label;
        this.iconResId = iconResId;
        this.action = action;
    }

    public CharSequence getLabel() {
        return label;
    }

    public int getIconResId() {
        return iconResId;
    }

    public Runnable getAction() {
        return action;
    }
}
