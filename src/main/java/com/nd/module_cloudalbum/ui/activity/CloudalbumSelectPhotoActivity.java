package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAbsActivity;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.PhotoPickerHelper;
import com.nd.module_cloudalbum.ui.widget.ImageCrop.UCropIntent;

/**
 * Choose a portrait (cloudalbum_upload_portrait_page): one photo picked from the device becomes
 * the current user's portrait; the page closes with RESULT_OK once it is set, or cancelled.
 */
public class CloudalbumSelectPhotoActivity extends CloudalbumAbsActivity {
    private static final int REQUEST_CODE_CHOOSE_PICTURE = 1;
    private static final int REQUEST_CODE_CROP = 2;
    private static final String EVENT_ADD_PORTRAIT = "action_add_portrait";

    private final EventReceiver<Boolean> mPortraitReceiver = new EventReceiver<Boolean>() {
        @Override
        public void onEvent(String action, Boolean success) {
            setResult(Boolean.TRUE.equals(success) ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, CloudalbumSelectPhotoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CloudalbumSelectPhotoActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOwnerUri = ImUtil.getCurrentUidStr();
        mOwnerType = "OWNER_TYPE_USER";
        EventBus.registerReceiver(mPortraitReceiver, EVENT_ADD_PORTRAIT);
        if (savedInstanceState == null) {
            PhotoPickerActivity.startWithConfig(this, REQUEST_CODE_CHOOSE_PICTURE, PhotoPickerHelper.buildPicker(1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CROP && resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (requestCode != REQUEST_CODE_CHOOSE_PICTURE) {
            return;
        }
        PhotoPickerResult result = data == null ? null : (PhotoPickerResult) data.getParcelableExtra("SELECTED_PHOTOS_V2");
        if (resultCode != RESULT_OK || result == null || result.getPathList() == null || result.getPathList().isEmpty()) {
            finish();
            return;
        }
        Photo photo = new Photo();
        photo.setUserId(mOwnerUri);
        Image image = new Image();
        image.setSrc(result.getPathList().get(0));
        photo.setImage(image);
        UCropIntent.startActivityForResult(this, photo, REQUEST_CODE_CROP, result.isOriginal());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregisterReceiver(mPortraitReceiver);
    }
}
