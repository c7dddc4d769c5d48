/*
 * Lets the user pick one photo, crops it and returns both the cropped file's path and the picked
 * file's path to the activity or fragment that started it. The static start methods first request
 * write access to external storage through RxPermissions and launch this activity only when it is
 * granted, passing crop options in a Bundle. onCreate opens the photo picker once.
 * onActivityResult then either forwards the picked image to a crop Intent supplied by the caller
 * or builds one with CropImageIntentBuilder. When the crop returns, it sets RESULT_OK with both
 * paths. mSaveUri and mOriginalPath are kept across recreation through the saved instance state.
 */
package com.nd.android.sdp.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.component.cropimage.CropImageIntentBuilder;
import com.nd.sdp.imapp.fix.Hack;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

public class ChooseACropImageActivity extends Activity {
    /**
     * Result extra key for the cropped image's file path, set when the crop step returns.
     */
    @Deprecated
    public static final String CROP_IMAGE_PATH = "crop_image_path";
    /**
     * Result extra key for the path of the photo picked before cropping; also the instance-state
     * key for mOriginalPath.
     */
    @Deprecated
    public static final String IMAGE_ORIGINAL_PATH="originalPath";
    /**
     * Bundle key for whether CropImageIntentBuilder runs face detection; it is read only on the
     * built-crop path, never for a crop Intent supplied by the caller.
     */
    public static final String FACEDETECTION = "FACEDETECTION";
    /**
     * Bundle key for a complete crop Intent from startWithCropIntent; when present it replaces the
     * built crop together with its aspect, output and face-detection options.
     */
    public static final String CROP_IMAGE_INTENT = "cropImageIntent";
    /**
     * Instance-state key for mSaveUri, so the crop result can still report the output path after
     * recreation.
     */
    public static final String SAVE_URI="saveUri";

    /**
     * Request codes for this activity's own picker and crop steps; the caller's requestCode is
     * separate and only routes the final result back to the caller.
     */
    public static final int CHOOSE_REQUEST_CODE = 101;
    public static final int CROP_REQUEST_CODE = 102;

    /**
     * Bundle keys for the crop aspect ratio and output size; the start overloads write -1 for any
     * value the caller omits.
     */
    private static final String ASPECT_X="aspectX";
    private static final String ASPECT_Y="aspectY";
    private static final String OUTPUT_X="outputX";
    private static final String OUTPUT_Y="outputY";

    /**
     * Where the cropped image is written: the caller's crop Intent EXTRA_OUTPUT, or else
     * Utils.getSaveUri; it stays null if that Intent has no output extra.
     */
    private Uri mSaveUri;
    private String mOriginalPath;
    /**
     * Launch extras, read in onCreate and used again when the picker returns.
     */
    private Bundle mBundle;

    public ChooseACropImageActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs and construction has no other
        // effect.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.picker_Transparent);
        mBundle = getIntent().getExtras();

