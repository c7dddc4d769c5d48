/*
 * Adds a volume button to the exam video player that opens a volume dialog bound to the player.
 * Clicks are ignored until the player reports its first playback start, and rapid repeat taps are
 * filtered out.
 */
package com.nd.hy.android.ele.exam.media.view.plugin;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageButton;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.ele.exam.media.view.VolumeControlDialog;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;

public class ExamVolumeCtrlPlugin extends VideoPlugin implements View.OnClickListener {

    private ImageButton mBtnVolumeCtrl;
    /**
     * Set in onVideoPlayStart and never cleared, so after the first start the button stays active
     * for the life of the plugin.
     */
    private boolean mIsVideoPlayStart;

    public ExamVolumeCtrlPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnVolumeCtrl = (ImageButton) findViewById(R.id.btn_volume_ctrl);
        mBtnVolumeCtrl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both checks must pass: playback has started at least once, and this tap is not a fast
        // repeat of the previous one.
        if (mIsVideoPlayStart && !FastClickUtil.isFastDoubleClick()) {
            // The dialog is built in the builder, handed the current player, and shown through the
            // player's fragment manager under an empty tag.
            DialogUtils.safeShowDialogFragment(getVideoPlayer().getFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
                @Override
                public DialogFragment build() {
                    VolumeControlDialog volumeControlDialog = new VolumeControlDialog();
                    volumeControlDialog.setVideoPlayer(getVideoPlayer());
                    return volumeControlDialog;
                }
            }, "");
        }
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        mIsVideoPlayStart = true;
    }
}
