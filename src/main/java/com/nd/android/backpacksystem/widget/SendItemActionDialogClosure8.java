/*
 * Hides the record/smiley panel when one of the dialog's two input fields gains focus while the
 * panel is showing. For the blessing field, the dialog's unusedFlag can suppress this once.
 */
package com.nd.android.backpacksystem.widget;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 焦点改变监听器
 */
class SendItemActionDialogClosure8 implements View.OnFocusChangeListener {
    final SendItemActionDialog dialog;

    SendItemActionDialogClosure8(SendItemActionDialog dialog) {
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Losing focus is ignored. The count field hides the panel whenever it is visible.
            if (v.getId() == dialog.sendCountEdit.getId()
                    && dialog.recordSmileyLayout.getVisibility() == View.VISIBLE) {
                dialog.hideRecordPanel();
            } else if (v.getId() == dialog.blessingEdit.getId()) {
                // unusedFlag is true when the face button gave this focus, so the panel stays
                // open. The flag is cleared on every focus gain of this field, so it affects only
                // one change.
                if (dialog.recordSmileyLayout.getVisibility() == View.VISIBLE && !dialog.unusedFlag) {
                    dialog.hideRecordPanel();
                }
                dialog.unusedFlag = false;
            }
        }
    }
}
