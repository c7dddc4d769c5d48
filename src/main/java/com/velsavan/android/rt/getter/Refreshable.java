package com.velsavan.android.rt.getter;

import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * The view showing rich text, as its images reach it: they ask it to lay the text out again once
 * they changed, and take from it the loading and error pictures and the text's paint.
 */
public interface Refreshable {

    void refresh();

    Drawable getLoadingRes();

    Drawable getErrorRes();

    TextPaint getTextPaint();
}
