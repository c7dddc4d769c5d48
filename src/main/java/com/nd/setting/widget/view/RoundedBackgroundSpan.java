/*
 * Replaces a run of text with a rounded colored box holding that text in its own color and size.
 * getSize and draw both measure through measureText, which sets the text size and adds padding on
 * both sides, so the reserved width matches the drawn box. A positive dHeight smaller than the
 * line height shrinks the box and centres it vertically.
 */
package com.nd.setting.widget.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {

    private int cornerRadius = 0;
    private int backgroundColor = 0;
    private int textColor = 0;
    private int padding = 0;
    private int textSize = 0;
    private int dHeight = 0;

    public RoundedBackgroundSpan(int bg, int txt, int textSize, int corner, int padding, int dh) {
        backgroundColor = bg;
        textColor = txt;
        cornerRadius = corner;
        this.padding = padding;
        this.textSize = textSize;
        this.dHeight = dh;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        final int config_height = bottom - top;
        float top_position;
        float bottom_position;
        int height;

        // For example, with top 0, bottom 60 and dHeight 40, top_position is round(30 - 20) = 10
        // and bottom is 50; any other dHeight uses the full line.
        if (dHeight > 0 && dHeight < config_height) {
            top_position = top + Math.round(config_height / 2f - dHeight / 2f);
            bottom_position = top_position + dHeight;
            height = dHeight;
        } else {
            top_position = top;
            bottom_position = bottom;
            height = config_height;
        }

        float right = x + measureText(paint, text, start, end);
        RectF back = new RectF(x, top_position, right, bottom_position);

        paint.setColor(backgroundColor);
        canvas.drawRoundRect(back, cornerRadius, cornerRadius, paint);

        Rect textBounds = new Rect();
        paint.getTextBounds(text.toString(), start, end, textBounds);
        float text_h = Math.abs(textBounds.height());
        // This is the gap that centres the glyph bounds in the box; for example, a box of 40 with
        // text 20 high leaves 10 above.
        float spaceh = height / 2f - text_h / 2;

        // textBounds.top is negative for text above the baseline, so subtracting it moves the
        // baseline down into the box.
        float text_position = back.top + spaceh - textBounds.top;
        paint.setColor(textColor);
        // Shifting by padding leaves equal space on each side, since the box width included
        // padding twice.
        canvas.drawText(text, start, end, x + padding, text_position, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The font metrics are left untouched, so the span does not change the line height.
        return Math.round(measureText(paint, text, start, end));
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        // This changes the shared paint, which is why draw's earlier measureText call makes
        // drawText use textSize.
        paint.setTextSize(textSize);
        return (padding * 2) + paint.measureText(text, start, end);
    }
}
