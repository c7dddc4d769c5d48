package com.nd.android.sdp.common.photopicker.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the picker returns, as the chosen pictures and videos themselves.
 */
public class PhotoIncludeVideoResult implements Serializable {

    private final ArrayList<IPickerData> mPickerDataList;

    public PhotoIncludeVideoResult(List<IPickerData> pickerDataList) {
        mPickerDataList = new ArrayList<>(pickerDataList);
    }

    public List<IPickerData> getPickerDataList() {
        return mPickerDataList;
    }
}
