/*
 * Reacts to playback events of the recorded message by keeping the dialog's isSending flag and the
 * play animation in step with the player. A start sets the flag and runs the animation. Completion
 * and an explicit stop both clear the flag and reset the animation to its first frame. The click
 * listener reads the same flag to choose between play and stop.
 */
package com.nd.android.backpacksystem.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 录音播放回调
 */

class SendItemActionDialogClosure7 extends SensorPlayerCallback {
    final SendItemActionDialog dialog;

    SendItemActionDialogClosure7(SendItemActionDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onStartPlayer(MediaPlayer player) {
        super.onStartPlayer(player);
        Logger.d("AudioRecordPlayer", "@@ onStartPlayer...");
        updateAnimation(true);
        // Set only after the animation starts; the click listener reads this flag to turn the next
        // tap into a stop.
        dialog.isSending = true;
    }

    @Override
    public void onPlayComplete() {
        // Completion is passed to the parent's onStopPlayer, so completion and a stop share the
        // same base handling.
        super.onStopPlayer();
        Logger.d("AudioRecordPlayer", "@@ onPlayComplete...");
        dialog.isSending = false;
        updateAnimation(false);
    }

    @Override
    public void onStopPlayer() {
        super.onStopPlayer();
        Logger.d("AudioRecordPlayer", "@@ onStopPlayer()...");
        dialog.isSending = false;
        updateAnimation(false);
    }

    /**
     * On first use this loads the animated image and keeps its AnimationDrawable in the dialog for
     * later calls. Starting plays it. Stopping acts only when it is running and then rewinds it to
     * frame 0, so the idle image is always the first frame.
     */
    private void updateAnimation(boolean is_play) {
        if (null == dialog.recordAnimDrawable) {
            dialog.recordAnimImage.setImageResource(R.drawable.bp_anim_play_record_green);
            dialog.recordAnimDrawable = (AnimationDrawable) dialog.recordAnimImage.getDrawable();
        }
        if (is_play) {
            dialog.recordAnimDrawable.start();
        } else {
            if (dialog.recordAnimDrawable.isRunning()) {
                dialog.recordAnimDrawable.stop();
                dialog.recordAnimDrawable.selectDrawable(0);
            }
        }
    }
}
