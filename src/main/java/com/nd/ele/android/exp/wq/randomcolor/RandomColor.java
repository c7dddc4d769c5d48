package com.nd.ele.android.exp.wq.randomcolor;

import android.graphics.Color;

import java.util.Random;

/**
 * Colours for chart slices beyond the fixed ones: bright and distinct in hue.
 */
public class RandomColor {

    private final Random mRandom = new Random();

    public int[] randomColor(int count) {
        int[] colors = new int[Math.max(0, count)];
        float hue = mRandom.nextInt(360);
        for (int i = 0; i < colors.length; i++) {
            // The golden angle keeps the hues apart however many are asked for.
            hue = (hue + 137.508f) % 360;
            colors[i] = Color.HSVToColor(new float[]{hue, 0.65f, 0.9f});
        }
        return colors;
    }
}
