/*
 * A reader plugin that binds one rotate button and, on each tap, flips the reader between
 * full-screen and normal display using the full-screen state that the base ReaderPlugin exposes.
 */
package com.nd.sdp.ele.android.reader.plugins.setting;

import android.view.View;
import android.widget.ImageButton;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.imapp.fix.Hack;

public class FullScreenPlugin extends ReaderPlugin implements View.OnClickListener {

    private ImageButton mBtnRotate;

    public FullScreenPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindView(View rootView) {
        super.onBindView(rootView);
        // The lookup runs after super.onBindView, and the cast expects btn_rotate to be an
        // ImageButton in the bound layout.
        mBtnRotate = (ImageButton) findViewById(R.id.btn_rotate);
        mBtnRotate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reads the current state and sets its opposite, so repeated taps alternate, e.g. false to
        // true to false.
        setFullScreen(!isFullScreen());
    }
}
