package com.nd.android.im.remind.ui.view.dialog.creator;

import android.view.Gravity;

/**
 * The alarm dialog while the app is in the background.
 */
public class AlarmDialogCreator_Top extends AlarmDialogCreator_Base {

    @Override
    public int getGravityType() {
        return Gravity.TOP;
    }
}
