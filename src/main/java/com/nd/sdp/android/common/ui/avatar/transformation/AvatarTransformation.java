package com.nd.sdp.android.common.ui.avatar.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.velsavan.android.monet.core.transformation.Transformation;

/**
 * The shape of an avatar: the picture, centre-cropped to the output size, drawn inside the shape
 * that a subclass gives.
 */
public abstract class AvatarTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap in, Bitmap out, int outWidth, int outHeight) {
        int width = outWidth > 0 ? outWidth : out.getWidth();
        int height = outHeight > 0 ? outHeight : out.getHeight();
        Bitmap result = in != null && in.isMutable() && in.getWidth() == width && in.getHeight() == height
                ? in : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.eraseColor(0);
        BitmapShader shader = new BitmapShader(out, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = Math.max(width / (float) out.getWidth(), height / (float) out.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - out.getWidth() * scale) / 2f, (height - out.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        drawShape(new Canvas(result), paint, width, height);
        return result;
    }

    /** Fills the avatar's shape with the paint (which holds the picture). */
    protected abstract void drawShape(Canvas canvas, Paint paint, int width, int height);
}
