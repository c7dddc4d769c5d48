/*
 * Extends the audio control bar so that seeking is disabled at creation. It is re-enabled in
 * onVideoPlayStart, which also hides the loading spinner and shows the control button.
 */
package com.nd.hy.android.ele.exam.media.view.plugin;

import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.plugins.bar.AudioCtrlBarPlugin;

public class ExamAudioCtrBarPlugin extends AudioCtrlBarPlugin {
    CircularProgressBar mCpLoading;

    public ExamAudioCtrBarPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mCpLoading = (CircularProgressBar) findViewById(R.id.pb_loading);
        // Re-enabled only in onVideoPlayStart, so the seek bar cannot be dragged before playback
        // has started.
        mSbVideo.setEnabled(false);
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        mCpLoading.setVisibility(View.GONE);
        mBtnCtrl.setVisibility(View.VISIBLE);
        mSbVideo.setEnabled(true);
    }
}
