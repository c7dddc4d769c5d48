package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A menu bar that the chat page's bottom view shows in place of the input (an official account's
 * menus): told when the menu area shows and hides, and reset.
 */
public abstract class IBottomMenuView extends LinearLayout {
    public IBottomMenuView(Context context) {
        super(context);
    }

    public IBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to the bar's first state (no menu open). */
    public abstract void reset();

    /** Closes every menu of the bar that is open. */
    public abstract void collapseAllItems();

    public void onMenuAreaShown() {
    }

    public void onMenuAreaHidden() {
        collapseAllItems();
        reset();
    }
}
