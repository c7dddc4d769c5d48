package com.nd.sdp.android.common.ui.bottomsheet.menu;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;

import java.util.HashSet;
import java.util.Set;

/**
 * The bottom sheet's menu: a menu whose items may be highlighted.
 */
public class BSMenuBuilder extends MenuBuilder {

    private final Set<MenuItem> mHighLighted = new HashSet<>();

    public BSMenuBuilder(Context context) {
        super(context);
    }

    public MenuItem add(CharSequence title, boolean isHighLight) {
        MenuItem item = add(title);
        if (isHighLight) {
            mHighLighted.add(item);
        }
        return item;
    }

    public boolean isHighLight(MenuItem item) {
        return mHighLighted.contains(item);
    }
}
