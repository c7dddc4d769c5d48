package com.nd.android.sdp.common.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.crop.entity.ICropResult;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * The crop page: one picture chosen with the photo picker, cut in its middle to the aspect asked
 * for (aspectX:aspectY), saved as a JPEG in the app's cache and given back as an ICropResult; no
 * picture chosen gives back nothing.
 */
public class CropImageActivity extends Activity {
    public static final String KEY_ASPECT_X = "aspect_x";
    public static final String KEY_ASPECT_Y = "aspect_y";
    public static final String KEY_CROP_RESULT = "crop_result";
    private static final int REQUEST_PICK = 1;

    static class CropResult implements ICropResult, Serializable {
        private final String path;

        CropResult(String path) {
            this.path = path;
        }

        @Override
        public String getCropPath() {
            return path;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            PhotoPickerManger.startPhotoPicker(this, REQUEST_PICK, new PickerConfig.Builder().setMaxCount(1).build());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoIncludeVideoResult picked = resultCode == RESULT_OK ? PhotoPickerManger.getPickerResultFromActivityResult(data) : null;
        if (picked != null && !picked.getPickerDataList().isEmpty()) {
            try {
                String path = crop(picked.getPickerDataList().get(0).getPath(),
                        getIntent().getIntExtra(KEY_ASPECT_X, 1), getIntent().getIntExtra(KEY_ASPECT_Y, 1));
                setResult(RESULT_OK, new Intent().putExtra(KEY_CROP_RESULT, new CropResult(path)));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    private String crop(String source, int aspectX, int aspectY) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        int width = bitmap.getWidth();
        int height = width * aspectY / aspectX;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
