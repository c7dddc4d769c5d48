package com.nd.android.sdp.common.photopicker.fragment.callback;

import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * What the picker's fragment asks of its activity.
 */
public interface IPhotoPickerCallback {

    /**
     * The done button, which the fragment moves between its title bar and the preview's.
     */
    View getCompleteButtonView();

    void setToolbar(Toolbar toolbar);

    void onSelectChange(int count);
}
