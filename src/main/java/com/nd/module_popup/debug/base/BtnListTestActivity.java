/*
 * Base for debug screens made of a vertical list of buttons. onCreate wraps a vertical
 * LinearLayout, stored in the inherited mRootLayout, in a ScrollView, sets it as the content, and
 * then calls the subclass's setupViews.
 */
package com.nd.module_popup.debug.base;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class BtnListTestActivity extends AbstractPopupTestActivity {

    public abstract void setupViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScrollView scrollLayout = new ScrollView(this);
        mRootLayout = new LinearLayout(this);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.addView(mRootLayout);

        setContentView(scrollLayout);

        // Called last, so mRootLayout is already assigned and attached when subclass code runs.
        setupViews();
    }
}
