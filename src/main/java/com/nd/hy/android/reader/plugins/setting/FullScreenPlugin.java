/*
 * Reader plugin that binds one rotate button from the plugin's layout and, on each click, flips
 * the reader between full-screen and normal display by negating the current full-screen state.
 */
package com.nd.hy.android.reader.plugins.setting;

import android.view.View;
import android.widget.ImageButton;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 此类描述的是:全屏切换设置插件
 *
 */
public class FullScreenPlugin extends ReaderPlugin implements
        View.OnClickListener {
    private ImageButton mBtnRotate;

    public FullScreenPlugin(PluginContext applicationContext,
            PluginEntry pluginEntry) {
        super(applicationContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        // The bound layout must contain btn_rotate; otherwise findViewById yields null and setting
        // the listener on the next line throws.
        mBtnRotate = (ImageButton) findViewById(R.id.btn_rotate);
        mBtnRotate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        setFullScreen(!isFullScreen());
    }
}
