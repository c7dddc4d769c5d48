package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.editwidget.pickerbar.IActivityRelate;

/**
 * Opens the photo picker with the provider's configuration and hands the chosen files back to
 * the provider.
 */
public abstract class ImagePicker extends BasePicker implements IActivityRelate {
    protected ImageInfoProvider mProvider;

    public ImagePicker(@NonNull Context context, @NonNull ImageInfoProvider provider) {
        super(context);
        mProvider = provider;
    }

    @Override
    public void onClick(View v) {
        Activity activity = StyleUtils.contextWrapperToActivity(getContext());
        if (activity == null || !mProvider.prePickImageCheck()) {
            return;
        }
        mProvider.doStuffBeforePickImage();
        PhotoPickerManger.startPhotoPicker(activity, mProvider.getImagePickerRequestCode(),
                mProvider.getImagePickerConfig());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mProvider.getImagePickerRequestCode() && resultCode == Activity.RESULT_OK) {
            mProvider.onPickImageOrVideoResult(PhotoPickerManger.getPickerResultFromActivityResult(data));
        }
    }

    public interface ImageInfoProvider {
        int getImagePickerRequestCode();

        PickerConfig getImagePickerConfig();

        boolean prePickImageCheck();

        void doStuffBeforePickImage();

        void onPickImageOrVideoResult(PhotoIncludeVideoResult data);
    }
}
