package com.nd.android.sdp.common.photopicker.event;

import android.view.View;

/**
 * A photo of the grid was tapped; position is the adapter's, counting the camera cell.
 */
public interface OnPhotoClickListener {

    void onClick(View v, int position, boolean showCamera);
}
