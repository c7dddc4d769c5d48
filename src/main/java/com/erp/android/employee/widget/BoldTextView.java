/*
 * A TextView that draws its text with a fake-bold paint, which thickens the glyph strokes; this is
 * set once in the attribute constructor.
 */
package com.erp.android.employee.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可加粗的TextView
 *
 */
public class BoldTextView extends TextView {

    private TextPaint paint;

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = super.getPaint();
        paint.setFakeBoldText(true);
    }
}
