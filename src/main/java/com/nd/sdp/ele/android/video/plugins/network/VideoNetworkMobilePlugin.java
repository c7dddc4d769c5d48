package com.nd.sdp.ele.android.video.plugins.network;

import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.plugins.network.core.NetworkChangeMonitor;
import com.nd.sdp.ele.android.video.plugins.network.core.NetworkType;
import com.nd.sdp.ele.android.video.plugins.network.core.OnNetworkChangeListener;

/**
 * When the connection turns to a mobile network the video pauses and this plugin asks whether to
 * go on (its confirm button plays again) or stop (its cancel button finishes the player).
 */
public class VideoNetworkMobilePlugin extends VideoPlugin implements OnNetworkChangeListener, View.OnClickListener {

    public VideoNetworkMobilePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        View confirm = findViewById(R.id.btn_confirm);
        View cancel = findViewById(R.id.btn_cancel);
        if (confirm != null) {
            confirm.setOnClickListener(this);
        }
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        hide();
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        NetworkChangeMonitor.get().addNetWorkChangeListener(this);
        NetworkChangeMonitor.get().start(getContext());
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        NetworkChangeMonitor.get().removeNetWorkChangeListener(this);
        NetworkChangeMonitor.get().stop(getContext());
    }

    @Override
    public void onChange(NetworkType networkType) {
        if (networkType == NetworkType.TypeMobile) {
            pause();
            show();
        }
    }

    @Override
    public void onClick(View v) {
        hide();
        if (v.getId() == R.id.btn_confirm) {
            play();
        } else {
            getVideoPlayer().finish();
        }
    }
}
