package com.nd.android.social.mediaRecorder.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera checks and the preview geometry the recorder needs.
 */
public final class CameraHelper {

    private CameraHelper() {
    }

    public static boolean checkIsHasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Whether a camera can be opened now (another app may hold it).
     */
    @SuppressWarnings("deprecation")
    public static boolean checkIsCameraValid() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    public static boolean checkIsFlashLightValid(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Turns the preview to match the screen's rotation and the camera's mounting.
     */
    @SuppressWarnings("deprecation")
    public static void setCameraDisplayOrientation(Activity activity, Camera.CameraInfo info, Camera camera) {
        int degrees = 0;
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * The supported size whose aspect ratio is closest to w:h, the nearest in height among those;
     * null when there is none.
     */
    @SuppressWarnings("deprecation")
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        if (sizes == null || sizes.isEmpty() || w <= 0 || h <= 0) {
            return null;
        }
        double targetRatio = (double) w / h;
        Camera.Size optimal = null;
        double minRatioDiff = Double.MAX_VALUE;
        int minHeightDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratioDiff = Math.abs((double) size.width / size.height - targetRatio);
            int heightDiff = Math.abs(size.height - h);
            if (ratioDiff < minRatioDiff - 0.001
                    || (Math.abs(ratioDiff - minRatioDiff) <= 0.001 && heightDiff < minHeightDiff)) {
                optimal = size;
                minRatioDiff = ratioDiff;
                minHeightDiff = heightDiff;
            }
        }
        return optimal;
    }
}
