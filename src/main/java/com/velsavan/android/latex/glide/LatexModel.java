package com.velsavan.android.latex.glide;

import android.text.TextPaint;

/**
 * A LaTeX formula to draw ("latex://formula") and the paint of the text it stands in, whose size
 * and colour it takes.
 */
public class LatexModel {

    private final String mUrl;
    private final TextPaint mPaint;

    public LatexModel(String url, TextPaint paint) {
        mUrl = url;
        mPaint = paint;
    }

    public String getUrl() {
        return mUrl;
    }

    public TextPaint getPaint() {
        return mPaint;
    }
}
