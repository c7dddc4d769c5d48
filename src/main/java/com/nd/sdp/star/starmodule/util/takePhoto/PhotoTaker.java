/*
 * Runs the camera or gallery pick, then the square crop, for an avatar image. takePhoto and
 * openPhotoLibraryMenu start the external activity with request code 1 or 2. The host activity
 * must forward its results to dealOnActivityResult, which starts CropImage for codes 1 and 2 and
 * reports completion to the CropHandler for code 3. The camera writes to the crop-params uri, and
 * that same uri is the crop target, so the handler reads the final image from it.
 */
package com.nd.sdp.star.starmodule.util.takePhoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.starmodule.util.cropPhoto.CropHandler;
import com.nd.sdp.star.starmodule.util.simplecropimage.CropImage;

/**
 * 拍照
 */
public class PhotoTaker {
    /**
     * Request codes passed to startActivityForResult and matched in dealOnActivityResult; they
     * must not collide with other request codes the host activity uses.
     */
    public static final int CAMERA_PICKED_WITH_DATA = 1;
    public static final int PHOTO_PICKED_WITH_DATA = 2;
    public static final int CROP_PHOTO_WITH_DATA = 3;

    private Activity mContext;
    private CropHandler mHandler;
    /**
     * Width and height sent to CropImage as outputX and outputY, so the crop output is square, 320
     * by 320 by default.
     */
    private int sizeForMyAvatar = 320;

    public PhotoTaker(Activity context, CropHandler handler, String originFileAbsolutePath) {
        this.mContext = context;
        this.mHandler = handler;
    }

    public int getSizeForMyAvatar() {
        return sizeForMyAvatar;
    }

    public void setSizeForMyAvatar(int sizeForMyAvatar) {
        this.sizeForMyAvatar = sizeForMyAvatar;
    }

    private Intent getCropImageIntent(Activity context, Uri uriInput, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriInput, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", false);
        intent.putExtra("output", mHandler.getCropParams().uri);
        return intent;
    }

    /**
     * Reads from the given source uri and writes to the crop-params uri with a 1:1 aspect; the
     * result returns under CROP_PHOTO_WITH_DATA.
     */
    private void startCropImage(Uri uri) {
        Intent intent = new Intent(mContext, CropImage.class);
        intent.putExtra("source-path", uri);
        intent.putExtra("target-path", mHandler.getCropParams().uri);
        intent.putExtra("scale", true);
        intent.putExtra("outputX", sizeForMyAvatar);
        intent.putExtra("outputY", sizeForMyAvatar);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("crop-params", mHandler.getCropParams());

        mContext.startActivityForResult(intent, CROP_PHOTO_WITH_DATA);
    }

    public void dealOnActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored, as is any result when the handler or activity
        // is missing.
        if ((Activity.RESULT_OK != resultCode) || (mHandler == null || mContext == null)){
            return;
        }
        if (CAMERA_PICKED_WITH_DATA == requestCode) {
            // The camera saved its picture to the crop-params uri through EXTRA_OUTPUT in
            // takePhoto, so the crop source is that same uri.
            startCropImage(mHandler.getCropParams().uri);
        } else if (PHOTO_PICKED_WITH_DATA == requestCode) {
            // For a gallery pick, the chosen image's uri comes back in the result intent's data.
            Uri uri = data.getData();
            startCropImage(uri);
        } else if (CROP_PHOTO_WITH_DATA == requestCode) {
            // Passes null instead of a uri; the cropped image is at the crop-params uri.
            mHandler.onPhotoCropped(null);
        }
    }

    public void takePhoto() {
        if (mContext == null){
            return;
        }

        // Both entry points require mounted external storage and otherwise show a toast.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show(mHandler.getCropParams().getString(R.string.starapp_common_sd_card_not_found));
        } else {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mHandler.getCropParams().uri);
            mContext.startActivityForResult(intent, CAMERA_PICKED_WITH_DATA);
        }
    }

    public void openPhotoLibraryMenu() {
        if (mContext == null){
            return;
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show(mHandler.getCropParams().getString(R.string.starapp_common_sd_card_not_found));
        } else {
            Intent it = new Intent("android.intent.action.PICK");
            it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
            // If no app can handle PICK, starting it throws and a gallery-not-found toast is
            // shown.
            try {
                mContext.startActivityForResult(it, PHOTO_PICKED_WITH_DATA);
            } catch (Exception e) {
                ToastUtil.show(mHandler.getCropParams().getString(R.string.starapp_common_gallery_not_found));
                e.printStackTrace();
            }
        }
    }
}