        // Only on a fresh start; after recreation the earlier picker or crop result still arrives
        // in onActivityResult, and launching again would open a second picker.
        if (savedInstanceState == null) {
            // Single selection with camera, no original-size option and no video, so the result
            // holds at most one path.
            PickerConfig mPickerConfig = new PickerConfig.Builder()
                    .setMaxCount(1)
                    .setNeedOriginal(false)
                    .setShowCamera(true)
                    .setDoneTextRes(R.string.picker_yes)
                    .setVideo(false)
                    .build();
            PhotoPickerActivity.startWithConfig(this, CHOOSE_REQUEST_CODE, mPickerConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or crop ends this activity without setResult, so the caller receives
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_REQUEST_CODE) {
                // The picker delivers its selection as a PhotoPickerResult under this extra; only
                // the first path is used since maxCount is 1.
                PhotoPickerResult mPhotoPickerResult = (PhotoPickerResult) data.getParcelableExtra("SELECTED_PHOTOS_V2");
                if (mPhotoPickerResult.getPathList().isEmpty()) {
                    Toast.makeText(this, R.string.picker_getimage_failed, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                int aspectX = -1;
                int aspectY = -1;
                int outputX = -1;
                int outputY = -1;

                mOriginalPath = mPhotoPickerResult.getPathList().get(0);
                Uri mCropUri = Uri.fromFile(new File(mOriginalPath));

                if (mBundle != null) {
                    // Custom crop path: the Intent's data becomes the picked file and its
                    // EXTRA_OUTPUT becomes mSaveUri; the return skips Utils.getSaveUri and all
                    // size and face-detection extras.
                    Intent mIntent = mBundle.getParcelable(CROP_IMAGE_INTENT);
                    if (mIntent != null) {
                        mIntent.setDataAndType(mCropUri, "image/*");
                        mSaveUri = mIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                        startActivityForResult(mIntent, CROP_REQUEST_CODE);
                        return;
                    }

                    // Values come from the start overloads, which always write all four keys; any
                    // omitted value arrives as -1.
                    aspectX = mBundle.getInt(ASPECT_X);
                    aspectY = mBundle.getInt(ASPECT_Y);
                    outputX = mBundle.getInt(OUTPUT_X);
                    outputY = mBundle.getInt(OUTPUT_Y);
                }

                // When this is null no crop starts and the activity finishes.
                mSaveUri = Utils.getSaveUri(this);

                if (mSaveUri != null) {
                    CropImageIntentBuilder mCropImageIntentBuilder;
                    // Only aspectX and outputX are tested; aspectY and outputY are passed on as
                    // they are. Example: start(activity, code, 4, 3, 800, 600) crops 4:3 at
                    // 800x600. start(activity, code, 16, 9) has outputX -1, so it crops 16:9 with
                    // output 0,0. start(activity, code) has aspectX -1 and falls through to a 1:1
                    // crop.
                    if (aspectX != -1 && outputX != -1)
                        mCropImageIntentBuilder = new CropImageIntentBuilder(aspectX, aspectY, outputX, outputY, mSaveUri);
                    else if (aspectX != -1)
                        mCropImageIntentBuilder = new CropImageIntentBuilder(aspectX, aspectY, 0, 0, mSaveUri);
                    else
                        mCropImageIntentBuilder = new CropImageIntentBuilder(1, 1, 0, 0, mSaveUri);
                    mCropImageIntentBuilder.setSourceImage(mCropUri);
                    // The short start overloads store true here by default, and those taking an
                    // output size store false.
                    if (mBundle != null) {
                        mCropImageIntentBuilder
                                .setDoFaceDetection(mBundle.getBoolean(FACEDETECTION));
                    }

                    startActivityForResult(mCropImageIntentBuilder.getIntent(this), CROP_REQUEST_CODE);
                } else {
                    finish();
                }
            } else if (requestCode == CROP_REQUEST_CODE) {
                // Crop finished: returns the output path, null when no output Uri was known,
                // together with the picked photo's path.
                Intent result = new Intent();
                result.putExtra(CROP_IMAGE_PATH, mSaveUri != null ? mSaveUri.getPath() : null);
                // mOriginalPath is saved and restored with the instance state, so it survives
                // recreation.
                result.putExtra(IMAGE_ORIGINAL_PATH, mOriginalPath);
                setResult(RESULT_OK, result);

                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores only mSaveUri; mOriginalPath is saved by the one-argument override below.
        outState.putParcelable(SAVE_URI, mSaveUri);
    }

    // The two-argument variant is only called for persistable activities
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SAVE_URI, mSaveUri);
        outState.putString(IMAGE_ORIGINAL_PATH, mOriginalPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores both values, so a crop result delivered to a recreated instance can still
        // report the output and original paths.
        mSaveUri = savedInstanceState.getParcelable(SAVE_URI);
        mOriginalPath = savedInstanceState.getString(IMAGE_ORIGINAL_PATH);
    }

    /**
     * Overloads without an output size pass -1 for each omitted value and default doFaceDetection
     * to true.
     */
    public static void start(final Activity activity, final int requestCode) {
        start(activity, requestCode, -1, -1, -1, -1, true);
    }

    public static void start(final Activity activity, final int requestCode, boolean doFaceDetection) {
        start(activity, requestCode, -1, -1, -1, -1, doFaceDetection);
    }

    public static void start(final Activity activity, final int requestCode, final int aspectX, final int aspectY) {
        start(activity, requestCode, aspectX, aspectY, -1, -1, true);
    }

    public static void start(final Activity activity, final int requestCode, final int aspectX, final int aspectY, boolean doFaceDetection) {
        start(activity, requestCode, aspectX, aspectY, -1, -1, doFaceDetection);
    }

    public static void start(final Fragment fragment, final int requestCode) {
        start(fragment, requestCode, -1, -1, -1, -1, true);
    }

    public static void start(final Fragment fragment, final int requestCode, boolean doFaceDetection) {
        start(fragment, requestCode, -1, -1, -1, -1, doFaceDetection);
    }

    public static void start(final Fragment fragment, final int requestCode, final int aspectX, final int aspectY) {
        start(fragment, requestCode, aspectX, aspectY, -1, -1, true);
    }

    public static void start(final Fragment fragment, final int requestCode, final int aspectX, final int aspectY, boolean doFaceDetection) {
        start(fragment, requestCode, aspectX, aspectY, -1, -1, doFaceDetection);
    }

    /**
     * Overloads with an explicit output size default face detection to false, unlike the shorter
     * ones.
     */
    public static void start(final Activity activity, final int requestCode, final int aspectX, final int aspectY, final int outputX, final int outputY) {
        start(activity, requestCode, aspectX, aspectY, outputX, outputY, false);
    }

    public static void start(final Fragment fragment, final int requestCode, final int aspectX, final int aspectY, final int outputX, final int outputY) {
        start(fragment, requestCode, aspectX, aspectY, outputX, outputY, false);
    }

    /**
     * If the permission is denied nothing is launched, and the caller never receives a result for
     * requestCode.
     */
    public static void start(final Activity activity, final int requestCode, final int aspectX, final int aspectY, final int outputX, final int outputY, final boolean doFaceDetection) {
        RxPermissions.getInstance(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // All four size keys and FACEDETECTION are always written, so
                            // onActivityResult reads them without checking that they exist.
                            Intent intent = new Intent(activity, ChooseACropImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt(ASPECT_X, aspectX);
                            bundle.putInt(ASPECT_Y, aspectY);
                            bundle.putInt(OUTPUT_X, outputX);
                            bundle.putInt(OUTPUT_Y, outputY);
                            bundle.putBoolean(FACEDETECTION, doFaceDetection);
                            intent.putExtras(bundle);

                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }

    /**
     * Same flow as the Activity variant, but the permission is requested on the Fragment's host
     * activity and the result goes to the Fragment's onActivityResult.
     */
    public static void start(final Fragment fragment, final int requestCode, final int aspectX, final int aspectY, final int outputX, final int outputY, final boolean doFaceDetection) {
        RxPermissions.getInstance(fragment.getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(fragment.getActivity(), ChooseACropImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt(ASPECT_X, aspectX);
                            bundle.putInt(ASPECT_Y, aspectY);
                            bundle.putInt(OUTPUT_X, outputX);
                            bundle.putInt(OUTPUT_Y, outputY);
                            bundle.putBoolean(FACEDETECTION, doFaceDetection);
                            intent.putExtras(bundle);

                            fragment.startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }

    /**
     * Only the crop Intent is passed, with no size or face-detection keys. Without
     * MediaStore.EXTRA_OUTPUT in that Intent, the returned crop path is null.
     */
    public static void startWithCropIntent(final Activity activity, final int requestCode, final Intent cropIntent) {
        RxPermissions.getInstance(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Boolean granted) {
                        if (granted) {

                            Intent intent = new Intent(activity, ChooseACropImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(CROP_IMAGE_INTENT, cropIntent);
                            intent.putExtras(bundle);

                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }

}
