package com.nd.sdp.im.editwidget.pickerbar.bar;

import android.content.Intent;

import com.nd.sdp.im.editwidget.pickerbar.picker.BasePicker;

/**
 * A bar of pickers (pictures, emotions, video) under an edit field; its page hands it the page's
 * results and lifecycle.
 */
public interface IPickerBar {
    void addPicker(BasePicker pPicker);

    void removePicker(BasePicker pPicker);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestory();
}
