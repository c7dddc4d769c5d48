package com.nd.sdp.star.starmodule.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * A drawable from a downloaded nine-patch image (its 1-pixel border marks the stretchable parts in
 * black), scaled by the given factor; an image without marks is drawn as it is.
 */
public final class NinePatchBitmapFactory {

    private NinePatchBitmapFactory() {
    }

    public static Drawable createNinePatchDrawable(Resources res, Bitmap bitmap, float scale) {
        if (bitmap.getWidth() < 3 || bitmap.getHeight() < 3) {
            return new BitmapDrawable(res, bitmap);
        }
        List<Integer> xDivs = divs(bitmap, true);
        List<Integer> yDivs = divs(bitmap, false);
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
        if (scale > 0 && scale != 1f) {
            content = Bitmap.createScaledBitmap(content, Math.max(1, Math.round(content.getWidth() * scale)),
                    Math.max(1, Math.round(content.getHeight() * scale)), true);
            scaleDivs(xDivs, scale, content.getWidth());
            scaleDivs(yDivs, scale, content.getHeight());
        }
        if (xDivs.isEmpty() || yDivs.isEmpty()) {
            return new BitmapDrawable(res, content);
        }
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + 9)).order(ByteOrder.nativeOrder());
        chunk.put((byte) 1).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) 9);
        chunk.putInt(0).putInt(0);
        chunk.putInt(0).putInt(0).putInt(0).putInt(0);
        chunk.putInt(0);
        for (int x : xDivs) {
            chunk.putInt(x);
        }
        for (int y : yDivs) {
            chunk.putInt(y);
        }
        for (int i = 0; i < 9; i++) {
            chunk.putInt(1);
        }
        return new NinePatchDrawable(res, content, chunk.array(), new Rect(), null);
    }

    /** The start and end of each black run on the top row (x) or left column (y). */
    private static List<Integer> divs(Bitmap bitmap, boolean horizontal) {
        List<Integer> divs = new ArrayList<>();
        int length = (horizontal ? bitmap.getWidth() : bitmap.getHeight()) - 2;
        boolean inRun = false;
        for (int i = 0; i < length; i++) {
            int pixel = horizontal ? bitmap.getPixel(i + 1, 0) : bitmap.getPixel(0, i + 1);
            boolean black = pixel == 0xFF000000;
            if (black != inRun) {
                divs.add(i);
                inRun = black;
            }
        }
        if (inRun) {
            divs.add(length);
        }
        return divs;
    }

    private static void scaleDivs(List<Integer> divs, float scale, int max) {
        for (int i = 0; i < divs.size(); i++) {
            divs.set(i, Math.min(max, Math.round(divs.get(i) * scale)));
        }
    }
}
