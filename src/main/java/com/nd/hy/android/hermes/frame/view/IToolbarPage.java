package com.nd.hy.android.hermes.frame.view;

import android.support.v7.widget.Toolbar;

/**
 * A page with a toolbar.
 */
public interface IToolbarPage {

    Toolbar setupToolbar();

    Toolbar getToolbar();
}
