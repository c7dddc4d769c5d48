/*
 * Runtime permission helpers for the IM module, each pairing a permission check with the action
 * that needs it. Each public method checks or requests its permission through RxPermissions and
 * either starts an activity (camera capture, photo picker) or shows a toast when the permission is
 * missing. On devices below API 23, or when the app targets below it, the photo and camera checks
 * fall back to install-time grant checks and direct hardware or storage probes. The request
 * results arrive asynchronously in subscribe callbacks, so every method returns before the user
 * answers the prompt.
 */
package com.nd.module_im.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

public class PermissionUtils {

    /**
     * Wraps the single permission to check into an array. The varargs list, not perm, is what gets
     * requested.
     */
    public static boolean ensureExternalPermission(Context context, String perm, String... perms) {
        String[] permissions = {perm};
        return ensureExternalPermission(context, permissions, perms);
    }

    /**
     * Returns true if any permission in checkPermissions is not granted, and in that case also
     * starts a request for requestPermissions. The two lists can differ. The return value only
     * means a request was started, not that it was granted. An empty checkPermissions array
     * returns false and requests nothing.
     */
    public static boolean ensureExternalPermission(Context context, String[] checkPermissions , String... requestPermissions) {
        boolean needRequestPermission = false;
        for (String permission : checkPermissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermission = true;
                break;
            }
        }

        if (needRequestPermission) {
            // The request is asynchronous and its outcome is not awaited here, so the caller sees
            // true before the user answers.
            RxPermissions.getInstance(context)
                    .request(requestPermissions)
                    .subscribe(isGrant -> {
                        if (isGrant) {

                        } else {

                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
            return true;
        }

        return false;
    }

    /**
     * Requests CAMERA and, once granted, launches the system image-capture intent that writes the
     * photo to output. The result is delivered to the activity's onActivityResult with
     * requestCode. A denial, a request error or a failure to start the intent all show the same
     * no-camera toast.
     */
    public static void ensureCameraAndStart(Activity activity, Uri output, int requestCode){
        RxPermissions.getInstance(activity)
                .request(Manifest.permission.CAMERA)
                .subscribe(isGrant -> {
                    if (isGrant) {
                        try {
                            // startActivityForResult throws ActivityNotFoundException when no app
                            // handles ACTION_IMAGE_CAPTURE, which the catch turns into the toast.
                            activity.startActivityForResult(
                                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output),
                                    requestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, R.string.picker_no_camera_permission, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, R.string.picker_no_camera_permission, Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(activity, R.string.picker_no_camera_permission, Toast.LENGTH_SHORT).show();
                });
    }
    public static void ensurePhotoAndStart(Activity activity) {
        // Legacy path: without runtime permissions, a missing grant cannot be requested. The
        // method instead checks the install-time grant and probes the storage directory, and stops
        // with a toast if either fails.
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            boolean perm = (activity.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED &&
                    activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            File externalStorage = Environment.getExternalStorageDirectory().getAbsoluteFile();
            // Both flags are false when the external storage is unmounted or unreadable, even if
            // the permission is granted.
            boolean can = (externalStorage.canWrite() && externalStorage.canRead());
            if (!(perm && can)) {
                Toast.makeText(activity, R.string.im_chat_no_permission, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        RxPermissions.getInstance(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(isGrant -> {
                    if (isGrant) {
                        // The activity is passed through StyleUtils before the picker is started,
                        // and the picker is launched from the returned activity.
                        Activity pickerActivity = StyleUtils.contextThemeWrapperToActivity(activity);
                        // The picker allows up to 9 items, offers the original-quality option and
                        // shows a camera entry.
                        PickerConfig.Builder builder = new PickerConfig.Builder()
                                .setMaxCount(9)
                                .setNeedOriginal(true)
                                .setShowCamera(true);
                        // Video selection is enabled only on API 18 (JELLY_BEAN_MR2) and above.
                        builder.setVideo(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? true : false);
                        // The result comes back with request code 19, so the receiving
                        // onActivityResult must match that constant.
                        PhotoPickerActivity.startWithConfig(pickerActivity, 19, builder.build());
                    } else {
                        Toast.makeText(activity, R.string.im_chat_no_permission, Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    Toast.makeText(activity, R.string.im_chat_no_permission, Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Reports whether the camera looks usable. On API 23+ with a target of 23+ it returns true
     * without probing. Otherwise it requires the CAMERA grant and a successful open and parameter
     * round-trip on the default camera.
     */
    public static boolean cameraIsCanUse(Context context) {

        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // runtime permissions apply here, the camera is not probed
            return true;
        } else {
            boolean isSystemOpen = true;
            boolean isRequestPermissionOpen = true;
            boolean isCanUseSystem = true;
            boolean isCanUseRequestPermission = (context.getPackageManager().checkPermission(Manifest.permission.CAMERA, context.getPackageName()) == PackageManager.PERMISSION_GRANTED &&
                    context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

            Camera mCamera = null;
            try {
                // Camera.open() returns null when the device has no back-facing camera. The
                // following call then throws, and the catch records that the camera is unusable.
                mCamera = Camera.open();
                mCamera.setParameters(mCamera.getParameters());
            } catch (Exception e) {
                isCanUseSystem = false;
            } finally {
                // The camera is released in finally so the probe never keeps it locked. A failing
                // release also makes the result false.
                if (mCamera != null) {
                    try {
                        mCamera.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                        isSystemOpen = false;
                    }
                }
            }
            if (isCanUseSystem && isCanUseRequestPermission && isSystemOpen && isRequestPermissionOpen) {
                return true;
            } else {
                return false;
            }
        }

    }
}
