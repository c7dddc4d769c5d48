package com.nd.android.skin.compat;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;

/**
 * The search view of skinned screens (their menus and layouts name it); its look comes from the
 * screen's theme (SkinSearchViewStyle).
 */
public class SkinSearchView extends SearchView {

    public SkinSearchView(Context context) {
        super(context);
    }

    public SkinSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
