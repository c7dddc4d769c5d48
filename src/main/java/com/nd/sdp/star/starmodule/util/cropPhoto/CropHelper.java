package com.nd.sdp.star.starmodule.util.cropPhoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nd.sdp.star.starmodule.util.simplecropimage.CropImage;
import com.nd.sdp.star.starmodule.util.userInterface.IProcessBitmapCallBack;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The steps of picking and cropping a photo: a photo from the camera (written to the params'
 * uri) or the gallery (copied there) is prepared, then cropped in place; the handler gets the
 * crop, or is told the user cancelled or what failed.
 */
public final class CropHelper {
    public static final int REQUEST_CAMERA = 127;
    public static final int REQUEST_GALLERY = 128;
    public static final int REQUEST_CROP = 129;

    private CropHelper() {
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data,
                                    IProcessBitmapCallBack processCallBack) {
        if (handler == null || requestCode < REQUEST_CAMERA || requestCode > REQUEST_CROP) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCropCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onCropFailed("result code " + resultCode);
            return;
        }
        switch (requestCode) {
            case REQUEST_CROP:
                handler.onPhotoCropped(handler.getCropParams().uri);
                break;
            case REQUEST_GALLERY:
                if (data == null || data.getData() == null || !copy(handler, data.getData())) {
                    handler.onCropFailed("no photo picked");
                    return;
                }
                processCallBack.processBitmap(handler, REQUEST_CROP);
                break;
            default:
                processCallBack.processBitmap(handler, REQUEST_CROP);
                break;
        }
    }

    /** The crop of the photo at the params' uri, written back to it. */
    public static Intent buildCropFromUriIntent(CropParams params) {
        Intent intent = new Intent();
        intent.setClassName(AppContextUtils.getContext(), CropImage.class.getName());
        intent.putExtra("source-path", params.uri);
        intent.putExtra("target-path", params.uri);
        intent.putExtra("outputX", params.outputX);
        intent.putExtra("outputY", params.outputY);
        intent.putExtra("aspectX", params.aspectX);
        intent.putExtra("aspectY", params.aspectY);
        return intent;
    }

    private static boolean copy(CropHandler handler, Uri source) {
        try {
            InputStream in = handler.getContext().getContentResolver().openInputStream(source);
            OutputStream out;
            try {
                out = new FileOutputStream(handler.getCropParams().uri.getPath());
            } catch (Exception e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
