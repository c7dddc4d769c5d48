package com.nd.sdp.android.common.ui.bottomsheet.menu;

import android.content.Context;
import android.support.v7.view.SupportMenuInflater;

/**
 * Inflates a menu resource into the bottom sheet's menu.
 */
public class BottomSheetSupportMenuInflater extends SupportMenuInflater {

    public BottomSheetSupportMenuInflater(Context context) {
        super(context);
    }
}
