package com.nd.ent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A page that shows one picker view: the subclass puts it into the page's root; a page that
 * listens to clicks hears the clicks on its root.
 */
public abstract class BasePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        if (this instanceof View.OnClickListener) {
            root.setOnClickListener((View.OnClickListener) this);
        }
        createPickerView(root);
    }

    protected abstract void createPickerView(FrameLayout pRoot);
}
