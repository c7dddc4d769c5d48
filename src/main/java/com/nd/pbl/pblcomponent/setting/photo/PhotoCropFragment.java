/*
 * Runs a pick-then-crop flow for an avatar photo from a fragment with no view. attachActivity
 * installs or reuses one instance per activity and sets the listener. takePhoto or selectPhoto
 * then starts the camera or the gallery, onActivityResult passes either source to the cropper, and
 * the crop result goes to the listener. The three request codes tell onActivityResult which step
 * has just returned.
 */
package com.nd.pbl.pblcomponent.setting.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.component.cropimage.CropImageIntentBuilder;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ToastUtil;

/**
 * 需要引用cropimage模块
 */
public class PhotoCropFragment extends PhotoBaseFragment {
    public static final String TAG = PhotoCropFragment.class.getSimpleName();
    public static final int CAMERA_PICKED_WITH_DATA = 1;
    public static final int PHOTO_PICKED_WITH_DATA = 2;
    public static final int CROP_PHOTO_WITH_DATA = 3;

    public PhotoCropFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Looking up TAG first means repeated calls share one fragment. The listener is reassigned on
     * every call, so the latest caller receives the cropped uri. commitAllowingStateLoss lets the
     * add go through even after the activity has saved its state.
     */
    public static PhotoCropFragment attachActivity(FragmentActivity activity, PhotoCropListener listener) {
        FragmentManager fm = activity.getSupportFragmentManager();
        PhotoCropFragment fragment = (PhotoCropFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PhotoCropFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        fragment.setCropListener(listener);
        return fragment;
    }

    public void takePhoto() {
        // 判断存储卡是否可以用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The camera writes the image to the getCropParams() uri instead of returning it in
            // the result intent, which is why the camera branch of onActivityResult crops from
            // that same uri.
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getCropParams().uri);
            startActivityForResult(intent, CAMERA_PICKED_WITH_DATA);
        } else {
            ToastUtil.show(getCropParams().getString(R.string.starapp_common_sd_card_not_found));
        }
    }

    public void selectPhoto() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
            // startActivityForResult throws when no app can handle the pick intent, so the launch
            // is wrapped and a toast is shown instead.
            try {
                startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
            } catch (Exception e) {
                ToastUtil.show(getCropParams().getString(R.string.starapp_common_gallery_not_found));
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(getCropParams().getString(R.string.starapp_common_sd_card_not_found));
        }
    }

    private void startCropImage(Uri sourceUri) {
        // The crop intent is built from the activity, so the step is dropped silently when the
        // fragment is detached or its activity is finishing. The output is a square of
        // sizeForMyAvatar written to the getCropParams() uri.
        if (getActivity() != null && !getActivity().isFinishing()) {
            CropImageIntentBuilder cropImageIntentBuilder = new CropImageIntentBuilder(sizeForMyAvatar, sizeForMyAvatar, getCropParams().uri);
            cropImageIntentBuilder.setSourceImage(sourceUri);
            startActivityForResult(cropImageIntentBuilder.getIntent(getActivity()), CROP_PHOTO_WITH_DATA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled steps fall through here, so the listener is called only after the whole chain
        // succeeds.
        if (Activity.RESULT_OK == resultCode) {
            if (CAMERA_PICKED_WITH_DATA == requestCode) {
                startCropImage(getCropParams().uri);
            } else if (PHOTO_PICKED_WITH_DATA == requestCode) {
                startCropImage(data.getData());
            } else if (CROP_PHOTO_WITH_DATA == requestCode) {
                if (mCropListener != null) {
                    mCropListener.onPhotoCropped((Uri) data.getParcelableExtra("uri"));
                }
            }
        }
    }
}
