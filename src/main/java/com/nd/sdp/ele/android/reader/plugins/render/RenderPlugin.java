package com.nd.sdp.ele.android.reader.plugins.render;

import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.IRender;
import com.nd.sdp.ele.android.reader.core.exception.RenderFoundException;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.ScaleMode;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

/**
 * A plugin that shows documents of one kind. When a document is loaded it is offered to each
 * render plugin ({@link #open}); the one that takes it gets its view bound to it and becomes the
 * reader's render, the others keep out of sight.
 */
public abstract class RenderPlugin extends ReaderPlugin implements IRender {

    private float mScale = 1f;

    public RenderPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    /**
     * @throws RenderFoundException when this plugin does not show the document
     */
    public abstract IRender open(Document document) throws RenderFoundException;

    /**
     * The plugin's view, once it shows a document.
     */
    public abstract void onRenderBindView(View contentView);

    @Override
    public void onDocLoadingComplete(Document document) {
        super.onDocLoadingComplete(document);
        try {
            IRender render = open(document);
            onRenderBindView(getView());
            ReaderPlayer player = getReaderPlayer();
            player.setRender(render);
            show();
            if (document.getCurPage() > 0) {
                render.gotoPage(document.getCurPage());
            }
        } catch (RenderFoundException e) {
            hide();
        }
    }

    @Override
    public void setScale(float scale) {
        mScale = scale;
    }

    @Override
    public void setScale(ScaleMode scaleMode) {
        mScale = 1f;
    }

    public float getScale() {
        return mScale;
    }
}
