package com.nd.android.im.remind.ui.view.dialog.creator;

import android.view.Gravity;

/**
 * The alarm dialog while the screen is locked.
 */
public class AlarmDialogCreator_Bottom extends AlarmDialogCreator_Base {

    @Override
    public int getGravityType() {
        return Gravity.BOTTOM;
    }
}
