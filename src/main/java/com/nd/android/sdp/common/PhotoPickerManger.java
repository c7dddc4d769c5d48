package com.nd.android.sdp.common;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.nd.android.sdp.common.crop.CropImageActivity;
import com.nd.android.sdp.common.crop.entity.ICropResult;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the photo picker and the crop page, and reads what they returned.
 */
public final class PhotoPickerManger {

    private PhotoPickerManger() {
    }

    public static void startPhotoPicker(Activity activity, int requestCode, PickerConfig config) {
        PhotoPickerActivity.startWithConfig(activity, requestCode, config);
    }

    /**
     * The chosen files of the picker's answer, each as the media store knows it (a file it does
     * not know yet counts as a picture); null when the answer holds none.
     */
    public static PhotoIncludeVideoResult getPickerResultFromActivityResult(Intent data) {
        PhotoPickerResult result = data == null ? null
                : (PhotoPickerResult) data.getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
        if (result == null) {
            return null;
        }
        List<IPickerData> pickerData = new ArrayList<>();
        for (String path : result.getPathList()) {
            Photo photo = Photo.fromPath(AppContextUtils.getContext(), path);
            pickerData.add(photo != null ? photo : new Photo(0, path, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        return new PhotoIncludeVideoResult(pickerData);
    }

    /** Opens the crop page: a picture chosen and cut to aspectX:aspectY, the answer to requestCode. */
    public static void startCropImage(Activity activity, int requestCode, int aspectX, int aspectY) {
        activity.startActivityForResult(new Intent(activity, CropImageActivity.class)
                .putExtra(CropImageActivity.KEY_ASPECT_X, aspectX)
                .putExtra(CropImageActivity.KEY_ASPECT_Y, aspectY), requestCode);
    }

    /** The crop page's picture, null when none was cropped. */
    public static ICropResult getCropResultFromActivityResult(Intent data) {
        return data == null ? null : (ICropResult) data.getSerializableExtra(CropImageActivity.KEY_CROP_RESULT);
    }
}
