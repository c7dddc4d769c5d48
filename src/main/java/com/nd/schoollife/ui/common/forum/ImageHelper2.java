package com.nd.schoollife.ui.common.forum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a section's picture for a page: a photo from the camera, cropped square by the system's
 * crop page into a file of the page's cache; the page hands the results of both on here.
 */
public class ImageHelper2 {

    private static final int REQUEST_CAMERA = 3021;
    private static final int REQUEST_CROP = 3022;
    private static final String KEY_CROPPED = "forum_image_cropped";

    private final Activity mActivity;
    private final File mPhoto;
    private final File mOutput;
    private boolean mCropped;

    public ImageHelper2(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        mPhoto = new File(activity.getCacheDir(), "forum_photo.jpg");
        mOutput = new File(activity.getCacheDir(), "forum_crop.jpg");
        mCropped = savedInstanceState != null && savedInstanceState.getBoolean(KEY_CROPPED);
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhoto));
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mOutput));
        mActivity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** the cropped picture's file */
    public File getOutputFile() {
        return mOutput;
    }

    /** the cropped picture's file, null before one was cropped */
    public File getOutputImage() {
        return mCropped && mOutput.exists() ? mOutput : null;
    }

    /** a camera photo goes on to the crop; the cropped picture comes back, else null */
    public Bitmap handleResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CAMERA) {
            cropImage(Uri.fromFile(mPhoto));
        } else if (requestCode == REQUEST_CROP && mOutput.exists()) {
            mCropped = true;
            return BitmapFactory.decodeFile(mOutput.getPath());
        }
        return null;
    }

    public Bitmap getResultBitmap(int requestCode, int resultCode, Intent data) {
        return handleResult(requestCode, resultCode, data);
    }

    public void saveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_CROPPED, mCropped);
    }
}
