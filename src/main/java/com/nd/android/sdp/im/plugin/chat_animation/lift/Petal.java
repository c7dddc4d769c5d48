package com.nd.android.sdp.im.plugin.chat_animation.lift;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One falling petal: its picture, where it is, how fast it falls and turns, and how far it sways
 * to the sides (a piece of the width).
 */
public class Petal {
    private final Bitmap bitmap;
    private final float startX;
    private float x;
    private float y;
    private final int speed;
    private float rotation;
    private final double pieceWidth;
    private final Matrix matrix = new Matrix();

    public Petal(Bitmap bitmap, int x, int y, int speed, int rotation, double pieceWidth) {
        this.bitmap = bitmap;
        this.startX = x;
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.rotation = rotation;
        this.pieceWidth = pieceWidth;
    }

    /** One frame later: lower by its speed (times the frames), swayed and turned. */
    public void move(int frames) {
        y += speed * frames * 3;
        x = (float) (startX + Math.sin(y / 100.0) * pieceWidth);
        rotation += frames;
    }

    public float getY() {
        return y;
    }

    public void draw(Canvas canvas, Paint paint) {
        matrix.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
