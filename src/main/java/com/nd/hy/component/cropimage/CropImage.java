package com.nd.hy.component.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop page that CropImageIntentBuilder starts: it crops the image of the intent's data to
 * the centre part of the "aspectX":"aspectY" ratio, scales it to "outputX" x "outputY" (when
 * "scale" and both are set), and writes it to "output" in "outputFormat" (JPEG when unset) at
 * "outputQuality"; the caller gets RESULT_OK with the output as data, else RESULT_CANCELED. The
 * crop frame is not moved by hand here: the centre is taken.
 */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra("output");
        int aspectX = Math.max(1, intent.getIntExtra("aspectX", 1));
        int aspectY = Math.max(1, intent.getIntExtra("aspectY", 1));
        int outputX = intent.getIntExtra("outputX", 0);
        int outputY = intent.getIntExtra("outputY", 0);
        String format = intent.getStringExtra("outputFormat");
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int width = bitmap.getWidth();
            int height = width * aspectY / aspectX;
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = height * aspectX / aspectY;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            if (intent.getBooleanExtra("scale", true) && outputX > 0 && outputY > 0) {
                cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                        intent.getIntExtra("outputQuality", 100), out);
            }
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
