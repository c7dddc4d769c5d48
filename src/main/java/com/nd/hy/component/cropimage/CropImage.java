package com.nd.hy.component.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop page CropImageIntentBuilder opens: the picture (the intent's data, or the "data"
 * bitmap) is cropped to its centre part of the "aspectX":"aspectY" ratio, scaled to "outputX" x
 * "outputY" (when set) and written to "output" in "outputFormat" (JPEG unless named) at "outputQuality"; the
 * caller gets RESULT_OK with the output as data and as "uri" (and the bitmap as "data" when "return-data"),
 * else RESULT_CANCELED. The crop frame is not moved by hand here: the centre is taken.
 */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra("output");
        int aspectX = Math.max(1, intent.getIntExtra("aspectX", 1));
        int aspectY = Math.max(1, intent.getIntExtra("aspectY", 1));
        try {
            Bitmap bitmap = intent.getParcelableExtra("data");
            if (intent.getData() != null) {
                InputStream in = "file".equals(intent.getData().getScheme())
                        ? new FileInputStream(intent.getData().getPath())
                        : getContentResolver().openInputStream(intent.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            int width = bitmap.getWidth();
            int height = width * aspectY / aspectX;
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = height * aspectX / aspectY;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            // an output size of 0 (the builder's "no output size") keeps the cropped size
            int outputX = intent.getIntExtra("outputX", 0);
            int outputY = intent.getIntExtra("outputY", 0);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, outputX > 0 ? outputX : width,
                    outputY > 0 ? outputY : height, true);
            String format = intent.getStringExtra("outputFormat");
            OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output);
            try {
                scaled.compress(TextUtils.isEmpty(format) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                        intent.getIntExtra("outputQuality", 100), out);
            } finally {
                out.close();
            }
            Intent result = new Intent().setData(output).putExtra("uri", output);
            if (intent.getBooleanExtra("return-data", false)) {
                result.putExtra("data", scaled);
            }
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
