package com.nd.android.sdp.common.photopicker.utils;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers over the photo picker's results.
 */
public final class PickerDataUtils {

    private PickerDataUtils() {
    }

    /** The picked items of one media type, in their order; an empty list for none. */
    public static List<IPickerData> selectPickerDataList(List<IPickerData> pickerDataList, MediaType mediaType) {
        List<IPickerData> selected = new ArrayList<>();
        if (pickerDataList != null) {
            for (IPickerData data : pickerDataList) {
                if (data != null && data.getMediaType() == mediaType) {
                    selected.add(data);
                }
            }
        }
        return selected;
    }
}
