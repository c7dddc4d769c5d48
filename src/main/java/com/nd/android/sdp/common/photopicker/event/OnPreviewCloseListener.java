package com.nd.android.sdp.common.photopicker.event;

import com.nd.android.sdp.common.photopicker.entity.Photo;

public interface OnPreviewCloseListener {

    void onClose(Photo photo);
}
