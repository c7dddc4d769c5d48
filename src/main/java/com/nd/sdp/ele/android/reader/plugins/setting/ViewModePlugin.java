/*
 * A reader plugin that binds a horizontal and a vertical button and switches the reader's view
 * mode when either one is tapped. Both buttons share this object as their click listener, so
 * onClick tells them apart by reference.
 */
package com.nd.sdp.ele.android.reader.plugins.setting;

import android.view.View;
import android.widget.ImageButton;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.model.ViewMode;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.imapp.fix.Hack;

public class ViewModePlugin extends ReaderPlugin implements View.OnClickListener {

    private ImageButton mBtnHScroll;
    private ImageButton mBtnVScroll;

    public ViewModePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindView(View rootView) {
        super.onBindView(rootView);
        // onClick compares the tapped view against these fields, so onBindView must have run
        // before any tap can be told apart.
        mBtnHScroll = (ImageButton) findViewById(R.id.btn_horizontal);
        mBtnVScroll = (ImageButton) findViewById(R.id.btn_vertical);

        mBtnHScroll.setOnClickListener(this);
        mBtnVScroll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An identity check against the stored field: the horizontal button selects SINGLE_PAGE,
        // and any other view, including the vertical button, falls through to MULTI_PAGE.
        if (v == mBtnHScroll) {
            setViewMode(ViewMode.SINGLE_PAGE);
        } else {
            setViewMode(ViewMode.MULTI_PAGE);
        }
    }
}
