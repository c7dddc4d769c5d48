package com.nd.sdp.star.starmodule.util.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crops the photo at "source-path" to the centre part of the "aspectX":"aspectY" ratio, scaled to
 * "outputX" x "outputY", and writes it to "target-path" as a JPEG; the result (RESULT_OK with the
 * target as data, else RESULT_CANCELED) goes back to the caller. The crop frame is not moved by
 * hand here: the centre is taken.
 */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra("source-path");
        Uri target = intent.getParcelableExtra("target-path");
        int outputX = intent.getIntExtra("outputX", 320);
        int outputY = intent.getIntExtra("outputY", 320);
        int aspectX = Math.max(1, intent.getIntExtra("aspectX", 1));
        int aspectY = Math.max(1, intent.getIntExtra("aspectY", 1));
        try {
            InputStream in = getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int width = bitmap.getWidth();
            int height = width * aspectY / aspectX;
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = height * aspectX / aspectY;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
            FileOutputStream out = new FileOutputStream(target.getPath());
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().setData(target).putExtra("uri", target));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        } catch (OutOfMemoryError e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
