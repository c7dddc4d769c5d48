/*
 * Routes clicks from the send-item dialog's views by id. Depending on the view, it toggles
 * playback of the recorded message, discards the recording, opens the face input, asks for the
 * record-audio permission, sends, hides the record/smiley panel when an input field is tapped, or
 * closes the dialog when the parent frame is tapped. It reads and writes the dialog's isSending
 * and unusedFlag fields, which the playback callback and the focus listener also use.
 */
package com.nd.android.backpacksystem.widget;

import android.Manifest;
import android.view.View;

import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import permissioncheck.PermissionUtil;

/**
 * 按钮按下事件监听器
 */
class SendItemActionDialogClosure6 implements View.OnClickListener {
    final SendItemActionDialog dialog;

    SendItemActionDialogClosure6(SendItemActionDialog dialog) {
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.llRecordMsg == v.getId()) {
            // 点击录音播放
            if (dialog.isSending) {
                // isSending is set to true by the playback callback when playback starts, so a tap
                // during playback stops it instead of starting a second one.
                AudioRecordPlayer.stop();
            } else {
                try {
                    // If building the config or starting playback throws, isSending is cleared, so
                    // the next tap tries to play again rather than to stop.
                    AudioRecordPlayerConfig config = SendItemActionDialog.access$1100(dialog, dialog.recordFilePath);
                    AudioRecordPlayer.play(dialog.context, config);
                } catch (Exception e) {
                    dialog.isSending = false;
                    e.printStackTrace();
                }

            }

        } else if (R.id.btnDeleteRecord == v.getId()) {
            // 取消录音
            // 停止播放
            AudioRecordPlayer.stop();
            // Playback is stopped before the recording is discarded.
            dialog.discardRecord();

        } else if (R.id.btnFace == v.getId()) {
            // 点击表情按钮
            dialog.unusedFlag = true;
            // unusedFlag is set before the blessing field takes focus, so the focus listener keeps
            // the record/smiley panel open for this one focus change and then clears the flag.
            SendItemActionDialog.access$1300(dialog, true);
            dialog.blessingEdit.requestFocus();

            //自定义统计事件
            CommUtil.sendCustomEvent(dialog.context, "social_backpack_sendgift_insert_face");
        } else if (R.id.btnRecord == v.getId()) {
            // 录音
            PermissionUtil.request(StyleUtils.contextWrapperToActivity(dialog.getContext()),
                    new SendItemActionDialogClosure6x1(this), Manifest.permission.RECORD_AUDIO);

        } else if (R.id.btnSend == v.getId()) {
            // 发送消息
            dialog.doSend();

            //自定义统计事件
            CommUtil.sendCustomEvent(dialog.context, "social_backpack_sendgift_send");
        } else if (dialog.sendCountEdit.getId() == v.getId()
                || dialog.blessingEdit.getId() == v.getId()) {
            // Tapping either input field hides the record/smiley panel only when it is showing.
            if (dialog.recordSmileyLayout.getVisibility() == View.VISIBLE) {
                dialog.hideRecordPanel();
            }
        } else if (R.id.bp_parent_fl == v.getId()) {
            View view = dialog.findViewById(R.id.bp_parent_fl);
            // The closing is announced for accessibility before the dialog is dismissed, while its
            // views still exist.
            view.announceForAccessibility(dialog.getContext().getString(R.string.bp_read_dialog_has_closed));
            dialog.dismiss();
        }
    }
}
