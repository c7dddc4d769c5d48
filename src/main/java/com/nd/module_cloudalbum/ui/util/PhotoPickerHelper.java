/*
 * Builds the album's photo picker configuration: up to max items, the original-size option on, the
 * camera tile shown, videos excluded, and cloudalbum_select as the done-button text.
 */
package com.nd.module_cloudalbum.ui.util;

import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class PhotoPickerHelper {

    private PhotoPickerHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PickerConfig buildPicker(int max) {
        PickerConfig pickerConfig = new PickerConfig.Builder()
                .setMaxCount(max)
                .setNeedOriginal(true)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.cloudalbum_select)
                .build();
        return pickerConfig;
    }

}
