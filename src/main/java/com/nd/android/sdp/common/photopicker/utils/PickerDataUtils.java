package com.nd.android.sdp.common.photopicker.utils;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers over what the picker chose.
 */
public final class PickerDataUtils {
    private PickerDataUtils() {
    }

    /** The chosen items of one media type, in the order chosen; none for a null list. */
    public static List<IPickerData> selectPickerDataList(List<IPickerData> dataList, MediaType type) {
        List<IPickerData> selected = new ArrayList<>();
        if (dataList != null) {
            for (IPickerData data : dataList) {
                if (data != null && data.getMediaType() == type) {
                    selected.add(data);
                }
            }
        }
        return selected;
    }
}
