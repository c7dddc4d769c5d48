/*
 * Reader plugin that binds a horizontal and a vertical scroll button and switches the reader's
 * view mode on click: the horizontal button selects single-page mode and the vertical one selects
 * multi-page mode. Both buttons share this plugin as their click listener.
 */
package com.nd.hy.android.reader.plugins.setting;

import android.view.View;
import android.widget.ImageButton;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.model.ViewMode;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 此类描述的是:滚屏模式插件
 */
public class ViewModePlugin extends ReaderPlugin implements
        View.OnClickListener {
    private ImageButton mBtnHScroll;
    private ImageButton mBtnVScroll;

    public ViewModePlugin(PluginContext applicationContext,
            PluginEntry pluginEntry) {
        super(applicationContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        
        mBtnHScroll = (ImageButton) findViewById(R.id.btn_horizontal);
        mBtnVScroll = (ImageButton) findViewById(R.id.btn_vertical);

        mBtnHScroll.setOnClickListener(this);
        mBtnVScroll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any click that does not come from the horizontal button, including the vertical one,
        // falls through to MULTI_PAGE, so a new button bound to this listener needs its own
        // branch.
        if (view == mBtnHScroll) {
            setViewMode(ViewMode.SINGLE_PAGE);
        } else {
            setViewMode(ViewMode.MULTI_PAGE);
        }
    }
}
