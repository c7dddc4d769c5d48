/*
 * Fluent builder that packs crop settings into an explicit Intent for the CropImage activity. The
 * constructor fixes the aspect ratio, output size and save Uri. Chained setters adjust scaling,
 * face detection, circle crop, format, quality, layout, an in-memory bitmap and a source image.
 * getIntent copies the current values into extras when it is called, so the setters must run
 * before it.
 */
package com.nd.hy.component.cropimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class CropImageIntentBuilder {

    /**
     * The three-argument constructor uses this for both aspect components, giving a square crop.
     */
    private static final int DEFAULT_SCALE = 1;

    private boolean scale     = true;
    private boolean scaleUpIfNeeded = true;
    private boolean doFaceDetection = true;
    private boolean circleCrop = false;
    /**
     * Sent as a null extra unless setOutputFormat is called.
     */
    private String outputFormat = null;
    /**
     * Starts at 100 and is passed through without any range check.
     */
    private int     outputQuality = 100;
    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;
    /**
     * Sent under the customLayoutId extra, so the crop screen layout can be swapped through
     * setLayoutId.
     */
    private int layoutId = R.layout.hy_cropimage;

    private final Uri saveUri;
    private Bitmap bitmap;
    private Uri sourceImage;

    public CropImageIntentBuilder(int aspectX, int aspectY, int outputX, int outputY, Uri saveUri) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
        this.saveUri = saveUri;
    }

    public CropImageIntentBuilder(int outputX, int outputY, Uri saveUri) {
        // For example, new CropImageIntentBuilder(200, 200, uri) yields aspectX = aspectY = 1 and
        // outputX = outputY = 200.
        this(DEFAULT_SCALE, DEFAULT_SCALE, outputX, outputY, saveUri);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, CropImage.class);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("output", saveUri);
        intent.putExtra("scale", scale);
        intent.putExtra("scaleUpIfNeeded", scaleUpIfNeeded);
        // The extra is inverted, so the default doFaceDetection of true sends noFaceDetection as
        // false.
        intent.putExtra("noFaceDetection", !doFaceDetection);
        intent.putExtra("circleCrop", circleCrop);
        intent.putExtra("outputFormat", outputFormat);
        intent.putExtra("outputQuality", outputQuality);
        // return-data is fixed to true and has no setter.
        intent.putExtra("return-data", true);
        intent.putExtra("customLayoutId", layoutId);
        // The bitmap extra is added only when a bitmap was set.
        if (bitmap != null) {
            intent.putExtra("data", bitmap);
        }

        if (sourceImage != null) {
            // Without a source image the intent carries no data Uri, only the extras.
            intent.setDataAndType(sourceImage, "image/*");
        }
        return intent;
    }

    public CropImageIntentBuilder setOutputQuality(int outputQuality) {
        this.outputQuality = outputQuality;
        return this;
    }

    public CropImageIntentBuilder setScale(boolean scale) {
        this.scale = scale;
        return this;
    }

    public CropImageIntentBuilder setScaleUpIfNeeded(boolean scaleUpIfNeeded) {
        this.scaleUpIfNeeded = scaleUpIfNeeded;
        return this;
    }

    public CropImageIntentBuilder setDoFaceDetection(boolean doFaceDetection) {
        this.doFaceDetection = doFaceDetection;
        return this;
    }

    public CropImageIntentBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
        this.sourceImage = sourceImage;
        return this;
    }

    public CropImageIntentBuilder setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
        return this;
    }

    public CropImageIntentBuilder setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
        return this;
    }

    public CropImageIntentBuilder setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }
}
